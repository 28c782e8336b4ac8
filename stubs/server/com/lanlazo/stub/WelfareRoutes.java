/*
 * Stand-in server routes: welfare: red envelopes, coupons, interest tickets, sign-in, growth, gifts, invitations and activities.
 */
package com.lanlazo.stub;

final class WelfareRoutes {

    static void register(StubServer server) {
    }
}
