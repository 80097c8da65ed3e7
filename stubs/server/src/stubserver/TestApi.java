// Stand-in for the app's backend, for local runs and tests: tests, attempts, results, analysis, streaks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stubserver.Json.obj;

final class TestApi {
    private TestApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("CheckOneTimeAttempt", r -> {
            JsonObject t = test(r, "quizId", "QuizId");
            boolean first = firstTime(r.st, r.uid(), Json.getLong(t, "quizId"));
            return obj("startOneTimeTest", first, "guid", Json.getString(t, "guid"), "courseId", Json.getString(t, "courseId"), "subCourseId", Json.getString(t, "subCourseId"));
        });
        m.put("Test_StartQuiz", r -> {
            JsonObject t = test(r, "quizId", "quizguid");
            long uid = r.uid(), qid = Json.getLong(t, "quizId");
            boolean first = firstTime(r.st, uid, qid), open = r.st.openAttempt(uid, qid) != null, premium = Json.getBoolean(t, "premium");
            JsonObject x = r.st.testJson(t, uid);
            return obj("id", qid, "guid", Json.getString(t, "guid"), "title", Json.getString(t, "title"), "ques", Json.getLong(x, "totalQues"), "time", Json.getLong(t, "time"),
                    "totalMarks", Json.getLong(x, "maxScore"), "courseId", Json.getString(t, "courseId"), "subCourseId", Json.getString(t, "subCourseId"), "currentBundleId", 0,
                    "isInfinity", false, "isPractice", Json.getBoolean(t, "practice"), "isAccessible", !premium, "isPurchasable", premium,
                    "isSecondAttempt", !first, "isResume", open, "isStarted", true, "isStartOneTimeTest", first, "isDateDependent", false,
                    "startDate", "", "endDate", "", "isExpired", false);
        });
        m.put("Test_Attempt", TestApi::attempt);
        m.put("Test_OneTime_SaveQuestionsAnswer", r -> {
            JsonObject a = open(r);
            save(r, a);
            return obj("statusCode", "200", "message", "Saved");
        });
        m.put("Test_OneTime_SaveQuestionsAnswerMarkForReview", r -> {
            long uid = r.uid(), qid = r.getLong("quizid", "quizId"), ques = r.getLong("QuestionId");
            if (r.st.find("questions", "id", ques) == null) return obj("status", 400, "message", "No such question");
            boolean removed = r.st.rows("marks").removeIf(x -> Json.getLong(x, "userId") == uid && Json.getLong(x, "questionId") == ques);
            if (!removed) r.st.add("marks", obj("userId", uid, "quizId", qid, "questionId", ques));
            return obj("status", 200, "message", removed ? "Removed from review" : "Marked for review");
        });
        m.put("Test_OneTime_EndQuiz", r -> {
            JsonObject a = open(r);
            if (r.has("QuestionId")) save(r, a);
            r.st.finish(a, r.getString("submitreason").isEmpty() ? "submitted" : r.getString("submitreason"), r.st.now());
            return obj("statusCode", "200", "message", "Submitted", "score", Json.getDouble(a, "score"));
        });
        m.put("ResetUserTestWithOutSaving", r -> {
            long uid = r.uid(), qid = Json.getLong(test(r, "quizId", "QuizId"), "quizId");
            r.st.rows("attempts").removeIf(a -> Json.getLong(a, "userId") == uid && Json.getLong(a, "quizId") == qid && !a.has("end"));
            return obj("statusCode", "200", "message", "Reset");
        });
        m.put("Test_Result", TestApi::result);
        m.put("Test_Solutions", r -> {
            long uid = r.uid();
            JsonObject t = test(r, "QuizId", "quizId");
            JsonObject a = r.st.lastDone(uid, Json.getLong(t, "quizId"));
            return Json.map(r.st.questions(Json.getLong(t, "quizId")), q -> question(r.st, q, a, uid, true));
        });
        m.put("Test_Solutions_PerQuestion", r -> {
            JsonObject q = r.st.find("questions", "id", r.getLong("QuestionId"));
            if (q == null) throw new StubServer.Fail(400, "No such question");
            return question(r.st, q, r.st.lastDone(r.uid(), Json.getLong(q, "quizId")), r.uid(), true);
        });
        m.put("Test_TopScorers", TestApi::topScorers);
        m.put("quizResultPracticeStats", r -> practiceStats(r, Json.getLong(test(r, "QuizId", "quizId"), "quizId"), r.getDouble("CurrentScore")));
        m.put("quizResultDynamicStats", r -> {
            List<JsonObject> dyn = r.st.rows("dynamicScores");
            double mine = r.getDouble("CurrentScore"), max = Math.max(1, r.getDouble("MaxScore"));
            int lower = 0;
            for (JsonObject d : dyn) if (Json.getDouble(d, "score") < mine) lower++;
            r.st.add("dynamicScores", obj("userId", r.uid(), "score", mine, "maxScore", max));
            return obj("rank", dyn.size() - lower + 1, "totalAttempt", dyn.size() + 1, "percentile", Json.round2(dyn.isEmpty() ? 100 : lower * 100.0 / dyn.size()),
                    "avgaccuracy", Json.round2(mine * 100 / max), "avgpercentage", Json.round2(mine * 100 / max), "avgtimetaken", 0);
        });
        m.put("Test_AllResult", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            return Json.map(doneTests(r.st, id), t -> r.st.testJson(t, id));
        });
        m.put("Test_OtherUsersTopResults", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            List<JsonObject> done = doneTests(r.st, id);
            done.sort(Comparator.comparingDouble(t -> -Store.percentage(r.st.lastDone(id, Json.getLong(t, "quizId")))));
            return Json.map(done, t -> Json.pick(r.st.testJson(t, id), "id", "guid", "title", "score", "maxScore", "date"));
        });
        m.put("TestAttempted", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            List<JsonObject> done = doneTests(r.st, id);
            int page = Math.max(1, r.getInt("page")), from = Math.min(done.size(), (page - 1) * 10), to = Math.min(done.size(), from + 10);
            JsonArray out = new JsonArray();
            for (JsonObject t : done.subList(from, to)) out.add(r.st.testJson(t, id));
            return obj("statusCode", "200", "test", out, "showMore", to < done.size());
        });
        m.put("Test_GetAttemptedQuizListId", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : doneTests(r.st, r.uid())) out.add(obj("id", Json.getString(t, "quizId"), "title", Json.getString(t, "title")));
            return obj("list", out);
        });
        m.put("Test_GetAllQuestionsList", r -> {
            List<JsonObject> qs = r.st.questions(r.getLong("testId", "quizId"));
            int page = Math.max(1, r.getInt("pageNumber")), from = Math.min(qs.size(), (page - 1) * 10), to = Math.min(qs.size(), from + 10);
            JsonArray out = new JsonArray();
            for (JsonObject q : qs.subList(from, to)) out.add(question(r.st, q, null, 0, false));
            return obj("list", out, "isLoadMore", to < qs.size());
        });
        m.put("Test_MarkedForReview", r -> set(r, marked(r, 0), "Marked for review"));
        m.put("Test_MarkedForReview_Quiz", r -> set(r, marked(r, r.getLong("quizId")), "Marked for review"));
        m.put("Test_MarkedForReview_TestList", r -> {
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject x : r.st.where("marks", "userId", r.uid()))
                if (!seen.contains(Json.getLong(x, "quizId")) && r.st.test(Json.getString(x, "quizId")) != null) {
                    seen.add(Json.getLong(x, "quizId"));
                    out.add(r.st.testJson(r.st.test(Json.getString(x, "quizId")), r.uid()));
                }
            return out;
        });
        m.put("Test_Dynamic_Course", r -> {
            List<JsonObject> pool = CatalogApi.bank(r.st, r.has("chapterIds") ? r.getString("chapterIds") : r.getString("couId"));
            int level = r.getInt("quesLevel");
            if (level >= 1 && level <= 3) pool.removeIf(q -> Json.getInt(q, "difficulty") != level);
            Collections.shuffle(pool, new Random(r.st.rnd.nextLong()));
            int n = Math.max(1, r.has("count") ? r.getInt("count") : r.getInt("limit"));
            r.st.add("dynamic", obj("userId", r.uid(), "courseId", r.getLong("couId"), "score", 0));
            return set(r, pool.subList(0, Math.min(n, pool.size())), "Practice set");
        });
        m.put("Dynamic_Test_IncorrectQuestions", r -> {
            JsonObject a = r.st.lastDone(r.uid(), Json.getLong(test(r, "quizId", "QuizId"), "quizId"));
            List<JsonObject> wrong = new ArrayList<>();
            if (a != null)
                for (JsonObject q : r.st.questions(Json.getLong(a, "quizId")))
                    if (Store.grade(q, answer(a, q)) < 0) wrong.add(q);
            return set(r, wrong, "Incorrect questions");
        });
        m.put("Test_Start_Topic", r -> {
            List<JsonObject> qs = r.st.where("questions", "topicId", r.getLong("topicId"));
            JsonObject topic = r.st.find("topics", "topicId", r.getLong("topicId"));
            return set(r, qs, topic == null ? "Topic test" : Json.getString(topic, "name"));
        });
        m.put("DynamicTest_show", r -> obj("isDynamicTestButtonShow", true));
        m.put("GetUserDynamicTestCount", r -> obj("dynamicTestCount", r.st.where("dynamic", "userId", r.uid()).size()));
        m.put("Testing_Dynamic_Course_data", r -> {
            JsonArray courses = new JsonArray(), dyn = new JsonArray();
            for (JsonObject c : r.st.rows("courses")) {
                if (CatalogApi.bank(r.st, Json.getString(c, "courseId")).isEmpty()) continue;
                courses.add(obj("courseId", Json.getLong(c, "courseId"), "courseName", Json.getString(c, "title"), "image", Json.getString(c, "image")));
                dyn.add(obj("couId", Json.getString(c, "courseId"), "title", Json.getString(c, "title"), "conversion", 0,
                        "purchaseCount", r.st.where("dynamic", "courseId", Json.getLong(c, "courseId")).size()));
            }
            return obj("courses", courses, "dynamicTest", dyn);
        });
        m.put("Testing_UnAttemptedTestWithCourseIdWithObject", r -> {
            long uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject t : r.st.sorted(r.st.where("tests", "courseId", r.getLong("courseId")), "sortOrder"))
                if (r.st.lastDone(uid, Json.getLong(t, "quizId")) == null) out.add(r.st.testJson(t, uid));
            return obj("currentBundleId", 0, "testlist", out);
        });
        m.put("Test_ReportQuestion", r -> {
            r.user();
            r.st.log("questionReports", r);
            return obj("status", 200, "headerText", "Thank you", "message", "We will review this question.");
        });
        m.put("UpdateTestRating", r -> {
            JsonObject a = r.st.lastDone(r.uid(), Json.getLong(test(r, "quizid", "QuizId"), "quizId"));
            if (a == null) return obj("status", 400, "message", "Finish the test before rating it");
            a.addProperty("rating", r.getInt("rating"));
            a.addProperty("ratingMessage", r.getString("message"));
            return obj("status", 200, "message", "Thanks for rating");
        });
        m.put("UserProfile_Analysis", TestApi::analysis);
        m.put("UserProfile_Analysis_New", TestApi::analysisNew);
        m.put("Course_stats", r -> courseStats(r, r.getLong("courseId"), 0));
        m.put("Category_stats", r -> courseStats(r, r.getLong("courseId"), r.getLong("catId")));
        m.put("coursesListForStatsFilter", r -> {
            r.user();
            long id = Json.getLong(r.target(), "userId");
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject t : doneTests(r.st, id)) {
                JsonObject c = r.st.course(Json.getLong(t, "courseId"));
                if (c != null && !seen.contains(Json.getLong(c, "courseId"))) {
                    seen.add(Json.getLong(c, "courseId"));
                    out.add(obj("couId", Json.getLong(c, "courseId"), "couIcon", Json.getString(c, "image"), "title", Json.getString(c, "title")));
                }
            }
            return obj("list", out);
        });
        m.put("User_WeakSections_Pagination", r -> page(r, weakTopics(r, r.getLong("courseId"), r.getInt("days"))));
        m.put("User_WeakTests_Pagination", r -> page(r, weakTests(r, r.getLong("courseId"), r.getInt("days"))));
        m.put("User_WeakTopicAndTests", r -> obj("topics", Json.array(weakTopics(r, r.getLong("courseId"), 0)), "test", Json.array(weakTests(r, r.getLong("courseId"), 0))));
        m.put("DailyStreakData", r -> streakDay(r, Store.parseDay(r.getString("date"))));
        m.put("LastStreakdata", r -> {
            var days = r.st.activeDays(r.uid());
            return streakDay(r, days.isEmpty() ? null : LocalDate.parse(days.last()));
        });
        m.put("GetStreakUserData", r -> {
            long uid = r.uid();
            LocalDate today = LocalDate.now(Store.ZONE), end = Store.parseDay(r.getString("endDate")), start = Store.parseDay(r.getString("startDate"));
            if (end == null) end = today;
            if (start == null || start.isAfter(end)) start = end.minusDays(6);
            DateTimeFormatter f = r.getString("startDate").contains("/") ? Store.APP_DATE : DateTimeFormatter.ISO_LOCAL_DATE;
            JsonArray out = new JsonArray();
            for (LocalDate d = start; !d.isAfter(end) && out.size() < 400; d = d.plusDays(1))
                out.add(obj("date", f.format(d), "readTime", String.valueOf(r.st.readSeconds(uid, d.toString())), "isToday", d.equals(today)));
            return out;
        });
        m.put("GetStreakUserData_LeaderboardWithBadges", r -> {
            long uid = Json.getLong(r.target(), "userId");
            int docs = 0, vids = 0, tests = doneTests(r.st, uid).size();
            for (JsonObject c : AuthApi.viewedContent(r.st, uid)) if (Json.getString(c, "contentType").equals("v")) vids++; else docs++;
            int longest = r.st.longestStreak(uid);
            return obj("userId", String.valueOf(uid), "docCount", String.valueOf(docs), "videoCount", String.valueOf(vids), "testCount", String.valueOf(tests),
                    "streakCount", String.valueOf(r.st.streak(uid, LocalDate.now(Store.ZONE))), "longestStreakCount", String.valueOf(longest),
                    "totalReadTime", String.valueOf(r.st.readSeconds(uid, null)), "totallearningdays", String.valueOf(r.st.activeDays(uid).size()),
                    "threeStreaksCount", streaksOf(r.st, uid, 3), "fiveStreaksCount", streaksOf(r.st, uid, 5), "sevenStreaksCount", streaksOf(r.st, uid, 7));
        });
        m.put("SaveStreakData", r -> {
            r.uid();
            return obj("status", 200, "message", "Streak is computed from time spent");
        });
    }

    static JsonObject test(Req r, String... keys) {
        JsonObject t = null;
        for (String k : keys) if (t == null && r.has(k)) t = r.st.test(r.getString(k));
        if (t == null && r.has("quizguid", "quizGuid")) t = r.st.test(r.getString("quizguid", "quizGuid"));
        if (t == null) throw new StubServer.Fail(400, "This test is not available");
        return t;
    }

    static boolean firstTime(Store st, long uid, long qid) {
        for (JsonObject a : st.where("attempts", "userId", uid))
            if (Json.getLong(a, "quizId") == qid && a.has("end") && Json.getString(a, "mode").equals("onetime")) return false;
        return true;
    }

    static List<JsonObject> doneTests(Store st, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.rows("tests")) if (st.lastDone(uid, Json.getLong(t, "quizId")) != null) out.add(t);
        out.sort(Comparator.comparingLong(t -> -Json.getLong(st.lastDone(uid, Json.getLong(t, "quizId")), "end")));
        return out;
    }

    static String answer(JsonObject attempt, JsonObject q) {
        if (attempt == null) return "N";
        JsonObject a = attempt.getAsJsonObject("answers").getAsJsonObject(Json.getString(q, "id"));
        return a == null || Json.getString(a, "v").isEmpty() ? "N" : Json.getString(a, "v");
    }

    /** The app's Question; the user's answer and time come from the attempt, if any. */
    static JsonObject question(Store st, JsonObject q, JsonObject attempt, long uid, boolean withSolution) {
        String user = answer(attempt, q);
        int g = Store.grade(q, user);
        long time = 0, total = 0, n = 0;
        if (attempt != null && attempt.getAsJsonObject("answers").has(Json.getString(q, "id")))
            time = Json.getLong(attempt.getAsJsonObject("answers").getAsJsonObject(Json.getString(q, "id")), "t");
        for (JsonObject a : st.where("attempts", "quizId", Json.getLong(q, "quizId"))) {
            JsonObject x = a.has("end") ? a.getAsJsonObject("answers").getAsJsonObject(Json.getString(q, "id")) : null;
            if (x != null) {
                total += Json.getLong(x, "t");
                n++;
            }
        }
        boolean marked = false;
        for (JsonObject mk : st.where("marks", "questionId", Json.getLong(q, "id"))) if (Json.getLong(mk, "userId") == uid) marked = true;
        JsonObject forum = st.find("forum", "questionId", Json.getLong(q, "id"));
        return obj("id", Json.getLong(q, "id"), "quizId", Json.getLong(q, "quizId"), "order", Json.getLong(q, "order"), "section", Json.getString(q, "section"),
                "title", Json.getString(q, "title"), "ques", Json.getString(q, "title"), "quesText", "", "a", Json.getString(q, "a"), "b", Json.getString(q, "b"),
                "c", Json.getString(q, "c"), "d", Json.getString(q, "d"), "e", Json.getString(q, "e"), "answerType", Json.getInt(q, "answerType"), "answer", Json.getString(q, "answer"),
                "userAnswer", user, "marks", Json.getString(q, "marks"), "negative", Json.getString(q, "negative"), "sol", withSolution ? Json.getString(q, "sol") : "",
                "questionDifficultyLevel", Json.getInt(q, "difficulty"), "timeTaken", time, "avgTime", (n == 0 ? 0 : total / n / 1000) + " s",
                "status", g > 0 ? 1 : g < 0 ? 2 : 0, "score", g > 0 ? Json.getDouble(q, "marks") : g < 0 ? -Json.getDouble(q, "negative") : 0,
                "marked", marked ? "1" : "0", "forumId", forum == null ? "" : Json.getString(forum, "postId"), "headerText", "", "message", "", "isBlocked", false);
    }

    /** AttemptQuiz for a question set that is not a stored attempt (dynamic, topic, review sets). */
    static JsonObject set(Req r, List<JsonObject> qs, String title) {
        JsonArray list = new JsonArray();
        long uid = r.uid();
        for (JsonObject q : qs) list.add(question(r.st, q, null, uid, true));
        return obj("id", 0, "title", title, "ques", list, "questions", list, "remainingSeconds", qs.size() * 90, "currentBundleId", 0,
                "isInfinity", false, "isUseCalculator", "0", "attemptLimit", qs.isEmpty() ? 99 : 0, "attemptMessage", qs.isEmpty() ? "No questions found" : "");
    }

    private static List<JsonObject> marked(Req r, long quizId) {
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject x : r.st.where("marks", "userId", r.uid()))
            if (quizId == 0 || Json.getLong(x, "quizId") == quizId) {
                JsonObject q = r.st.find("questions", "id", Json.getLong(x, "questionId"));
                if (q != null) qs.add(q);
            }
        return qs;
    }

    /** Starts or resumes the one-time attempt; a user who finished it gets a practice attempt. */
    private static Object attempt(Req r) {
        JsonObject t = test(r, "quizguid", "quizId", "QuizId");
        long uid = r.uid(), qid = Json.getLong(t, "quizId");
        if (Json.getBoolean(t, "premium"))
            return obj("id", qid, "title", Json.getString(t, "title"), "questions", new JsonArray(), "ques", new JsonArray(), "remainingSeconds", 0,
                    "currentBundleId", 0, "isInfinity", false, "attemptLimit", 99, "attemptMessage", "This test is part of a paid plan, which is not available here.");
        JsonObject a = r.st.openAttempt(uid, qid);
        if (a == null) {
            r.st.rows("attempts").removeIf(x -> Json.getLong(x, "userId") == uid && Json.getLong(x, "quizId") == qid && !x.has("end"));
            a = r.st.add("attempts", obj("attemptId", r.st.nextId("attempts", "attemptId"), "userId", uid, "quizId", qid,
                    "mode", firstTime(r.st, uid, qid) ? "onetime" : "practice", "start", r.st.now(), "answers", new JsonObject(),
                    "sourceType", r.getString("sourceType"), "sourceId", r.getString("sourceId")));
        }
        long remaining = Math.max(0, Json.getLong(t, "time") * 60 - (r.st.now() - Json.getLong(a, "start")) / 1000);
        JsonArray list = new JsonArray();
        for (JsonObject q : r.st.questions(qid)) {
            JsonObject x = question(r.st, q, a, uid, !Json.getString(a, "mode").equals("onetime"));
            if (Json.getString(x, "userAnswer").equals("N")) x.addProperty("userAnswer", ""); // the app restores any non-empty answer
            list.add(x);
        }
        return obj("id", qid, "attemptId", Json.getLong(a, "attemptId"), "title", Json.getString(t, "title"), "questions", list, "ques", list,
                "remainingSeconds", remaining, "currentBundleId", 0, "isInfinity", false, "isUseCalculator", Json.getBoolean(t, "calculator") ? "1" : "0",
                "attemptLimit", 0, "attemptMessage", "", "mode", Json.getString(a, "mode"));
    }

    private static JsonObject open(Req r) {
        JsonObject t = test(r, "quizid", "quizId", "quizGuid");
        JsonObject a = r.st.openAttempt(r.uid(), Json.getLong(t, "quizId"));
        if (a == null) throw new StubServer.Fail(400, "This test is not in progress");
        return a;
    }

    private static void save(Req r, JsonObject a) {
        JsonObject q = r.st.find("questions", "id", r.getLong("QuestionId"));
        if (q == null || Json.getLong(q, "quizId") != Json.getLong(a, "quizId")) throw new StubServer.Fail(400, "No such question in this test");
        JsonObject ans = obj("v", r.getString("selectedValue"), "t", r.getLong("timeTaken"));
        JsonObject old = a.getAsJsonObject("answers").getAsJsonObject(Json.getString(q, "id"));
        if (old != null && !r.has("timeTaken")) ans.addProperty("t", Json.getLong(old, "t"));
        a.getAsJsonObject("answers").add(Json.getString(q, "id"), ans);
    }

    private static Object result(Req r) {
        long uid = r.uid();
        JsonObject t = test(r, "QuizId", "quizId");
        long qid = Json.getLong(t, "quizId");
        JsonObject a = r.st.lastDone(uid, qid);
        if (a == null) throw new StubServer.Fail(400, "No result yet: finish the test first");
        List<JsonObject> board = r.st.board(qid);
        double sc = Json.getDouble(a, "score"), acc = 0, pct = 0, time = 0;
        for (JsonObject b : board) {
            acc += Store.accuracy(b);
            pct += Store.percentage(b);
            time += Json.getDouble(b, "timeTaken");
        }
        int n = Math.max(1, board.size());
        int[] cnt = new int[4], ok = new int[4];
        Map<String, double[]> sections = new LinkedHashMap<>();
        for (JsonObject q : r.st.questions(qid)) {
            int lvl = Math.max(1, Math.min(3, Json.getInt(q, "difficulty")));
            int g = Store.grade(q, answer(a, q));
            cnt[lvl]++;
            if (g > 0) ok[lvl]++;
            double[] s = sections.computeIfAbsent(Json.getString(q, "section"), k -> new double[5]);
            s[g > 0 ? 0 : g < 0 ? 1 : 2]++;
            s[3] += g > 0 ? Json.getDouble(q, "marks") : g < 0 ? -Json.getDouble(q, "negative") : 0;
            s[4] += Json.getDouble(q, "marks");
        }
        JsonArray sec = new JsonArray();
        sections.forEach((k, s) -> sec.add(obj("sectionName", k, "correct", (int) s[0], "incorrect", (int) s[1], "unattempted", (int) s[2],
                "score", String.valueOf(Json.round2(s[3])), "totalMarks", String.valueOf(Json.round2(s[4])))));
        JsonObject u = r.user();
        JsonObject co = r.st.course(Json.getLong(t, "courseId"));
        return obj("quizId", qid, "title", Json.getString(t, "title"), "userName", Json.getString(u, "name"), "totalScore", String.valueOf(Json.round2(sc)),
                "score", Json.round2(sc), "total", String.valueOf(Json.getLong(a, "correct") + Json.getLong(a, "incorrect") + Json.getLong(a, "unattempted")), "maxMarks", String.valueOf(Json.round2(Json.getDouble(a, "maxMarks"))),
                "correct", String.valueOf(Json.getLong(a, "correct")), "incorrect", String.valueOf(Json.getLong(a, "incorrect")), "unattempted", Json.getLong(a, "unattempted"),
                "accuracy", String.valueOf(Json.round2(Store.accuracy(a))), "percentage", String.valueOf(Json.round2(Store.percentage(a))),
                "percentile", String.valueOf(Json.round2(r.st.percentile(board, sc))), "rankinAll", String.valueOf(r.st.rank(board, sc)),
                "maxRank", String.valueOf(Math.max(board.size(), 1)), "timeTaken", String.valueOf(Json.getLong(a, "timeTaken")),
                "avgAccuracy", String.valueOf(Json.round2(acc / n)), "avgPercentage", String.valueOf(Json.round2(pct / n)), "avgTimeTaken", String.valueOf(Json.round2(time / n)),
                "easyQuesCount", cnt[1], "easyCorrectQuesCount", ok[1], "mediumQuesCount", cnt[2], "mediumCorrectQuesCount", ok[2],
                "hardQuesCount", cnt[3], "hardCorrectQuesCount", ok[3], "sectionRelatedData", sec, "catName", r.st.catName(Json.getLong(co, "catId")),
                "currentBundleId", 0, "isInfinity", false, "isShowWait", false, "isShowResult", true,
                "resultDate", Store.date(Json.getLong(a, "end")), "resultTime", Store.fmt(Json.getLong(a, "end")), "isUserRated", a.has("rating"));
    }

    private static JsonObject brief(JsonObject a) {
        long tried = Json.getLong(a, "correct") + Json.getLong(a, "incorrect");
        return obj("percentage", Json.round2(Store.percentage(a)), "accuracy", Json.round2(Store.accuracy(a)), "timetaken", String.valueOf(Json.getLong(a, "timeTaken")),
                "avgtimetakenperquestion", String.valueOf(tried == 0 ? 0 : Json.getLong(a, "timeTaken") / tried),
                "avgtimetakenperquestionlong", tried == 0 ? 0 : Json.getLong(a, "timeTaken") / tried, "correct", Json.getLong(a, "correct"),
                "incorrect", Json.getLong(a, "incorrect"), "score", Json.getDouble(a, "score"), "unattempted", Json.getLong(a, "unattempted"));
    }

    private static Object topScorers(Req r) {
        long uid = r.uid();
        long qid = Json.getLong(test(r, "QuizId", "quizId"), "quizId");
        List<JsonObject> board = r.st.board(qid);
        JsonArray top = new JsonArray(), friends = new JsonArray();
        for (JsonObject a : board) {
            JsonObject u = r.st.userById(Json.getLong(a, "userId"));
            JsonObject row = obj("id", Json.getLong(a, "userId"), "userId", Json.getLong(a, "userId"), "name", Json.getString(u, "name"), "image", Json.getString(u, "sImage"),
                    "sImage", Json.getString(u, "sImage"), "rank", r.st.rank(board, Json.getDouble(a, "score")), "score", Json.round2(Json.getDouble(a, "score")), "contentType", "t");
            if (top.size() < 10) top.add(row);
            if (r.st.follows(uid, Json.getLong(a, "userId"))) friends.add(row);
        }
        JsonObject mine = r.st.lastDone(uid, qid);
        JsonObject avg = obj("percentage", 0, "accuracy", 0, "timetaken", "0", "avgtimetakenperquestion", "0", "correct", 0, "incorrect", 0, "score", 0, "unattempted", 0);
        if (!board.isEmpty()) {
            double[] s = new double[6];
            for (JsonObject a : board) {
                s[0] += Store.percentage(a);
                s[1] += Store.accuracy(a);
                s[2] += Json.getDouble(a, "timeTaken");
                s[3] += Json.getDouble(a, "correct");
                s[4] += Json.getDouble(a, "incorrect");
                s[5] += Json.getDouble(a, "score");
            }
            int n = board.size();
            avg = obj("percentage", Json.round2(s[0] / n), "accuracy", Json.round2(s[1] / n), "timetaken", String.valueOf((long) (s[2] / n)),
                    "avgtimetakenperquestion", "0", "correct", (int) (s[3] / n), "incorrect", (int) (s[4] / n), "score", Json.round2(s[5] / n), "unattempted", 0);
        }
        return obj("TopScorerList", top, "FriendResultList", friends, "comparisonwithTopper", obj("myresult", mine == null ? null : brief(mine),
                "otherresult", board.isEmpty() ? null : brief(board.get(0)), "avgresult", avg));
    }

    private static Object practiceStats(Req r, long qid, double score) {
        List<JsonObject> board = r.st.board(qid);
        double acc = 0, pct = 0, time = 0;
        for (JsonObject b : board) {
            acc += Store.accuracy(b);
            pct += Store.percentage(b);
            time += Json.getDouble(b, "timeTaken");
        }
        int n = Math.max(1, board.size());
        int lower = 0;
        for (JsonObject b : board) if (Json.getDouble(b, "score") < score) lower++;
        return obj("rank", r.st.rank(board, score), "totalAttempt", board.size(), "percentile", Json.round2(board.isEmpty() ? 100 : lower * 100.0 / board.size()),
                "avgaccuracy", Json.round2(acc / n), "avgpercentage", Json.round2(pct / n), "avgtimetaken", Json.round2(time / n));
    }

    /** Finished attempts of the user in the last `days` days (0 = all), optionally of one course. */
    static List<JsonObject> attempts(Store st, long uid, long courseId, int days) {
        long since = days > 0 ? st.now() - days * Store.DAY : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("attempts", "userId", uid)) {
            JsonObject t = st.test(Json.getString(a, "quizId"));
            if (a.has("end") && Json.getLong(a, "end") >= since && t != null && (courseId == 0 || Json.getLong(t, "courseId") == courseId)) out.add(a);
        }
        return out;
    }

    private static Object analysis(Req r) {
        r.user();
        long id = Json.getLong(r.target(), "userId");
        JsonObject n = analysisNew(r);
        JsonArray out = new JsonArray();
        out.add(row("test", "Total Unattempted Questions", Json.getString(n, "Unattempted")));
        out.add(row("test", "Correct : Incorrect", Json.getString(n, "Correct_Quest") + " : " + Json.getString(n, "Incorr_Quest")));
        out.add(row("test", "Tests Attempted", Json.getString(n, "Test_attempted")));
        out.add(row("test", "Average Accuracy", Json.getString(n, "Average_Accuracy")));
        out.add(row("test", "Average Percentile", Json.getString(n, "Average_Percentile")));
        out.add(row("test", "Average Rank", Json.getString(n, "Average_Rank")));
        out.add(row("content", "Docs and Videos Viewed", Json.getString(n, "Docs_and_Videos_Viewed")));
        out.add(row("content", "Learning Time", Json.getString(n, "LearningTime")));
        out.add(row("content", "Courses Enrolled", Json.getString(n, "Courses_Enrolled")));
        out.add(row("content", "Content Rated", Json.getString(n, "ContentRated")));
        // AnalysisAdapter shows an insight's Value
        for (var g : n.getAsJsonArray("InsightsGood")) out.add(row("insightsgoods", g.getAsString(), g.getAsString()));
        for (var b : n.getAsJsonArray("InsightsBad")) out.add(row("insightsbads", b.getAsString(), b.getAsString()));
        return out;
    }

    private static JsonObject row(String type, String name, String value) {
        return obj("AnalysisType", type, "Name", name, "Value", value, "show", true);
    }

    /** ResponseNewAnalysis: all counts as strings, from the stored attempts and time spent. */
    private static JsonObject analysisNew(Req r) {
        r.user();
        long id = Json.getLong(r.target(), "userId");
        List<JsonObject> done = attempts(r.st, id, 0, 0);
        double acc = 0, pctl = 0, rank = 0, time = 0;
        long right = 0, wrong = 0, skip = 0;
        for (JsonObject a : done) {
            List<JsonObject> b = r.st.board(Json.getLong(a, "quizId"));
            acc += Store.accuracy(a);
            pctl += r.st.percentile(b, Json.getDouble(a, "score"));
            rank += r.st.rank(b, Json.getDouble(a, "score"));
            time += Json.getDouble(a, "timeTaken");
            right += Json.getLong(a, "correct");
            wrong += Json.getLong(a, "incorrect");
            skip += Json.getLong(a, "unattempted");
        }
        int n = Math.max(1, done.size());
        long tried = right + wrong;
        List<String> good = new ArrayList<>(), bad = new ArrayList<>();
        if (!done.isEmpty()) (acc / n >= 60 ? good : bad).add(acc / n >= 60 ? "Your answers are mostly accurate" : "Your accuracy is below 60%");
        if (tried > 0 && time / tried < 60) good.add("You answer quickly");
        if (skip > tried) bad.add("You leave many questions unanswered");
        int created = 0, uploaded = 0, ratingsOnMine = 0, viewsOnMine = 0;
        for (JsonObject c : r.st.rows("courses")) if (Json.getLong(c, "ownerUserId") == id) created++;
        for (JsonObject c : r.st.rows("content"))
            if (Json.getLong(c, "authorUserId") == id) {
                uploaded++;
                ratingsOnMine += r.st.where("ratings", "conId", Json.getLong(c, "conId")).size();
                viewsOnMine += r.st.where("views", "conId", Json.getLong(c, "conId")).size();
            }
        long all = right + wrong + skip;
        return obj("Average_Accuracy", String.valueOf(Json.round2(acc / n)), "Average_Percentile", String.valueOf(Json.round2(pctl / n)),
                "Average_Rank", String.valueOf(Json.round2(rank / n)), "AverageTimePerQuestion", String.valueOf(tried == 0 ? 0 : (long) time / tried),
                "Test_attempted", String.valueOf(done.size()), "total_Attempted_Question", String.valueOf(tried),
                "Correct_Quest", String.valueOf(right), "Incorr_Quest", String.valueOf(wrong), "Unattempted", String.valueOf(skip),
                "Correct_Incorr_Quest", right + " : " + wrong, "Total_Tests_Time", String.valueOf((long) time),
                "LearningTime", AuthApi.minutes(r.st.readSeconds(id, null)), "Total_Docs_Time", AuthApi.minutes(r.st.readSeconds(id, null)),
                "Docs_and_Videos_Viewed", String.valueOf(AuthApi.viewedContent(r.st, id).size()),
                "Courses_Enrolled", String.valueOf(r.st.enrolledCourses(id).size()), "Courses_Created", String.valueOf(created),
                "ContentRated", String.valueOf(r.st.where("ratings", "userId", id).size()), "Docs_and_Videos_Uploaded", String.valueOf(uploaded),
                "Total_Ratings_On_My_Content", String.valueOf(ratingsOnMine), "Total_Views_On_My_Content", String.valueOf(viewsOnMine),
                "AttemptPercentage", String.valueOf(Json.round2(all == 0 ? 0 : tried * 100.0 / all)), "AttemptedQuestions", String.valueOf(tried),
                "TotalQuestions", String.valueOf(all), "IsQuickThinker", tried > 0 && time / tried < 60,
                "InsightsGood", Json.array(good), "InsightsBad", Json.array(bad));
    }

    private static Object courseStats(Req r, long courseId, long catId) {
        long uid = r.uid();
        int days = r.getInt("days");
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject a : attempts(r.st, uid, 0, days)) {
            JsonObject t = r.st.test(Json.getString(a, "quizId"));
            JsonObject c = r.st.course(Json.getLong(t, "courseId"));
            if ((courseId == 0 || Json.getLong(t, "courseId") == courseId) && (catId == 0 || Json.getLong(c, "catId") == catId)) done.add(a);
        }
        int totalTests = 0, totalDocs = 0, docsRead = 0;
        for (JsonObject t : r.st.rows("tests")) if (courseId == 0 || Json.getLong(t, "courseId") == courseId) totalTests++;
        for (JsonObject c : r.st.rows("content"))
            if (courseId == 0 || Json.getLong(c, "courseId") == courseId) {
                totalDocs++;
                if (r.st.viewed(uid, Json.getLong(c, "conId"))) docsRead++;
            }
        long right = 0, wrong = 0, questions = 0;
        double time = 0, acc = 0, pctl = 0, rank = 0;
        JsonArray results = new JsonArray();
        for (JsonObject a : done) {
            List<JsonObject> b = r.st.board(Json.getLong(a, "quizId"));
            right += Json.getLong(a, "correct");
            wrong += Json.getLong(a, "incorrect");
            questions += Json.getLong(a, "correct") + Json.getLong(a, "incorrect") + Json.getLong(a, "unattempted");
            time += Json.getDouble(a, "timeTaken");
            acc += Store.accuracy(a);
            pctl += r.st.percentile(b, Json.getDouble(a, "score"));
            rank += r.st.rank(b, Json.getDouble(a, "score"));
            JsonObject x = r.st.testJson(r.st.test(Json.getString(a, "quizId")), uid);
            x.addProperty("date", Store.fmt(Json.getLong(a, "end")));
            results.add(x);
        }
        int n = Math.max(1, done.size());
        return obj("totalTest", totalTests, "testAttempted", done.size(), "questions", questions, "questionAttempted", right + wrong,
                "correct", String.valueOf(right), "incorrect", String.valueOf(wrong), "timeTaken", String.valueOf((long) time),
                "avTimePerQue", String.valueOf(right + wrong == 0 ? 0 : (long) time / (right + wrong)), "avRank", Json.round2(rank / n),
                "avPercentile", String.valueOf(Json.round2(pctl / n)), "avAccuracy", String.valueOf(Json.round2(acc / n)), "results", results,
                "docRead", docsRead, "totalDocs", totalDocs);
    }

    /** Per topic of the course: right, wrong and skipped answers; weakest first. */
    private static List<JsonObject> weakTopics(Req r, long courseId, int days) {
        long uid = r.uid();
        Map<Long, int[]> counts = new LinkedHashMap<>();
        Map<Long, JsonObject> lastAttempt = new LinkedHashMap<>();
        for (JsonObject a : attempts(r.st, uid, courseId, days))
            for (JsonObject q : r.st.questions(Json.getLong(a, "quizId"))) {
                int g = Store.grade(q, answer(a, q));
                counts.computeIfAbsent(Json.getLong(q, "topicId"), k -> new int[3])[g > 0 ? 0 : g < 0 ? 1 : 2]++;
                lastAttempt.put(Json.getLong(q, "topicId"), a);
            }
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((tid, c) -> {
            JsonObject topic = r.st.find("topics", "topicId", tid);
            if (topic == null || c[1] + c[2] == 0) return;
            JsonObject a = lastAttempt.get(tid);
            JsonObject course = r.st.course(Json.getLong(topic, "courseId"));
            out.add(obj("topicId", tid, "topicName", Json.getString(topic, "name"), "topicParentId", 0, "correct", c[0], "inCorrect", c[1],
                    "unAttempted", c[2], "docCount", r.st.count("content", "topicId", tid, "contentType", "p"),
                    "vidCount", r.st.count("content", "topicId", tid, "contentType", "v"), "testCount", 1, "liveClassCount", 0,
                    "courseName", Json.getString(course, "title"), "quizGuid", Json.getString(r.st.test(Json.getString(a, "quizId")), "guid"),
                    "lastAttemptedDate", Store.dashed(Json.getLong(a, "end"))));
        });
        out.sort(Comparator.comparingInt(x -> Json.getInt(x, "correct") - Json.getInt(x, "inCorrect") - Json.getInt(x, "unAttempted")));
        return out;
    }

    /** How many runs of consecutive active days reached the given length (each run earns the badge once). */
    private static int streaksOf(Store st, long uid, int length) {
        int runs = 0, run = 0;
        LocalDate prev = null;
        for (String s : st.activeDays(uid)) {
            LocalDate d = LocalDate.parse(s);
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            if (run == length) runs++;
            prev = d;
        }
        return runs;
    }

    /** Tests of the course the user scored under 60% accuracy on. */
    private static List<JsonObject> weakTests(Req r, long courseId, int days) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : attempts(r.st, r.uid(), courseId, days)) {
            if (Store.accuracy(a) >= 60 && Json.getLong(a, "unattempted") == 0) continue;
            JsonObject t = r.st.test(Json.getString(a, "quizId"));
            out.add(obj("topicId", Json.getLong(t, "quizId"), "topicName", Json.getString(t, "title"), "topicParentId", 0, "correct", Json.getLong(a, "correct"),
                    "inCorrect", Json.getLong(a, "incorrect"), "unAttempted", Json.getLong(a, "unattempted"), "docCount", 0, "vidCount", 0, "testCount", 1,
                    "liveClassCount", 0, "courseName", Json.getString(r.st.course(Json.getLong(t, "courseId")), "title"), "quizGuid", Json.getString(t, "guid"),
                    "lastAttemptedDate", Store.dashed(Json.getLong(a, "end"))));
        }
        return out;
    }

    private static Object page(Req r, List<JsonObject> rows) {
        int page = Math.max(1, r.getInt("page")), from = Math.min(rows.size(), (page - 1) * 10), to = Math.min(rows.size(), from + 10);
        return obj("statusCode", "200", "topics", Json.array(rows.subList(from, to)), "showMore", to < rows.size());
    }

    private static Object streakDay(Req r, LocalDate d) {
        long uid = r.uid();
        if (d == null) d = LocalDate.now(Store.ZONE);
        return obj("date", d.format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)), "readTime", String.valueOf(r.st.readSeconds(uid, d.toString())),
                "readTime_web", "0", "streakcount", String.valueOf(r.st.streak(uid, d)), "totallearningdays", String.valueOf(r.st.activeDays(uid).size()));
    }
}
