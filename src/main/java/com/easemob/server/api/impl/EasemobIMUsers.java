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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

import pelmetix.PelmetixApplication;
import pelmetix.model.User;

// 环信用户: the IM user name is User.tooken
public class EasemobIMUsers {

    public static ResponseWrapper addUser(User user, String password) {
        return send("POST", "/users",
                new IMUsersBody(Collections.singletonList(new IMUserBody(user.getTooken(), password))));
    }

    public static ResponseWrapper updatepwd(User user, String password) {
        final ObjectNode body = JsonNodeFactory.instance.objectNode().put("newpassword", password);
        return send("PUT", "/users/" + name(user.getTooken()) + "/password", new BodyWrapper() {
            public ContainerNode<?> getBody() {
                return body;
            }

            public Boolean validate() {
                return password != null && !password.isEmpty();
            }
        });
    }

    public static ResponseWrapper listFriend(String tooken) {
        return send("GET", "/users/" + name(tooken) + "/contacts/users", null);
    }

    public static ResponseWrapper addFriend(String tooken, String friendTooken) {
        return send("POST", "/users/" + name(tooken) + "/contacts/users/" + name(friendTooken), null);
    }

    public static ResponseWrapper delFriend(String tooken, String friendTooken) {
        return send("DELETE", "/users/" + name(tooken) + "/contacts/users/" + name(friendTooken), null);
    }

    // main() sets PelmetixApplication.easemobfactory; under the test runner it is not set
    private static EasemobRestAPIFactory factory() {
        EasemobRestAPIFactory factory = PelmetixApplication.easemobfactory;
        return factory != null ? factory : ClientContext.getInstance().init("FILE").getAPIFactory();
    }

    private static ResponseWrapper send(String method, String path, BodyWrapper body) {
        EasemobRestAPIFactory factory = factory();
        ClientContext context = factory.getContext();
        ResponseWrapper response = null;
        for (int attempt = 0; attempt < 2; attempt++) { // once more with a new token if the old one was refused
            HeaderWrapper header = HeaderWrapper.newInstance().addAuthorization(context.getAuthToken());
            response = factory.getInvoker().sendRequest(method, context.getServiceURL() + path, header, body, null);
            if (response.getResponseStatus() != 401) {
                break;
            }
            context.clearAuthToken();
        }
        return response;
    }

    private static String name(String imUser) {
        try {
            return URLEncoder.encode(imUser, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
