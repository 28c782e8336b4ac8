/*
 * Stand-in server routes: passwords (login, pay, reset, change), real name, phone, e-mail and the security settings.
 */
package com.lanlazo.stub;

final class PasswordRoutes {

    static void register(StubServer server) {
    }
}
