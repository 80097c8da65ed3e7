// Stand-in for the app's backend, for local runs and tests: another user's profile as CommonViewModel reads it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Json.o;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("OtherProfileBasicData", r -> {
            long me = r.uid();
            JsonObject u = r.target();
            long id = Json.l(u, "userId");
            return o("name", Json.s(u, "name"), "about", Json.s(u, "about"), "sImage", Json.s(u, "sImage"),
                    "followers", r.st.where("follows", "followeeId", id).size(),
                    "following", r.st.where("follows", "followerId", id).size(),
                    "isFollowing", r.st.follows(me, id),
                    "chatAllowed", r.st.rows("blocks").stream().noneMatch(b -> Json.l(b, "userId") == me && Json.l(b, "blockedUserId") == id),
                    "isSubscribed", Json.b(u, "subscribed"), "coursesCreated", r.st.where("courses", "ownerUserId", id).size());
        });
    }
}
