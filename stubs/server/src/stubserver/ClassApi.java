// Stand-in for the app's backend, for local runs and tests: a class group's chat messages, as the server keeps them.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.J.o;

final class ClassApi {
    private ClassApi() {
    }

    static void register(Map<String, StubServer.H> m) {
        // the messages Class_SaveClassMessage stored for the class, oldest first; members only
        m.put("Class_GetClassMessages", r -> {
            JsonObject c = CommunityApi.klass(r, false);
            List<JsonObject> rows = r.st.sorted(r.st.where("classMessages", "classId", J.l(c, "classId")), "at");
            return o("status", 200, "history", J.map(rows, x -> o("userId", J.s(x, "userId"),
                    "message", J.s(r.st.userById(J.l(x, "userId")), "name") + ": " + (J.s(x, "postType").equals("2") // a shared item: its title
                            ? J.s(r.st.find("content", "conId", J.l(x, "contentId")), "title") : J.s(x, "message")),
                    "date", Store.fmt(J.l(x, "at")), "isRead", 1)));
        });
    }
}
