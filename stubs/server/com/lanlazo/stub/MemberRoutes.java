/*
 * Stand-in server routes: real name, e-mail and feedback (old screens).
 */
package com.lanlazo.stub;

final class MemberRoutes {

    static void register(StubServer server) {
    }
}
