// Stand-in for the app's backend, for local runs and tests: another user's profile as CommonViewModel reads it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Json.obj;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("OtherProfileBasicData", r -> {
            long me = r.uid();
            JsonObject u = r.target();
            long id = Json.getLong(u, "userId");
            return obj("name", Json.getString(u, "name"), "about", Json.getString(u, "about"), "sImage", Json.getString(u, "sImage"),
                    "followers", r.st.where("follows", "followeeId", id).size(),
                    "following", r.st.where("follows", "followerId", id).size(),
                    "isFollowing", r.st.follows(me, id),
                    "chatAllowed", r.st.rows("blocks").stream().noneMatch(b -> Json.getLong(b, "userId") == me && Json.getLong(b, "blockedUserId") == id),
                    "isSubscribed", Json.getBoolean(u, "subscribed"), "coursesCreated", r.st.where("courses", "ownerUserId", id).size());
        });
    }
}
