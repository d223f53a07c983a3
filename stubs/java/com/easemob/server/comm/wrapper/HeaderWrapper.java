// Stand-in for the Easemob IM server SDK (not in any registry): the headers of a request, written from its callers.
package com.easemob.server.comm.wrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderWrapper {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public static HeaderWrapper newInstance() {
        return new HeaderWrapper();
    }

    public HeaderWrapper addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HeaderWrapper addAuthorization(String token) {
        return addHeader("Authorization", "Bearer " + token);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
