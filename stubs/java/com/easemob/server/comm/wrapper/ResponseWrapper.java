// Stand-in for the Easemob IM server SDK (not in any registry): an answer of the IM REST service, written from its callers.
package com.easemob.server.comm.wrapper;

import com.fasterxml.jackson.databind.JsonNode;

public class ResponseWrapper {

    private final int responseStatus; // HTTP status; 0 when the server could not be reached
    private final JsonNode responseBody;

    public ResponseWrapper(int responseStatus, JsonNode responseBody) {
        this.responseStatus = responseStatus;
        this.responseBody = responseBody;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public JsonNode getResponseBody() {
        return responseBody;
    }
}
