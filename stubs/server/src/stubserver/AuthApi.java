// Stand-in for the app's backend, for local runs and tests: sign-in, sign-up, OTP, devices, profile, people.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * Registers the stub backend's handlers for sign-in, sign-up, one-time codes, devices, profiles
 * and people, each under the action name the app sends. Every handler turns a Req into a reply
 * built with obj. State lives in the shared Store r.st: users, devices, userDevices, follows,
 * blocks, the codes map and uploaded files, so one action's writes are seen by later ones. Sign-in
 * actions end in Store.newSession and Store.userData. Failures either throw StubServer.Fail with a
 * status and message or return an object with status 400.
 */
final class AuthApi {
    private AuthApi() {
    }

    /**
     * Keys are the action names the app calls. A second put under the same name would replace the
     * first handler. The two UpdateUserPhone names share one handler, as do the two timeline
     * names.
     */
    static void register(Map<String, StubServer.Handler> m) {
        m.put("SignIn", AuthApi::signIn);
        m.put("Signup", AuthApi::signUp);
        m.put("SocialLogin", AuthApi::socialLogin);
        // The code is stored under countryCode, a dash, then the phone digits: countryCode "91"
        // and phone "98765 43210" give "91-9876543210". ValidateOTP and LoginWithPhone_OTP rebuild
        // this key the same way, so all three must stay in step.
        m.put("GenerateOTP_Login", r -> sendCode(r, r.getString("countryCode") + "-" + phone(r), phone(r)));
        m.put("GenerateCode", r -> sendCode(r, "u" + r.uid(), null)); // the number comes encrypted: the code is the user's
        m.put("ValidateOTP", AuthApi::validateOtp);
        m.put("LoginWithPhone_OTP", AuthApi::loginWithPhone);
        m.put("UpdateUserPhone", AuthApi::updatePhone);
        m.put("UpdateUserPhone_TrueCaller", AuthApi::updatePhone);
        m.put("Add_Password", r -> {
            // The length is checked before anything is written, so a short password leaves the old
            // one in place. The 400 comes back as a reply, not as a thrown Fail.
            if (r.getString("newPassword").length() < 4) return obj("status", 400, "message", "Password must have at least 4 characters");
            r.st.setPassword(r.user(), r.getString("newPassword"));
            return obj("status", 200, "message", "Password set");
        });
        m.put("SignOut", r -> {
            // the device's sign-out is recorded; the token stays valid: the app keeps this login and
            // SliderActivity's "Continue as" signs back in with it
            device(r);
            return obj("status", 200, "message", "Signed out");
        });
        m.put("SaveUserData_FirstAppCall", r -> {
            // With neither androidId nor AndroidAdvertiserId, device records nothing and returns
            // null, and the reply is still OK.
            device(r);
            return obj("status", 200, "message", "OK");
        });
        m.put("CheckDeviceUseAllowed", AuthApi::checkDeviceUse);
        // device runs for its side effect; ok discards the record and always answers status 200.
        m.put("InsertUsersDeviceInfo", r -> ok(device(r)));
        m.put("UpdateDeviceToken", r -> {
            r.user().addProperty("deviceToken", r.getString("deviceToken"));
            return ok(device(r));
        });
        m.put("UpdateAdvertiserId", r -> {
            r.user().addProperty("advertiserId", r.getString("AndroidAdvertiserId"));
            return ok(null);
        });
        m.put("UserDeviceDetailsByAndroidId", r -> {
            JsonObject d = r.st.find("devices", "androidId", r.getString("androidId"));
            // An empty androidId gives no user even if some device row has an empty id, because
            // the isEmpty test is part of the condition.
            JsonObject u = d == null || r.getString("androidId").isEmpty() ? null : r.st.userById(Json.getLong(d, "userId"));
            // the device's last login, signed in again: SliderActivity's "Continue as" keeps this reply as the session
            return u == null ? obj("userId", 0, "showCourses", false) : r.st.userData(u, r.st.newSession(u), null);
        });
        m.put("SaveSharedPreference", r -> {
            // An empty JSONValues is parsed as "{}". The parsed object replaces any earlier prefs
            // as a whole rather than merging with them.
            JsonObject prefs = StubServer.GSON.fromJson(r.getString("JSONValues").isEmpty() ? "{}" : r.getString("JSONValues"), JsonObject.class);
            r.user().add("prefs", prefs);
            return ok(null);
        });
        m.put("GetSharedPreference", r -> {
            JsonArray list = new JsonArray();
            JsonObject u = r.userOrNull();
            JsonObject prefs = u == null ? null : u.getAsJsonObject("prefs");
            // With no user or no saved prefs the list stays empty. Otherwise each saved key is
            // listed with its value read through Json.getBoolean.
            if (prefs != null) for (String k : prefs.keySet()) list.add(obj("key", k, "value", Json.getBoolean(prefs, k)));
            return obj("sharedPreferences", list);
        });
        m.put("GetUserInfo", r -> {
            JsonObject me = r.user(), u = r.target();
            // The token is echoed only when the target is the caller's own row object. Any other
            // profile is built with a null token, with me passed in as the viewer.
            return r.st.userData(u, u == me ? r.getString("token") : null, me);
        });
        m.put("UpdateProfile", AuthApi::updateProfile);
        m.put("addProfileImage", r -> {
            String url = saveUpload(r, "profile");
            JsonObject u = r.user();
            u.addProperty("oImage", url);
            u.addProperty("sImage", url);
            return obj("originalImage", url, "shortImage", url);
        });
        m.put("addImage", r -> obj("status", 200, "message", saveUpload(r, "forum")));
        m.put("FollowUnFollow", r -> {
            long me = r.uid(), other = r.getLong("PeopleUserId", "userId");
            // An unknown target fails with 400 before any follow row is touched.
            if (r.st.userById(other) == null) throw new StubServer.Fail(400, "No such user");
            // This toggles the follow. removeIf returns true when a follow existed and deletes it,
            // so nothing is added. Otherwise a row is added unless the user targets themselves.
            // Calling this twice therefore unfollows.
            if (!r.st.rows("follows").removeIf(f -> Json.getLong(f, "followerId") == me && Json.getLong(f, "followeeId") == other) && me != other)
                r.st.add("follows", obj("followerId", me, "followeeId", other));
            return "";
        });
        m.put("Chat_BlockIndividualUserForChat", r -> {
            long me = r.uid(), other = r.getLong("RecieverId");
            // A second block of the same user adds no duplicate row, and the reply is the same
            // either way.
            if (r.st.rows("blocks").stream().noneMatch(b -> Json.getLong(b, "userId") == me && Json.getLong(b, "blockedUserId") == other))
                r.st.add("blocks", obj("userId", me, "blockedUserId", other));
            return obj("status", 200, "message", "User blocked", "isBlocked", true);
        });
        m.put("Chat_UnBlockIndividualUserForChat", r -> {
            long me = r.uid(), other = r.getLong("RecieverId");
            // Only the caller's own block is removed. A block the other user placed stays,
            // although the fixed reply reports isBlocked "0".
            r.st.rows("blocks").removeIf(b -> Json.getLong(b, "userId") == me && Json.getLong(b, "blockedUserId") == other);
            return obj("blockMessage", "", "history", new JsonArray(), "isBlocked", "0", "isLoggedInUserPermission", "1",
                    "isOtherUserPermission", "1", "isUserChatRequested", "0");
        });
        m.put("SaveReportUser", r -> {
            r.user();
            r.st.log("reports", r);
            return obj("status", 200, "message", "Thanks, we will look into it");
        });
        m.put("GetOtherProfileBasicCounts", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            long correct = 0;
            // Sums correct over every attempt row, finished or not, whereas UserLevelDetails_V2
            // counts only attempts that have an end.
            for (JsonObject a : r.st.where("attempts", "userId", id)) correct += Json.getLong(a, "correct");
            return obj("learningTime", String.valueOf(r.st.readSeconds(id, null)), "totalCorrectAnswers", String.valueOf(correct));
        });
        m.put("GetOtherProfileBasicCounts_Teacher", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            int courses = 0, items = 0, tests = 0, answers = 0;
            List<Long> students = new ArrayList<>();
            // A student enrolled in several of this teacher's courses is counted once, thanks to
            // the contains check on students.
            for (JsonObject c : r.st.rows("courses"))
                if (Json.getLong(c, "ownerUserId") == id) {
                    courses++;
                    items += r.st.where("content", "courseId", Json.getLong(c, "courseId")).size();
                    tests += r.st.where("tests", "courseId", Json.getLong(c, "courseId")).size();
                    for (JsonObject e : r.st.where("enrolments", "courseId", Json.getLong(c, "courseId")))
                        if (!students.contains(Json.getLong(e, "userId"))) students.add(Json.getLong(e, "userId"));
                }
            // Answers are forum posts with a parentId above zero that are not deleted. Posts with
            // parentId 0 are not counted.
            for (JsonObject p : r.st.where("forum", "userId", id)) if (Json.getLong(p, "parentId") > 0 && !Json.getBoolean(p, "deleted")) answers++;
            return obj("answerCount", answers, "courseCount", courses, "doc_video_Count", items, "studentCount", students.size(), "testCount", tests);
        });
        m.put("GetUserAnalyticsCounts", r -> {
            long id = r.uid();
            int docs = 0, vids = 0;
            // viewedContent lists each content row once however often it was viewed. Type "v"
            // counts as a video and every other type as a document.
            for (JsonObject c : viewedContent(r.st, id)) {
                if (Json.getString(c, "contentType").equals("v")) vids++;
                else docs++;
            }
            int tests = 0;
            for (JsonObject a : r.st.where("attempts", "userId", id)) if (a.has("end")) tests++;
            // learningTime is whole minutes as a string: 150 seconds gives "2".
            return obj("userid", id, "docRead", docs, "videoWatched", vids, "testAttempted", tests, "learningTime", minutes(r.st.readSeconds(id, null)));
        });
        m.put("UserLevelDetails_V2", r -> {
            long id = Json.getLong(r.target(), "userId");
            long correct = 0, tests = 0;
            for (JsonObject a : r.st.where("attempts", "userId", id))
                if (a.has("end")) {
                    correct += Json.getLong(a, "correct");
                    tests++;
                }
            long up = r.st.upvotesReceived(id);
            int level = r.st.level(id);
            // Points are fixed multiples: 7 correct answers give 70 points and 3 upvotes give 15.
            // Here learningTime is a number of minutes, not a string.
            return obj("level", level, "levelNew", level, "contentReadCount", viewedContent(r.st, id).size(), "testAttempted", tests,
                    "correctAnswers", correct, "correctAnswersPoints", correct * 10, "upvotes", up, "upvotesPoints", up * 5,
                    "learningTime", r.st.readSeconds(id, null) / 60, "eMoneyBalance", "0", "emoneyCurrencySymbol", "₹", "isSubscribed", false);
        });
        m.put("UserProfile_TimeLine_Pagination", AuthApi::timeline);
        m.put("UserProfile_TimeLine", AuthApi::timeline);
        m.put("Course_Created_Teacher", r -> {
            long id = Json.getLong(r.target(), "userId");
            JsonArray all = new JsonArray(), popular = new JsonArray();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : r.st.rows("courses")) if (Json.getLong(c, "ownerUserId") == id) mine.add(c);
            // Negating the enrolment count sorts most-enrolled first, so the first three courses
            // become popular. List.sort is stable, so equal counts keep their table order.
            mine.sort(Comparator.comparingInt(c -> -r.st.where("enrolments", "courseId", Json.getLong(c, "courseId")).size()));
            for (JsonObject c : mine) {
                long cid = Json.getLong(c, "courseId");
                // cost and progress are always 0. leacturesCount counts all content items, while
                // docCount and vidCount count only types "p" and "v".
                JsonObject x = obj("couId", cid, "title", Json.getString(c, "title"), "name", Json.getString(c, "title"), "image", Json.getString(c, "image"),
                        "cost", 0, "enrolled", r.st.where("enrolments", "courseId", cid).size(), "sortOrder", Json.getLong(c, "sortOrder"),
                        "docCount", r.st.count("content", "courseId", cid, "contentType", "p"), "vidCount", r.st.count("content", "courseId", cid, "contentType", "v"),
                        "quizCount", r.st.where("tests", "courseId", cid).size(), "leacturesCount", r.st.where("content", "courseId", cid).size(),
                        "progress", 0, "featureImage", Json.getString(c, "image"), "featureVideo", "");
                all.add(x);
                if (popular.size() < 3) popular.add(x);
            }
            return obj("popular", popular, "allCourses", all, "bundles", new JsonArray());
        });
    }

    /**
     * The argument is ignored, so a handler can make a call for its effect inside the return
     * expression and still answer a fixed 200.
     */
    static JsonObject ok(Object ignored) {
        return obj("status", 200, "message", "OK");
    }

    /**
     * Integer division drops the remainder: 119 seconds gives "1".
     */
    static String minutes(long seconds) {
        return String.valueOf(seconds / 60);
    }

    /**
     * Views are walked newest first and each content row is kept once, so an older view of the
     * same item is skipped. Views whose content row no longer exists are dropped.
     */
    static List<JsonObject> viewedContent(Store st, long uid) {
        List<JsonObject> out = new ArrayList<>(), views = new ArrayList<>(st.where("views", "userId", uid));
        views.sort(Comparator.comparingLong(v -> -Json.getLong(v, "at"))); // most recently viewed first
        for (JsonObject v : views) {
            JsonObject c = st.find("content", "conId", Json.getLong(v, "conId"));
            if (c != null && !out.contains(c)) out.add(c);
        }
        return out;
    }

    /**
     * The email may arrive as userName, email or Email. An empty email, an unknown user and a
     * wrong password all get the same 400 message.
     */
    private static Object signIn(Req r) {
        String email = r.getString("userName", "email", "Email");
        JsonObject u = email.isEmpty() ? null : r.st.userByEmail(email);
        if (u == null || !r.st.checkPassword(u, r.getString("Password", "password")))
            throw new StubServer.Fail(400, "Invalid email or password");
        // isFirstTime is cleared before userData, so the sign-in reply already carries 0.
        u.addProperty("isFirstTime", 0);
        return r.st.userData(u, r.st.newSession(u), null);
    }

    private static Object signUp(Req r) {
        String email = r.getString("Email", "email"), pw = r.getString("Password", "password"), name = r.getString("FullName", "name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Fail(400, "Please enter a valid email address");
        if (pw.length() < 4) throw new StubServer.Fail(400, "Password must have at least 4 characters");
        if (r.st.userByEmail(email) != null) throw new StubServer.Fail(400, "An account with this email already exists. Please sign in.");
        JsonObject u = newUser(r.st, name.isEmpty() ? email.substring(0, email.indexOf('@')) : name, email);
        u.addProperty("gender", r.getString("Gender"));
        u.addProperty("phone", r.getString("PhoneNumber"));
        u.addProperty("advertiserId", r.getString("AndroidAdvertiserId"));
        r.st.setPassword(u, pw);
        // userData runs before isFirstTime is cleared, so only this first reply carries the 1 set
        // by newUser; later replies see 0. socialLogin and loginWithPhone follow the same order.
        JsonObject reply = r.st.userData(u, r.st.newSession(u), null);
        u.addProperty("isFirstTime", 0);
        return reply;
    }

    /**
     * The id comes from Store.nextId. A new user starts as a student with isFirstTime 1, no
     * password and empty images.
     */
    static JsonObject newUser(Store st, String name, String email) {
        return st.add("users", obj("userId", st.nextId("users", "userId"), "name", name, "email", email, "role", "student",
                "isFirstTime", 1, "isPasswordSet", false, "sImage", "", "oImage", ""));
    }

    /** Third-party sign-in tokens cannot be checked offline: the social id and email are trusted. */
    private static Object socialLogin(Req r) {
        String sid = r.getString("socialUserID"), email = r.getString("email");
        if (sid.isEmpty() && email.isEmpty()) throw new StubServer.Fail(400, "Sign-in details are missing");
        // The social id is looked up first, then the email. A new account's name is first and last
        // name joined and trimmed, so a missing last name leaves no trailing space.
        JsonObject u = sid.isEmpty() ? null : r.st.find("users", "socialUserID", sid);
        if (u == null && !email.isEmpty()) u = r.st.userByEmail(email);
        if (u == null) {
            u = newUser(r.st, (r.getString("first_name") + " " + r.getString("last_name")).trim(), email);
            u.addProperty("sImage", r.getString("pic_big"));
            u.addProperty("oImage", r.getString("pic_big"));
        }
        // This is written even when the user was found by email, which links that account to this
        // social id. An empty id is written too.
        u.addProperty("socialUserID", sid);
        u.addProperty("userType", r.getString("userType"));
        JsonObject reply = r.st.userData(u, r.st.newSession(u), null);
        u.addProperty("isFirstTime", 0);
        return reply;
    }

    private static Object sendCode(Req r, String key, String phone) {
        // The digit check runs only when a phone is passed; GenerateCode passes null and skips it.
        // A value with no digits at all is refused.
        if (phone != null && phone.replaceAll("\\D", "").length() < 1) return obj("status", 400, "message", "Please enter a valid phone number");
        // Always six digits, zero-padded: 4217 gives "004217". lastCode keeps only the newest
        // code, whatever its key.
        String code = String.format("%06d", r.st.rnd.nextInt(1_000_000));
        r.st.codes.put(key, code);
        r.st.lastCode = code;
        System.out.println("stub server: one-time code for " + key + " is " + code);
        // The code is also the reply's message, so a client can read it without the console.
        return obj("status", 200, "message", code);
    }

    /** The phone number's digits (the app sends it as typed, e.g. "98765 43210"). */
    private static String phone(Req r) {
        return r.getString("phoneNumber", "phone").replaceAll("\\D", "");
    }

    private static String otp(Req r) {
        return r.getString("otp", "OTP", "code", "securityCode", "verificationCode");
    }

    private static Object validateOtp(Req r) {
        String key = r.getString("countryCode") + "-" + phone(r);
        JsonObject u = r.userOrNull();
        // The phone key is tried first. Without it, the code that GenerateCode stored for the
        // signed-in user under "u" plus the id is used. Unlike LoginWithPhone_OTP, a match does
        // not remove the code.
        String want = r.st.codes.getOrDefault(key, u == null ? null : r.st.codes.get("u" + Json.getLong(u, "userId")));
        boolean good = want != null && want.equals(otp(r));
        return obj("status", good ? 200 : 400, "message", good ? "Verified" : "The code is not valid");
    }

    private static Object loginWithPhone(Req r) {
        String phone = phone(r), cc = r.getString("countryCode"), key = cc + "-" + phone;
        String want = r.st.codes.get(key);
        if (want == null || !want.equals(otp(r))) throw new StubServer.Fail(400, "The code is not valid");
        // The code is removed only after a match, so it cannot sign in a second time. A wrong code
        // leaves it usable.
        r.st.codes.remove(key);
        JsonObject u = null;
        // The loop keeps the last matching user, so when several share a number the latest row
        // wins. An empty phone matches no one.
        for (JsonObject x : r.st.rows("users")) if (!phone.isEmpty() && Json.getString(x, "phone").equals(phone)) u = x;
        if (u == null) {
            // The name uses the last four digits: "9876543210" gives "User 3210". A shorter number
            // uses all its digits. The email is left empty.
            u = newUser(r.st, "User " + phone.substring(Math.max(0, phone.length() - 4)), "");
            u.addProperty("phone", phone);
            u.addProperty("isdCode", cc);
        }
        u.addProperty("mobileVerified", true);
        JsonObject reply = r.st.userData(u, r.st.newSession(u), null);
        u.addProperty("isFirstTime", 0);
        return reply;
    }

    private static Object updatePhone(Req r) {
        JsonObject u = r.user();
        String phone = r.getString("Phone", "phone"), cc = r.getString("countryCode");
        // When no countryCode field is sent, a value such as "91-98123 45670" is split at the
        // first dash into code "91" and number "98123 45670".
        if (cc.isEmpty() && phone.contains("-")) {
            cc = phone.substring(0, phone.indexOf('-'));
            phone = phone.substring(phone.indexOf('-') + 1);
        }
        phone = phone.replaceAll("\\D", ""); // as typed, e.g. "98123 45670"; kept as digits, as OTP sign-in looks it up
        if (phone.isEmpty()) return obj("status", 400, "message", "Please enter a valid phone number");
        u.addProperty("phone", phone);
        u.addProperty("isdCode", cc);
        u.addProperty("mobileVerified", true);
        return obj("status", 200, "message", "Phone number updated", "phone", phone, "c_code", cc);
    }

    /** Records the device by androidId with its details and the caller, if any. */
    /**
     * An account may be used on as many devices (the androidIds it was allowed on, userDevices) as its seed's
     * deviceLimit (none: any number); a further device is refused for the account's deviceLockMinutes.
     */
    private static Object checkDeviceUse(Req r) {
        JsonObject u = r.user();
        // The device is recorded before the limit check, so even a refused device is stored with
        // this user.
        device(r);
        long id = Json.getLong(u, "userId"), limit = Json.getLong(u, "deviceLimit"), minutes = Json.getLong(u, "deviceLockMinutes");
        List<JsonObject> used = r.st.where("userDevices", "userId", id);
        // A limit of 0 or none means no limit. With limit 2, devices A and B already used, and a
        // request from C, the reply refuses C. With 30 lock minutes it gives disableForMillis
        // 1,800,000. A device already in the list is always let in.
        if (limit > 0 && used.size() >= limit && used.stream().noneMatch(d -> Json.getString(d, "androidId").equals(r.getString("androidId"))))
            return obj("isAllowed", false, "message", "This account can be used on " + limit + (limit == 1 ? " device" : " devices")
                            + " and is in use on " + used.size() + " already. Try again in " + minutes + " minutes.",
                    "disableForMillis", minutes * 60_000, "disableForMinutes", minutes,
                    "deviceDetails", obj("brand", r.getString("brand"), "model", r.getString("model")));
        // A device joins userDevices only once it is allowed and not already listed, so repeat
        // calls add no duplicates.
        if (used.stream().noneMatch(d -> Json.getString(d, "androidId").equals(r.getString("androidId"))))
            r.st.add("userDevices", obj("userId", id, "androidId", r.getString("androidId")));
        return obj("isAllowed", true, "message", "", "disableForMillis", 0, "disableForMinutes", 0);
    }

    static JsonObject device(Req r) {
        // androidId is preferred and the advertiser id is the fallback. Without either, nothing is
        // stored and null is returned.
        String id = r.getString("androidId", "AndroidAdvertiserId");
        if (id.isEmpty()) return null;
        JsonObject d = r.st.find("devices", "androidId", id);
        if (d == null) d = r.st.add("devices", obj("androidId", id, "firstSeen", r.st.now()));
        // Only the listed fields that the request actually carries are copied, so fields that are
        // not sent keep their earlier values.
        for (String k : new String[]{"androidVersion", "appVersion", "carrierName", "connectionMode", "brand", "model", "manufacturer", "referrer"})
            if (r.has(k)) d.addProperty(k, r.getString(k));
        JsonObject u = r.userOrNull();
        // The device's userId becomes the latest signed-in caller, so a shared device points at
        // whoever used it last.
        if (u != null) d.addProperty("userId", Json.getLong(u, "userId"));
        d.addProperty("lastSeen", r.st.now());
        return d;
    }

    private static Object updateProfile(Req r) {
        JsonObject u = r.user();
        // A blank name is refused only when ProfileName is sent. Leaving the field out keeps the
        // old name.
        if (r.form.containsKey("ProfileName") && r.getString("ProfileName").isBlank()) throw new StubServer.Fail(400, "Please enter your name");
        String[][] map = {{"ProfileName", "name"}, {"AboutMe", "about"}, {"Insitution", "institution"}, {"Designation", "designation"},
                {"City", "city"}, {"ContactNumber", "phone"}};
        // Only the fields that are sent overwrite the user. ContactNumber is stored as sent,
        // without the digit stripping that updatePhone applies.
        for (String[] k : map) if (r.form.containsKey(k[0])) u.addProperty(k[1], r.getString(k[0]));
        String email = r.getString("emailId");
        // The comparison ignores case, so changing only the letter case of the current email saves
        // nothing.
        if (!email.isEmpty() && !email.equalsIgnoreCase(Json.getString(u, "email"))) {
            JsonObject other = r.st.userByEmail(email);
            if (other != null && other != u) throw new StubServer.Fail(400, "This email is used by another account");
            u.addProperty("email", email);
        }
        return r.st.userData(u, r.getString("token"), null);
    }

    private static String saveUpload(Req r, String kind) {
        r.user();
        if (r.files.isEmpty()) throw new StubServer.Fail(400, "No image received");
        Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
        // Keeps what follows the first ':' in the part key and drops anything but letters, digits
        // and dots: "file:my photo!.jpg" gives "myphoto.jpg".
        String fn = f.getKey().substring(f.getKey().indexOf(':') + 1).replaceAll("[^A-Za-z0-9.]", "");
        // The user id and the running file count keep names apart: "profile12_3_myphoto.jpg". If
        // nothing is left of the name, "image.jpg" is used.
        String name = kind + r.uid() + "_" + r.st.files.size() + "_" + (fn.isEmpty() ? "image.jpg" : fn);
        r.st.files.put(name, f.getValue());
        return r.st.baseUrl + "files/" + name;
    }

    /** A user's forum questions and answers as feed cards, 10 a page. */
    private static Object timeline(Req r) {
        r.user();
        long id = Json.getLong(r.target(), "userId");
        List<JsonObject> posts = r.st.where("forum", "userId", id);
        posts.removeIf(p -> Json.getBoolean(p, "deleted"));
        posts.sort(Comparator.comparingLong(p -> -Json.getLong(p, "at")));
        // A page of 0 or below counts as page 1. With 25 posts, page 3 starts at 20 and shows
        // posts 20–24. A page past the end clamps to the list size and gives an empty feed.
        int page = Math.max(1, r.getInt("page")), from = Math.min(posts.size(), (page - 1) * 10);
        JsonArray feed = new JsonArray();
        for (JsonObject p : posts.subList(from, Math.min(posts.size(), from + 10))) feed.add(CommunityApi.feed(r.st, p, r.uid()));
        return obj("feedList", feed);
    }
}
