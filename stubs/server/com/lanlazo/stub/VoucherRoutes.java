/*
 * Stand-in server routes: the user's vouchers (old screens).
 */
package com.lanlazo.stub;

final class VoucherRoutes {

    static void register(StubServer server) {
    }
}
