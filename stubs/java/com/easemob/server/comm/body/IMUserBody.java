// Stand-in for the Easemob IM server SDK (not in any registry): one IM user {username, password}, written from its callers.
package com.easemob.server.comm.body;

import com.easemob.server.comm.wrapper.BodyWrapper;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

public class IMUserBody implements BodyWrapper {

    private final String userName;
    private final String password;

    public IMUserBody(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public ContainerNode<?> getBody() {
        return JsonNodeFactory.instance.objectNode().put("username", userName).put("password", password);
    }

    @Override
    public Boolean validate() {
        return userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
    }
}
