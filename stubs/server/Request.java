/*
 * Part of the stand-in for the product's servers (see LocalServer): one call as a handler sees it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final byte[] body;
    private final Gson gson;

    Request(HttpExchange exchange, Gson gson) throws IOException {
        this.gson = gson;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        addParams(exchange.getRequestURI().getRawQuery());
        if (header("content-type").startsWith("application/x-www-form-urlencoded")) {
            addParams(text());
        } else if (header("content-type").startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> field : json().entrySet()) {
                if (field.getValue().isJsonPrimitive()) params.putIfAbsent(field.getKey(), field.getValue().getAsString());
            }
        }
    }

    private void addParams(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** A query, form or top-level JSON body parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null ? otherwise : value;
    }

    /** A required parameter: 400 when it is missing. */
    public String need(String name) {
        String value = params.get(name);
        if (value == null) throw new LocalServer.Fail(400, "missing parameter " + name);
        return value;
    }

    public long longParam(String name, long otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
    }

    public Map<String, String> params() {
        return params;
    }

    /** A {name} segment of the route's path. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** A header (name in any case), or "". */
    public String header(String name) {
        return headers.getOrDefault(name.toLowerCase(), "");
    }

    public byte[] body() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as an object (empty when there is none). */
    public JsonObject json() {
        JsonElement element = body.length == 0 ? null : JsonParser.parseString(text());
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body read into a type. */
    public <T> T json(Class<T> type) {
        return gson.fromJson(text(), type);
    }
}
