// Stand-in for the app's backend, for local runs and tests: another user's profile as CommonViewModel reads it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.J.o;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Map<String, StubServer.H> m) {
        m.put("OtherProfileBasicData", r -> {
            long me = r.uid();
            JsonObject u = r.target();
            long id = J.l(u, "userId");
            return o("name", J.s(u, "name"), "about", J.s(u, "about"), "sImage", J.s(u, "sImage"),
                    "followers", r.st.where("follows", "followeeId", id).size(),
                    "following", r.st.where("follows", "followerId", id).size(),
                    "isFollowing", r.st.follows(me, id),
                    "chatAllowed", r.st.t("blocks").stream().noneMatch(b -> J.l(b, "userId") == me && J.l(b, "blockedUserId") == id),
                    "isSubscribed", J.b(u, "subscribed"), "coursesCreated", r.st.where("courses", "ownerUserId", id).size());
        });
    }
}
