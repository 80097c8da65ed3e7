// Stand-in for the app's backend, for local runs and tests: a class group's chat messages, as the server keeps them.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.Json.o;

final class ClassApi {
    private ClassApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        // the messages Class_SaveClassMessage stored for the class, oldest first; members only
        m.put("Class_GetClassMessages", r -> {
            JsonObject c = CommunityApi.klass(r, false);
            List<JsonObject> rows = r.st.sorted(r.st.where("classMessages", "classId", Json.l(c, "classId")), "at");
            return o("status", 200, "history", Json.map(rows, x -> o("userId", Json.s(x, "userId"),
                    "message", Json.s(r.st.userById(Json.l(x, "userId")), "name") + ": " + (Json.s(x, "postType").equals("2") // a shared item: its title
                            ? Json.s(r.st.find("content", "conId", Json.l(x, "contentId")), "title") : Json.s(x, "message")),
                    "date", Store.fmt(Json.l(x, "at")), "isRead", 1)));
        });
    }
}
