/*
 * Wraps Easemob REST user calls keyed by a user's tooken: registering an IM user, changing its
 * password, and listing, adding or deleting contacts. Each public method builds an HTTP method, a
 * path under the service URL and an optional body, then hands them to send. send takes the shared
 * factory from PelmetixApplication, adds the context's auth token as the Authorization header and
 * returns the invoker's ResponseWrapper unchanged.
 */
package com.easemob.server.api.impl;

import com.easemob.server.comm.ClientContext;
import com.easemob.server.comm.EasemobRestAPIFactory;
import com.easemob.server.comm.body.IMUserBody;
import com.easemob.server.comm.body.IMUsersBody;
import com.easemob.server.comm.wrapper.BodyWrapper;
import com.easemob.server.comm.wrapper.HeaderWrapper;
import com.easemob.server.comm.wrapper.ResponseWrapper;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;

import pelmetix.PelmetixApplication;
import pelmetix.model.User;

// 环信用户: the IM user name is User.tooken
public class EasemobIMUsers {

    public static ResponseWrapper addUser(User user, String password) {
        // Registration posts a list holding one user, so the body keeps the same shape as a call
        // that registers several users.
        return send("POST", "/users",
                new IMUsersBody(Collections.singletonList(new IMUserBody(user.getTooken(), password))));
    }

    public static ResponseWrapper updatepwd(User user, String password) {
        final ObjectNode body = JsonNodeFactory.instance.objectNode().put("newpassword", password);
        // The inline BodyWrapper always passes validate, so the JSON object is sent exactly as
        // built.
        return send("PUT", "/users/" + user.getTooken() + "/password", new BodyWrapper() {
            public ContainerNode<?> getBody() {
                return body;
            }

            public Boolean validate() {
                return Boolean.TRUE;
            }
        });
    }

    public static ResponseWrapper listFriend(String tooken) {
        // Contact calls send no body; the user and the friend are carried in the path only.
        return send("GET", "/users/" + tooken + "/contacts/users", null);
    }

    public static ResponseWrapper addFriend(String tooken, String friendTooken) {
        return send("POST", "/users/" + tooken + "/contacts/users/" + friendTooken, null);
    }

    public static ResponseWrapper delFriend(String tooken, String friendTooken) {
        return send("DELETE", "/users/" + tooken + "/contacts/users/" + friendTooken, null);
    }

    private static ResponseWrapper send(String method, String path, BodyWrapper body) {
        EasemobRestAPIFactory factory = PelmetixApplication.easemobfactory;
        ClientContext context = factory.getContext();
        HeaderWrapper header = HeaderWrapper.newInstance().addAuthorization(context.getAuthToken());
        // The auth token and the service URL are read from the context on each call rather than
        // kept in this class.
        return factory.getInvoker().sendRequest(method, context.getServiceURL() + path, header, body, null);
    }
}
