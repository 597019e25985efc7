/*
 * Stand-in for ANRequest of Fast Android Networking, which no registry here serves. Only what the
 * app calls: a POST with a JSON body and headers, sent synchronously with HttpURLConnection, and a
 * reply parsed with gson.
 */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a POST on the calling thread with HttpURLConnection. A 2xx body is parsed by Gson into the
 * given class, and any other status or exception becomes an ANError.
 */
public class ANRequest {
    private final String url;
    private final String body;
    private final Map<String, String> headers;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        body = builder.body;
        headers = builder.headers;
    }

    public <T> ANResponse<T> executeForObject(Class<T> objectClass) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return new ANResponse<>(new Gson().fromJson(read(connection.getInputStream()), objectClass), null);
            }
            return new ANResponse<>(null, new ANError(read(connection.getErrorStream()), null));
        } catch (Exception e) {
            return new ANResponse<>(null, new ANError(null, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = jsonObject.toString();
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike the library, which uses it to order queued
         * requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
