/*
 * Stand-in server routes: project lists, project details, investing, red packets and income rules.
 */
package com.lanlazo.stub;

final class ProjectRoutes {

    static void register(StubServer server) {
    }
}
