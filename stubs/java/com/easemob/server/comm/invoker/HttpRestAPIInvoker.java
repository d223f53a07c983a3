// Stand-in for the Easemob IM server SDK (not in any registry): RestAPIInvoker over java.net.HttpURLConnection + Jackson.
package com.easemob.server.comm.invoker;

import com.easemob.server.api.RestAPIInvoker;
import com.easemob.server.comm.wrapper.BodyWrapper;
import com.easemob.server.comm.wrapper.HeaderWrapper;
import com.easemob.server.comm.wrapper.QueryWrapper;
import com.easemob.server.comm.wrapper.ResponseWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpRestAPIInvoker implements RestAPIInvoker {

    private static final Logger log = LoggerFactory.getLogger(HttpRestAPIInvoker.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public ResponseWrapper sendRequest(String method, String url, HeaderWrapper header, BodyWrapper body,
            QueryWrapper query) {
        // The query argument is never read in this stub, so no parameters reach the URL, unlike
        // the SDK's invoker, which adds them to the request.
        try {
            HttpURLConnection conn = open(method, url, header);
            if (body != null) {
                write(conn, "application/json", MAPPER.writeValueAsBytes(body.getBody()));
            }
            return read(conn);
        } catch (IOException e) {
            log.warn("IM request {} {} failed: {}", method, url, e.toString());
            return error(0, "io_error", e.toString());
        }
    }

    @Override
    public ResponseWrapper uploadFile(String url, HeaderWrapper header, File file) {
        // Any upload fails here with UnsupportedOperationException, unlike the SDK's own invoker,
        // which sends the file to the IM service.
        throw new UnsupportedOperationException("no caller in the application uploads files to the IM service");
    }

    @Override
    public ResponseWrapper downloadFile(String url, HeaderWrapper header) {
        // Any download fails here with UnsupportedOperationException, unlike the SDK's own
        // invoker, which fetches the file from the IM service.
        throw new UnsupportedOperationException("no caller in the application downloads files from the IM service");
    }

    private static HttpURLConnection open(String method, String url, HeaderWrapper header) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Accept", "application/json");
        if (header != null) {
            for (Map.Entry<String, String> h : header.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    private static void write(HttpURLConnection conn, String contentType, byte[] bytes) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static ResponseWrapper read(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        conn.disconnect();
        JsonNode body;
        if (bytes.size() == 0) {
            body = null;
        } else {
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            try {
                body = MAPPER.readTree(text);
            } catch (IOException notJson) {
                body = TextNode.valueOf(text);
            }
        }
        return new ResponseWrapper(status, body);
    }

    private static ResponseWrapper error(int status, String error, String description) {
        return new ResponseWrapper(status,
                JsonNodeFactory.instance.objectNode().put("error", error).put("error_description", description));
    }
}
