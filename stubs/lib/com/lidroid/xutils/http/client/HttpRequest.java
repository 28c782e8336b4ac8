// Stand-in for the xUtils 2 library, written for this project.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST are here; xUtils 2 also lists PUT, DELETE and others.
         */
        GET, POST
    }
}
