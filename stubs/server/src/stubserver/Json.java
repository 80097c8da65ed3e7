// Stand-in for the app's backend, for local runs and tests: small JSON helpers over Gson's tree.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], element(kv[i + 1]));
        }
        return o;
    }

    static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return array((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), element(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray array(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object v : c) a.add(element(v));
        return a;
    }

    /** Maps each row to a JSON value (null results are left out). */
    static JsonArray map(Collection<JsonObject> rows, java.util.function.Function<JsonObject, Object> f) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            Object v = f.apply(r);
            if (v != null) a.add(element(v));
        }
        return a;
    }

    static String getString(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long getLong(JsonObject o, String k) {
        return (long) getDouble(o, k);
    }

    static int getInt(JsonObject o, String k) {
        return (int) getDouble(o, k);
    }

    static double getDouble(JsonObject o, String k) {
        return num(getString(o, k));
    }

    static boolean getBoolean(JsonObject o, String k) {
        String v = getString(o, k);
        return v.equals("true") || v.equals("1");
    }

    static double num(String v) {
        try {
            return v == null || v.isBlank() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Copies the named keys of o (those present) into a new object. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    /** Rounds to two decimals, keeping whole numbers integral so int fields can read them. */
    static Number round2(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }
}
