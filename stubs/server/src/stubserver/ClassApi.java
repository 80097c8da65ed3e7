// Stand-in for the app's backend, for local runs and tests: a class group's chat messages, as the server keeps them.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class ClassApi {
    private ClassApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        // the messages Class_SaveClassMessage stored for the class, oldest first; members only
        m.put("Class_GetClassMessages", r -> {
            JsonObject c = CommunityApi.klass(r, false);
            List<JsonObject> rows = r.st.sorted(r.st.where("classMessages", "classId", Json.getLong(c, "classId")), "at");
            return obj("status", 200, "history", Json.map(rows, x -> obj("userId", Json.getString(x, "userId"),
                    "message", Json.getString(r.st.userById(Json.getLong(x, "userId")), "name") + ": " + (Json.getString(x, "postType").equals("2") // a shared item: its title
                            ? Json.getString(r.st.find("content", "conId", Json.getLong(x, "contentId")), "title") : Json.getString(x, "message")),
                    "date", Store.fmt(Json.getLong(x, "at")), "isRead", 1)));
        });
    }
}
