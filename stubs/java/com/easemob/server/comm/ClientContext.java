// Stand-in for the Easemob IM server SDK (not in any registry): the client's settings (read by init("FILE") from the
// classpath file easemob.properties: server URL, org, app, client id/secret) and its access token.
package com.easemob.server.comm;

import com.easemob.server.comm.wrapper.BodyWrapper;
import com.easemob.server.comm.wrapper.ResponseWrapper;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ClientContext {

    public static final String INIT_FROM_PROPERTIES = "FILE";
    private static final String PROPERTIES_FILE = "easemob.properties";
    private static final ClientContext INSTANCE = new ClientContext();

    private Properties settings;
    private EasemobRestAPIFactory factory;
    private String token;

    public static ClientContext getInstance() {
        return INSTANCE;
    }

    public synchronized ClientContext init(String type) {
        if (!INIT_FROM_PROPERTIES.equals(type)) {
            throw new IllegalArgumentException("unknown init type " + type + ", only " + INIT_FROM_PROPERTIES);
        }
        if (settings == null) {
            InputStream in = ClientContext.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE);
            if (in == null) {
                throw new IllegalStateException(PROPERTIES_FILE + " not found on the classpath");
            }
            Properties p = new Properties();
            try {
                p.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PROPERTIES_FILE, e);
            }
            settings = p;
        }
        return this;
    }

    public synchronized EasemobRestAPIFactory getAPIFactory() {
        if (settings == null) {
            throw new IllegalStateException("ClientContext is not initialized");
        }
        if (factory == null) {
            factory = new EasemobRestAPIFactory(this);
        }
        return factory;
    }

    /** {server url}/{org}/{app}: the root of every REST call. */
    public String getServiceURL() {
        return setting("easemob.server.url").replaceAll("/+$", "") + "/" + setting("easemob.org") + "/"
                + setting("easemob.app");
    }

    /** The access token, asked for once with the client credentials. */
    public synchronized String getAuthToken() {
        if (token == null) {
            final ObjectNode credentials = JsonNodeFactory.instance.objectNode().put("grant_type", "client_credentials")
                    .put("client_id", setting("easemob.client.id"))
                    .put("client_secret", setting("easemob.client.secret"));
            ResponseWrapper response = getAPIFactory().getInvoker().sendRequest("POST", getServiceURL() + "/token",
                    null, new BodyWrapper() {
                        public ContainerNode<?> getBody() {
                            return credentials;
                        }

                        public Boolean validate() {
                            return Boolean.TRUE;
                        }
                    }, null);
            if (response.getResponseStatus() != 200 || response.getResponseBody() == null) {
                return null;
            }
            token = response.getResponseBody().path("access_token").textValue();
        }
        return token;
    }

    private String setting(String key) {
        String value = settings.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalStateException(key + " is missing in " + PROPERTIES_FILE);
        }
        return value.trim();
    }
}
