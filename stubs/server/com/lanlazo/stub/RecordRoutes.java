/*
 * Stand-in server routes: the old record screens (funds, top-ups, withdrawals, repayments).
 */
package com.lanlazo.stub;

final class RecordRoutes {

    static void register(StubServer server) {
    }
}
