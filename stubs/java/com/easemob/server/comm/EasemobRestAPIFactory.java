// Stand-in for the Easemob IM server SDK (not in any registry): gives the configured context and the HTTP invoker.
package com.easemob.server.comm;

import com.easemob.server.api.RestAPIInvoker;
import com.easemob.server.comm.invoker.HttpRestAPIInvoker;

public class EasemobRestAPIFactory {

    private final ClientContext context;
    private final RestAPIInvoker invoker = new HttpRestAPIInvoker();

    EasemobRestAPIFactory(ClientContext context) {
        this.context = context;
    }

    public ClientContext getContext() {
        return context;
    }

    public RestAPIInvoker getInvoker() {
        return invoker;
    }
}
