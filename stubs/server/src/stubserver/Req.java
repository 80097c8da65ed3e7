// Stand-in for the app's backend, for local runs and tests: one parsed request and its caller.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final String name;
    final Map<String, String> form;
    final Map<String, byte[]> files;
    final Store st;

    Req(String name, Map<String, String> form, Map<String, byte[]> files, Store st) {
        this.name = name;
        this.form = form;
        this.files = files;
        this.st = st;
    }

    /** The first of the keys present (exact spelling first, then any case); "" if none. */
    String getString(String... keys) {
        for (String k : keys) if (form.containsKey(k)) return form.get(k).trim();
        for (String k : keys)
            for (Map.Entry<String, String> e : form.entrySet())
                if (e.getKey().equalsIgnoreCase(k)) return e.getValue().trim();
        return "";
    }

    long getLong(String... keys) {
        return (long) Json.num(getString(keys));
    }

    double getDouble(String... keys) {
        return Json.num(getString(keys));
    }

    int getInt(String... keys) {
        return (int) Json.num(getString(keys));
    }

    boolean has(String... keys) {
        return !getString(keys).isEmpty();
    }

    /** The caller, from the form's token; null when absent or unknown. */
    JsonObject userOrNull() {
        return st.userByToken(getString("token"));
    }

    /** The caller, or a 401 that makes the app drop its session. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new StubServer.Fail(401, "Session expired, please log in again");
        return u;
    }

    long uid() {
        return Json.getLong(user(), "userId");
    }

    /** The user the request is about (userId/userid/UserId), else the caller. */
    JsonObject target() {
        long id = getLong("userId", "userid", "UserId", "PeopleUserId");
        JsonObject u = id > 0 ? st.userById(id) : null;
        if (u == null) u = user();
        return u;
    }
}
