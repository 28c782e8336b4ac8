/*
 * Stand-in server routes: top-ups, withdrawals, the account balance and bank cards.
 */
package com.lanlazo.stub;

final class MoneyRoutes {

    static void register(StubServer server) {
    }
}
