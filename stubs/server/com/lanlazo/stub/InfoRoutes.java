/*
 * Stand-in server routes: messages, help and the app's information pages.
 */
package com.lanlazo.stub;

final class InfoRoutes {

    static void register(StubServer server) {
    }
}
