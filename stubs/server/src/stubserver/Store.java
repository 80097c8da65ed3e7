// Stand-in for the app's backend, for local runs and tests: the in-memory data, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Tables are lists of JSON rows keyed by table name (users, categories, courses, chapters, topics,
 * content, tests, questions, enrolments, attempts, views, ratings, saved, forum, upvotes, follows,
 * notifications, classes, members, classMessages, devices, ...). Everything the replies show is
 * computed from these rows on request.
 */
final class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    /** The attempted tests' and weak topics' dates, which their screens parse as yyyy-MM-dd hh:mm[:ss]. */
    static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final long DAY = 86_400_000L;

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    JsonObject config = new JsonObject();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    volatile String lastCode;
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    String baseUrl = "http://127.0.0.1/";
    private JsonObject seedData;

    /** Reads seed.json from the given path, else ./seed.json, ./stubs/server/seed.json, else the classpath. */
    static Store load(String path) throws IOException {
        String text = null;
        for (String p : path != null ? new String[]{path} : new String[]{"seed.json", "stubs/server/seed.json"}) {
            if (Files.isRegularFile(Path.of(p))) {
                text = Files.readString(Path.of(p), StandardCharsets.UTF_8);
                break;
            }
        }
        if (text == null && path != null) throw new IOException("seed file not found: " + path);
        if (text == null) {
            InputStream found = Store.class.getResourceAsStream("/seed.json");
            if (found == null) found = Store.class.getResourceAsStream("seed.json");
            if (found == null) throw new IOException("seed.json not found (give its path as an argument)");
            try (InputStream in = found) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Store s = new Store();
        s.seedData = StubServer.GSON.fromJson(text, JsonObject.class);
        s.reset();
        return s;
    }

    /** Back to the seed's data: whatever was stored, signed in or sent since is dropped. */
    void reset() {
        tables.clear();
        sessions.clear();
        codes.clear();
        files.clear();
        lastCode = null;
        seed(seedData.deepCopy());
    }

    private void seed(JsonObject root) {
        long now = now();
        for (String k : root.keySet()) {
            JsonElement e = root.get(k);
            if (k.equals("config")) config = e.getAsJsonObject();
            else if (e.isJsonArray()) for (JsonElement row : e.getAsJsonArray()) rows(k).add(row.getAsJsonObject());
        }
        for (List<JsonObject> rows : tables.values())
            for (JsonObject r : rows)
                if (r.has("daysAgo")) {
                    r.addProperty("at", now - (long) (Json.getDouble(r, "daysAgo") * DAY));
                    r.remove("daysAgo");
                } else if (!r.has("at")) r.addProperty("at", now - 30 * DAY);
        for (JsonObject u : rows("users")) {
            if (u.has("password")) setPassword(u, Json.getString(u, "password"));
            u.remove("password");
        }
        for (JsonObject v : rows("views")) if (!v.has("day")) v.addProperty("day", day(Json.getLong(v, "at")));
        for (JsonObject a : rows("attempts"))
            if (Json.getBoolean(a, "done")) {
                a.remove("done");
                if (!a.has("answers")) a.add("answers", new JsonObject());
                finish(a, "seed", Json.getLong(a, "at"));
            }
    }

    // ---- tables ----

    List<JsonObject> rows(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonObject r : rows(table)) if (Json.getString(r, key).equals(v)) return r;
        return null;
    }

    List<JsonObject> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) if (Json.getString(r, key).equals(v)) out.add(r);
        return out;
    }

    long nextId(String table, String key) {
        long max = 0;
        for (JsonObject r : rows(table)) max = Math.max(max, Json.getLong(r, key));
        return max + 1;
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("at")) row.addProperty("at", now());
        rows(table).add(row);
        return row;
    }

    /** Appends a row to a log table (feedback, reports, payments...) with the caller and time. */
    JsonObject log(String table, Req r) {
        JsonObject row = Json.element(r.form).getAsJsonObject();
        row.remove("token");
        JsonObject u = r.userOrNull();
        row.addProperty("userId", u == null ? 0 : Json.getLong(u, "userId"));
        row.addProperty("endpoint", r.name);
        return add(table, row);
    }

    long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long at) {
        return APP_TIME.format(Instant.ofEpochMilli(at).atZone(ZONE));
    }

    static String dashed(long at) {
        return DASHED.format(Instant.ofEpochMilli(at).atZone(ZONE));
    }

    static String date(long at) {
        return APP_DATE.format(Instant.ofEpochMilli(at).atZone(ZONE));
    }

    static String day(long at) {
        return Instant.ofEpochMilli(at).atZone(ZONE).toLocalDate().toString();
    }

    /** Accepts yyyy-MM-dd, MM/dd/yyyy (with or without a time) and dd-MM-yyyy; null when unreadable. */
    static LocalDate parseDay(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim().split(" ")[0];
        for (String p : new String[]{"yyyy-MM-dd", "MM/dd/yyyy", "dd-MM-yyyy", "yyyy/MM/dd", "dd/MM/yyyy"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(p, Locale.US));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    String token() {
        byte[] b = new byte[18];
        rnd.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- users and sessions ----

    JsonObject userById(long id) {
        return find("users", "userId", id);
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : rows("users")) if (Json.getString(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        Long id = token == null || token.isEmpty() ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    String newSession(JsonObject u) {
        String tok = token();
        sessions.put(tok, Json.getLong(u, "userId"));
        return tok;
    }

    void setPassword(JsonObject u, String pw) {
        String salt = token();
        u.addProperty("salt", salt);
        u.addProperty("passwordHash", hash(salt, pw));
        u.addProperty("isPasswordSet", true);
    }

    boolean checkPassword(JsonObject u, String pw) {
        return u.has("passwordHash") && hash(Json.getString(u, "salt"), pw).equals(Json.getString(u, "passwordHash"));
    }

    private static String hash(String salt, String pw) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((salt + ":" + pw).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean follows(long follower, long followee) {
        for (JsonObject f : rows("follows")) if (Json.getLong(f, "followerId") == follower && Json.getLong(f, "followeeId") == followee) return true;
        return false;
    }

    /** Points: 10 per correct answer, 5 per upvote received, 1 per learning minute; a level per 200. */
    long points(long uid) {
        long correct = 0;
        for (JsonObject a : where("attempts", "userId", uid)) correct += Json.getLong(a, "correct");
        return correct * 10 + upvotesReceived(uid) * 5 + readSeconds(uid, null) / 60;
    }

    long upvotesReceived(long uid) {
        long n = 0;
        for (JsonObject v : rows("upvotes")) {
            JsonObject p = find("forum", "postId", Json.getLong(v, "postId"));
            if (p != null && Json.getLong(p, "userId") == uid) n++;
        }
        return n;
    }

    int level(long uid) {
        return 1 + (int) (points(uid) / 200);
    }

    /** The app's UserData. The token is included only for the user's own sign-in replies. */
    JsonObject userData(JsonObject u, String token, JsonObject viewer) {
        long id = Json.getLong(u, "userId");
        int followers = where("follows", "followeeId", id).size(), following = where("follows", "followerId", id).size();
        int level = level(id);
        int created = 0;
        for (JsonObject c : rows("courses")) if (Json.getLong(c, "ownerUserId") == id) created++;
        boolean follow = viewer != null && follows(Json.getLong(viewer, "userId"), id);
        return Json.obj("token", token, "userId", id, "name", Json.getString(u, "name"), "email", Json.getString(u, "email"),
                "phone", Json.getString(u, "phone"), "isdCode", Json.getString(u, "isdCode"), "city", Json.getString(u, "city"), "about", Json.getString(u, "about"),
                "institution", Json.getString(u, "institution"), "designation", Json.getString(u, "designation"),
                "sImage", Json.getString(u, "sImage"), "oImage", Json.getString(u, "oImage"), "followers", followers, "following", following,
                "followersString", String.valueOf(followers), "followingString", String.valueOf(following),
                "level", level, "levelNew", level, "levelString", "Level " + level, "coursesCreated", created,
                "isFirstTime", Json.getInt(u, "isFirstTime"), "verified", Json.getString(u, "role").equals("teacher"), "isSubscribed", false,
                "hadSubscription", false, "subscriptionEndTime", "", "activeSubscriptions", new JsonArray(),
                "userUsedBundles", new JsonArray(), "registeredDateTime", fmt(Json.getLong(u, "at")),
                "showCourses", !where("enrolments", "userId", id).isEmpty(), "chatAllowed", !Json.getBoolean(u, "chatBlocked"),
                "isFollowing", follow, "isFollow", follow, "isMobileVerified", Json.getBoolean(u, "mobileVerified"),
                "adDisabled", false, "isPasswordSet", Json.getBoolean(u, "isPasswordSet"), "status", 200, "message", "");
    }

    // ---- catalogue ----

    JsonObject course(long id) {
        return find("courses", "courseId", id);
    }

    JsonObject category(long id) {
        return find("categories", "id", id);
    }

    JsonObject test(String idOrGuid) {
        JsonObject t = find("tests", "guid", idOrGuid);
        return t != null ? t : find("tests", "quizId", (long) Json.num(idOrGuid));
    }

    List<JsonObject> questions(long quizId) {
        List<JsonObject> q = where("questions", "quizId", quizId);
        q.sort(Comparator.comparingLong(x -> Json.getLong(x, "order")));
        return q;
    }

    boolean enrolled(long uid, long courseId) {
        for (JsonObject e : where("enrolments", "userId", uid)) if (Json.getLong(e, "courseId") == courseId) return true;
        return false;
    }

    List<JsonObject> enrolledCourses(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : where("enrolments", "userId", uid)) {
            JsonObject c = course(Json.getLong(e, "courseId"));
            if (c != null && !out.contains(c)) out.add(c);
        }
        return out;
    }

    List<JsonObject> sorted(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparingLong(x -> Json.getLong(x, key)));
        return rows;
    }

    List<JsonObject> chapters(long courseId) {
        return sorted(where("chapters", "courseId", courseId), "sortOrder");
    }

    int count(String table, String key, long id, String typeKey, String type) {
        int n = 0;
        for (JsonObject r : where(table, key, id)) if (typeKey == null || Json.getString(r, typeKey).equals(type)) n++;
        return n;
    }

    boolean viewed(long uid, long conId) {
        for (JsonObject v : where("views", "userId", uid)) if (Json.getLong(v, "conId") == conId) return true;
        return false;
    }

    /** Share of the course's items the user has opened or attempted, in percent. */
    int progress(long uid, long courseId) {
        int total = 0, done = 0;
        for (JsonObject c : where("content", "courseId", courseId)) {
            total++;
            if (viewed(uid, Json.getLong(c, "conId"))) done++;
        }
        for (JsonObject t : where("tests", "courseId", courseId)) {
            total++;
            if (lastDone(uid, Json.getLong(t, "quizId")) != null) done++;
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    String catName(long catId) {
        return Json.getString(category(catId), "title");
    }

    /** The app's Course. */
    JsonObject courseJson(JsonObject c, long uid) {
        long id = Json.getLong(c, "courseId"), cat = Json.getLong(c, "catId");
        JsonArray subs = new JsonArray();
        for (JsonObject ch : chapters(id))
            subs.add(Json.obj("id", Json.getLong(ch, "subCourseId"), "courseId", Json.getLong(ch, "subCourseId"), "title", Json.getString(ch, "title"),
                    "image", Json.getString(ch, "image"), "sortOrder", Json.getLong(ch, "sortOrder"), "isInfinity", false, "isLocked", false,
                    "quizCount", count("tests", "subCourseId", Json.getLong(ch, "subCourseId"), null, null), "subCourses", new JsonArray()));
        JsonObject owner = userById(Json.getLong(c, "ownerUserId"));
        return Json.obj("id", id, "courseId", id, "couId", id, "title", Json.getString(c, "title"), "courseName", Json.getString(c, "title"),
                "name", Json.getString(c, "title"), "image", Json.getString(c, "image"), "catId", cat, "catName", catName(cat), "catNameId", catName(cat) + "+" + cat,
                "categoryTitle", catName(cat), "categoryIdArrayList", Json.array(List.of(Json.obj("categoryName", catName(cat)))),
                "bundleId", 0, "currentBundleId", 0, "isInfinity", false, "isLocked", Json.getBoolean(c, "premium"),
                "orderBy", Json.getLong(c, "sortOrder"), "sortOrder", Json.getLong(c, "sortOrder"), "numberOfSubcourses", subs.size(),
                "quizCount", count("tests", "courseId", id, null, null), "docCount", count("content", "courseId", id, "contentType", "p"),
                "vidCount", count("content", "courseId", id, "contentType", "v"), "progress", uid > 0 ? progress(uid, id) : 0,
                "courseOwner", Json.getString(owner, "name"), "subCourses", subs, "isEnrolled", uid > 0 && enrolled(uid, id),
                "enrolled", where("enrolments", "courseId", id).size());
    }

    double avgRating(long conId) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : where("ratings", "conId", conId)) {
            sum += Json.getDouble(r, "value");
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    /** The app's content kind: 1 document, flashcard or video, 2 test, 3 link or live class. */
    static int kind(String letter) {
        return letter.equals("t") || letter.equals("q") ? 2 : letter.equals("l") ? 3 : 1;
    }

    /**
     * The app's Content (also fits ViewedContent, SubCourseContent and ContentPageList): the letter is in type,
     * contentType is the kind. ContentPageList and CourseContentList want the letter in contentType.
     */
    JsonObject contentJson(JsonObject c) {
        long id = Json.getLong(c, "conId"), course = Json.getLong(c, "courseId");
        JsonObject co = course(course);
        return Json.obj("conId", id, "itemId", id, "guid", Json.getString(c, "guid"), "title", Json.getString(c, "title"), "name", Json.getString(c, "title"),
                "type", Json.getString(c, "contentType"), "contentType", kind(Json.getString(c, "contentType")), "conType", Json.getString(c, "contentType"),
                "pagesAndDuration", Json.getString(c, "duration"), "duration", Json.getString(c, "duration"), "link", Json.getString(c, "link"),
                "iconLink", Json.getString(c, "iconLink"), "iconPath", Json.getString(c, "iconLink"), "baseCourseId", String.valueOf(course),
                "courseId", course, "subCourseId", String.valueOf(Json.getLong(c, "subCourseId")), "catName", catName(Json.getLong(co, "catId")),
                "views", where("views", "conId", id).size(), "avgRating", Json.round2(avgRating(id)), "time", "0", "ques", 0,
                "quizId", "", "price", Json.getBoolean(c, "premium") ? Json.getString(c, "price") : "0", "isInfinity", false);
    }

    // ---- tests, attempts and results ----

    /** 1 right, -1 wrong, 0 not answered, by the app's rules for answerType 1-5. */
    static int grade(JsonObject q, String value) {
        if (value == null || value.isBlank() || value.equalsIgnoreCase("N")) return 0;
        String ans = Json.getString(q, "answer").trim(), v = value.trim();
        switch (Json.getInt(q, "answerType")) {
            case 2:
                return letters(ans).equals(letters(v)) ? 1 : -1;
            case 4:
                try {
                    return Math.abs(Double.parseDouble(ans) - Double.parseDouble(v)) < 1e-9 ? 1 : -1;
                } catch (NumberFormatException e) {
                    return -1;
                }
            case 5:
                try {
                    String[] r = ans.split(",");
                    double x = Double.parseDouble(v);
                    return x >= Double.parseDouble(r[0].trim()) && x <= Double.parseDouble(r[1].trim()) ? 1 : -1;
                } catch (RuntimeException e) {
                    return -1;
                }
            default:
                return ans.equalsIgnoreCase(v) ? 1 : -1;
        }
    }

    private static String letters(String s) {
        TreeSet<Character> set = new TreeSet<>();
        for (char ch : s.toUpperCase().toCharArray()) if (ch >= 'A' && ch <= 'E') set.add(ch);
        StringBuilder b = new StringBuilder();
        for (char ch : set) b.append(ch);
        return b.toString();
    }

    /** Grades an attempt from its stored answers and the stored right answers, and closes it. */
    void finish(JsonObject a, String reason, long end) {
        JsonObject answers = a.getAsJsonObject("answers");
        double score = 0, max = 0;
        int right = 0, wrong = 0, skipped = 0;
        long time = 0;
        for (JsonObject q : questions(Json.getLong(a, "quizId"))) {
            JsonObject ans = answers.getAsJsonObject(Json.getString(q, "id"));
            int g = grade(q, ans == null ? null : Json.getString(ans, "v"));
            max += Json.getDouble(q, "marks");
            if (g > 0) {
                right++;
                score += Json.getDouble(q, "marks");
            } else if (g < 0) {
                wrong++;
                score -= Json.getDouble(q, "negative");
            } else skipped++;
            if (ans != null) {
                ans.addProperty("g", g);
                time += Json.getLong(ans, "t");
            }
        }
        a.addProperty("score", score);
        a.addProperty("maxMarks", max);
        a.addProperty("correct", right);
        a.addProperty("incorrect", wrong);
        a.addProperty("unattempted", skipped);
        if (!a.has("timeTaken") || Json.getLong(a, "timeTaken") == 0) a.addProperty("timeTaken", time);
        a.addProperty("end", end);
        a.addProperty("submitReason", reason);
    }

    JsonObject openAttempt(long uid, long quizId) {
        for (JsonObject a : where("attempts", "userId", uid))
            if (Json.getLong(a, "quizId") == quizId && !a.has("end") && Json.getString(a, "mode").equals("onetime")) return a;
        return null;
    }

    /** The user's latest finished attempt of the quiz, or null. */
    JsonObject lastDone(long uid, long quizId) {
        JsonObject last = null;
        for (JsonObject a : where("attempts", "userId", uid))
            if (Json.getLong(a, "quizId") == quizId && a.has("end") && (last == null || Json.getLong(a, "end") >= Json.getLong(last, "end"))) last = a;
        return last;
    }

    /** Each user's first finished one-time attempt of the quiz, best score first. */
    List<JsonObject> board(long quizId) {
        Map<Long, JsonObject> first = new LinkedHashMap<>();
        for (JsonObject a : where("attempts", "quizId", quizId)) {
            if (!a.has("end") || !Json.getString(a, "mode").equals("onetime")) continue;
            JsonObject f = first.get(Json.getLong(a, "userId"));
            if (f == null || Json.getLong(a, "end") < Json.getLong(f, "end")) first.put(Json.getLong(a, "userId"), a);
        }
        List<JsonObject> out = new ArrayList<>(first.values());
        out.sort(Comparator.comparingDouble((JsonObject x) -> -Json.getDouble(x, "score")).thenComparingLong(x -> Json.getLong(x, "timeTaken")));
        return out;
    }

    /** Rank among all users' first attempts: 1 + how many scored more. */
    int rank(List<JsonObject> board, double score) {
        int higher = 0;
        for (JsonObject a : board) if (Json.getDouble(a, "score") > score) higher++;
        return higher + 1;
    }

    /** Percent of the other users who scored less; 100 when alone. */
    double percentile(List<JsonObject> board, double score) {
        if (board.size() <= 1) return 100;
        int lower = 0;
        for (JsonObject a : board) if (Json.getDouble(a, "score") < score) lower++;
        return lower * 100.0 / (board.size() - 1);
    }

    static double accuracy(JsonObject a) {
        double tried = Json.getDouble(a, "correct") + Json.getDouble(a, "incorrect");
        return tried == 0 ? 0 : Json.getDouble(a, "correct") * 100 / tried;
    }

    static double percentage(JsonObject a) {
        return Json.getDouble(a, "maxMarks") == 0 ? 0 : Math.max(0, Json.getDouble(a, "score")) * 100 / Json.getDouble(a, "maxMarks");
    }

    /** The app's Test, with the user's latest result when there is one. */
    JsonObject testJson(JsonObject t, long uid) {
        long qid = Json.getLong(t, "quizId");
        JsonObject ch = find("chapters", "subCourseId", Json.getLong(t, "subCourseId"));
        JsonObject co = course(Json.getLong(t, "courseId"));
        List<JsonObject> qs = questions(qid);
        double max = 0;
        for (JsonObject q : qs) max += Json.getDouble(q, "marks");
        JsonObject o = Json.obj("id", String.valueOf(qid), "quizId", qid, "guid", Json.getString(t, "guid"), "title", Json.getString(t, "title"),
                "name", Json.getString(t, "title"), "practise", Json.getBoolean(t, "practice"), "time", Json.getLong(t, "time"), "totalQues", qs.size(),
                "couId", String.valueOf(Json.getLong(t, "courseId")), "courseId", Json.getLong(t, "courseId"),
                "subCourseId", String.valueOf(Json.getLong(t, "subCourseId")), "ParentSubcourseTitle", Json.getString(ch, "title"),
                "catName", catName(Json.getLong(co, "catId")), "sortOrder", Json.getLong(t, "sortOrder"), "isInfinity", false,
                "currentbundleId", 0, "maxScore", max, "totalattempts", board(qid).size());
        JsonObject a = uid > 0 ? lastDone(uid, qid) : null;
        if (a != null) {
            List<JsonObject> b = board(qid);
            double sc = Json.getDouble(a, "score");
            double avg = 0;
            for (JsonObject x : b) avg += Json.getDouble(x, "score");
            o.add("score", Json.element(Json.round2(sc)));
            o.addProperty("rank", String.valueOf(rank(b, sc)));
            o.addProperty("maxRank", String.valueOf(Math.max(1, b.size())));
            o.addProperty("date", dashed(Json.getLong(a, "end")));
            o.addProperty("percentage", String.valueOf(Json.round2(percentage(a))));
            o.addProperty("accuracy", String.valueOf(Json.round2(accuracy(a))));
            o.addProperty("percentile", String.valueOf(Json.round2(percentile(b, sc))));
            o.add("avgScore", Json.element(Json.round2(b.isEmpty() ? 0 : avg / b.size())));
        }
        return o;
    }

    // ---- time spent and streaks ----

    /** Seconds of reading on a day (yyyy-MM-dd), or in all when day is null. */
    long readSeconds(long uid, String day) {
        long ms = 0;
        for (JsonObject v : where("views", "userId", uid)) if (day == null || Json.getString(v, "day").equals(day)) ms += Json.getLong(v, "ms");
        return ms / 1000;
    }

    TreeSet<String> activeDays(long uid) {
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject v : where("views", "userId", uid)) if (Json.getLong(v, "ms") > 0) days.add(Json.getString(v, "day"));
        return days;
    }

    /** Consecutive active days ending on the given day (or the day before it, if it has none yet). */
    int streak(long uid, LocalDate end) {
        TreeSet<String> days = activeDays(uid);
        LocalDate d = days.contains(end.toString()) ? end : end.minusDays(1);
        int n = 0;
        while (days.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    int longestStreak(long uid) {
        int best = 0, run = 0;
        LocalDate prev = null;
        for (String s : activeDays(uid)) {
            LocalDate d = LocalDate.parse(s);
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = d;
        }
        return best;
    }
}
