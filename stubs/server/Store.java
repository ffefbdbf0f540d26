/*
 * Part of the stand-in for the product's servers (see LocalServer): the data it keeps, in memory.
 *
 * Named tables of rows; a row is a Map from field name to value (String, Long, Double, Boolean, List, Map).
 * insert() gives a row without "id" the next free number; rows are live, so a handler changes a field with
 * row.put(...). Lookups compare values by their text, so "7", 7L and 7.0 match alike.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {

    public static class Table {
        private final List<Map<String, Object>> rows = new ArrayList<>();
        private long lastId;

        public synchronized Map<String, Object> insert(Map<String, Object> row) {
            Map<String, Object> stored = new LinkedHashMap<>(row);
            Object id = stored.get("id");
            if (id == null) {
                stored.put("id", ++lastId);
            } else if (text(id).matches("\\d+")) {
                lastId = Math.max(lastId, Long.parseLong(text(id)));
            }
            rows.add(stored);
            return stored;
        }

        public synchronized List<Map<String, Object>> all() {
            return new ArrayList<>(rows);
        }

        /** The first row whose field has this value, or null. */
        public synchronized Map<String, Object> find(String field, Object value) {
            for (Map<String, Object> row : rows) {
                if (same(row.get(field), value)) return row;
            }
            return null;
        }

        /** The rows whose field has this value, in the order they were stored. */
        public synchronized List<Map<String, Object>> where(String field, Object value) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                if (same(row.get(field), value)) found.add(row);
            }
            return found;
        }

        public synchronized boolean remove(Map<String, Object> row) {
            return rows.remove(row);
        }

        synchronized void clear() {
            rows.clear();
            lastId = 0;
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, key -> new Table());
    }

    public synchronized void clear() {
        for (Table table : tables.values()) table.clear();
    }

    /** Adds the rows of {"table": [row, ...], ...}. */
    @SuppressWarnings("unchecked")
    public void seed(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                table(entry.getKey()).insert((Map<String, Object>) plain(row));
            }
        }
    }

    /** A JSON value as plain Java: objects to Maps, arrays to Lists, whole numbers to Long. */
    public static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) map.put(e.getKey(), plain(e.getValue()));
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) element) list.add(plain(e));
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) primitive.getAsLong() : (Object) d;
        }
        return primitive.getAsString();
    }

    /** A value as text: whole numbers without ".0". */
    public static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        if (value instanceof Float && (Float) value == Math.rint((Float) value)) return String.valueOf(((Float) value).longValue());
        return String.valueOf(value);
    }

    public static boolean same(Object a, Object b) {
        return a == null ? b == null : b != null && Objects.equals(text(a), text(b));
    }
}
