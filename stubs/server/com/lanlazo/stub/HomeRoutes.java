/*
 * Stand-in server routes: the home page, the app's version and the start-up reports.
 */
package com.lanlazo.stub;

final class HomeRoutes {

    static void register(StubServer server) {
    }
}
