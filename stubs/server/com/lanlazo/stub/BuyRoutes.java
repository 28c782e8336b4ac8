/*
 * Stand-in server routes: buying a project, the pay password and vouchers (old screens).
 */
package com.lanlazo.stub;

final class BuyRoutes {

    static void register(StubServer server) {
    }
}
