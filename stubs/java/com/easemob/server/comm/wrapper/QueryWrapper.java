// Stand-in for the Easemob IM server SDK (not in any registry): the query parameters of a request, written from its callers.
package com.easemob.server.comm.wrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueryWrapper {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public static QueryWrapper newInstance() {
        return new QueryWrapper();
    }

    public QueryWrapper addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
