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

import static stubserver.Json.o;

final class TestApi {
    private TestApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("CheckOneTimeAttempt", r -> {
            JsonObject t = test(r, "quizId", "QuizId");
            boolean first = firstTime(r.st, r.uid(), Json.l(t, "quizId"));
            return o("startOneTimeTest", first, "guid", Json.s(t, "guid"), "courseId", Json.s(t, "courseId"), "subCourseId", Json.s(t, "subCourseId"));
        });
        m.put("Test_StartQuiz", r -> {
            JsonObject t = test(r, "quizId", "quizguid");
            long uid = r.uid(), qid = Json.l(t, "quizId");
            boolean first = firstTime(r.st, uid, qid), open = r.st.openAttempt(uid, qid) != null, premium = Json.b(t, "premium");
            JsonObject x = r.st.testJson(t, uid);
            return o("id", qid, "guid", Json.s(t, "guid"), "title", Json.s(t, "title"), "ques", Json.l(x, "totalQues"), "time", Json.l(t, "time"),
                    "totalMarks", Json.l(x, "maxScore"), "courseId", Json.s(t, "courseId"), "subCourseId", Json.s(t, "subCourseId"), "currentBundleId", 0,
                    "isInfinity", false, "isPractice", Json.b(t, "practice"), "isAccessible", !premium, "isPurchasable", premium,
                    "isSecondAttempt", !first, "isResume", open, "isStarted", true, "isStartOneTimeTest", first, "isDateDependent", false,
                    "startDate", "", "endDate", "", "isExpired", false);
        });
        m.put("Test_Attempt", TestApi::attempt);
        m.put("Test_OneTime_SaveQuestionsAnswer", r -> {
            JsonObject a = open(r);
            save(r, a);
            return o("statusCode", "200", "message", "Saved");
        });
        m.put("Test_OneTime_SaveQuestionsAnswerMarkForReview", r -> {
            long uid = r.uid(), qid = r.l("quizid", "quizId"), ques = r.l("QuestionId");
            if (r.st.find("questions", "id", ques) == null) return o("status", 400, "message", "No such question");
            boolean removed = r.st.rows("marks").removeIf(x -> Json.l(x, "userId") == uid && Json.l(x, "questionId") == ques);
            if (!removed) r.st.add("marks", o("userId", uid, "quizId", qid, "questionId", ques));
            return o("status", 200, "message", removed ? "Removed from review" : "Marked for review");
        });
        m.put("Test_OneTime_EndQuiz", r -> {
            JsonObject a = open(r);
            if (r.has("QuestionId")) save(r, a);
            r.st.finish(a, r.s("submitreason").isEmpty() ? "submitted" : r.s("submitreason"), r.st.now());
            return o("statusCode", "200", "message", "Submitted", "score", Json.d(a, "score"));
        });
        m.put("ResetUserTestWithOutSaving", r -> {
            long uid = r.uid(), qid = Json.l(test(r, "quizId", "QuizId"), "quizId");
            r.st.rows("attempts").removeIf(a -> Json.l(a, "userId") == uid && Json.l(a, "quizId") == qid && !a.has("end"));
            return o("statusCode", "200", "message", "Reset");
        });
        m.put("Test_Result", TestApi::result);
        m.put("Test_Solutions", r -> {
            long uid = r.uid();
            JsonObject t = test(r, "QuizId", "quizId");
            JsonObject a = r.st.lastDone(uid, Json.l(t, "quizId"));
            return Json.map(r.st.questions(Json.l(t, "quizId")), q -> question(r.st, q, a, uid, true));
        });
        m.put("Test_Solutions_PerQuestion", r -> {
            JsonObject q = r.st.find("questions", "id", r.l("QuestionId"));
            if (q == null) throw new StubServer.Fail(400, "No such question");
            return question(r.st, q, r.st.lastDone(r.uid(), Json.l(q, "quizId")), r.uid(), true);
        });
        m.put("Test_TopScorers", TestApi::topScorers);
        m.put("quizResultPracticeStats", r -> practiceStats(r, Json.l(test(r, "QuizId", "quizId"), "quizId"), r.d("CurrentScore")));
        m.put("quizResultDynamicStats", r -> {
            List<JsonObject> dyn = r.st.rows("dynamicScores");
            double mine = r.d("CurrentScore"), max = Math.max(1, r.d("MaxScore"));
            int lower = 0;
            for (JsonObject d : dyn) if (Json.d(d, "score") < mine) lower++;
            r.st.add("dynamicScores", o("userId", r.uid(), "score", mine, "maxScore", max));
            return o("rank", dyn.size() - lower + 1, "totalAttempt", dyn.size() + 1, "percentile", Json.r2(dyn.isEmpty() ? 100 : lower * 100.0 / dyn.size()),
                    "avgaccuracy", Json.r2(mine * 100 / max), "avgpercentage", Json.r2(mine * 100 / max), "avgtimetaken", 0);
        });
        m.put("Test_AllResult", r -> {
            r.user();
            long id = Json.l(r.target(), "userId");
            return Json.map(doneTests(r.st, id), t -> r.st.testJson(t, id));
        });
        m.put("Test_OtherUsersTopResults", r -> {
            r.user();
            long id = Json.l(r.target(), "userId");
            List<JsonObject> done = doneTests(r.st, id);
            done.sort(Comparator.comparingDouble(t -> -Store.percentage(r.st.lastDone(id, Json.l(t, "quizId")))));
            return Json.map(done, t -> Json.pick(r.st.testJson(t, id), "id", "guid", "title", "score", "maxScore", "date"));
        });
        m.put("TestAttempted", r -> {
            r.user();
            long id = Json.l(r.target(), "userId");
            List<JsonObject> done = doneTests(r.st, id);
            int page = Math.max(1, r.i("page")), from = Math.min(done.size(), (page - 1) * 10), to = Math.min(done.size(), from + 10);
            JsonArray out = new JsonArray();
            for (JsonObject t : done.subList(from, to)) out.add(r.st.testJson(t, id));
            return o("statusCode", "200", "test", out, "showMore", to < done.size());
        });
        m.put("Test_GetAttemptedQuizListId", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : doneTests(r.st, r.uid())) out.add(o("id", Json.s(t, "quizId"), "title", Json.s(t, "title")));
            return o("list", out);
        });
        m.put("Test_GetAllQuestionsList", r -> {
            List<JsonObject> qs = r.st.questions(r.l("testId", "quizId"));
            int page = Math.max(1, r.i("pageNumber")), from = Math.min(qs.size(), (page - 1) * 10), to = Math.min(qs.size(), from + 10);
            JsonArray out = new JsonArray();
            for (JsonObject q : qs.subList(from, to)) out.add(question(r.st, q, null, 0, false));
            return o("list", out, "isLoadMore", to < qs.size());
        });
        m.put("Test_MarkedForReview", r -> set(r, marked(r, 0), "Marked for review"));
        m.put("Test_MarkedForReview_Quiz", r -> set(r, marked(r, r.l("quizId")), "Marked for review"));
        m.put("Test_MarkedForReview_TestList", r -> {
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject x : r.st.where("marks", "userId", r.uid()))
                if (!seen.contains(Json.l(x, "quizId")) && r.st.test(Json.s(x, "quizId")) != null) {
                    seen.add(Json.l(x, "quizId"));
                    out.add(r.st.testJson(r.st.test(Json.s(x, "quizId")), r.uid()));
                }
            return out;
        });
        m.put("Test_Dynamic_Course", r -> {
            List<JsonObject> pool = CatalogApi.bank(r.st, r.has("chapterIds") ? r.s("chapterIds") : r.s("couId"));
            int level = r.i("quesLevel");
            if (level >= 1 && level <= 3) pool.removeIf(q -> Json.i(q, "difficulty") != level);
            Collections.shuffle(pool, new Random(r.st.rnd.nextLong()));
            int n = Math.max(1, r.has("count") ? r.i("count") : r.i("limit"));
            r.st.add("dynamic", o("userId", r.uid(), "courseId", r.l("couId"), "score", 0));
            return set(r, pool.subList(0, Math.min(n, pool.size())), "Practice set");
        });
        m.put("Dynamic_Test_IncorrectQuestions", r -> {
            JsonObject a = r.st.lastDone(r.uid(), Json.l(test(r, "quizId", "QuizId"), "quizId"));
            List<JsonObject> wrong = new ArrayList<>();
            if (a != null)
                for (JsonObject q : r.st.questions(Json.l(a, "quizId")))
                    if (Store.grade(q, answer(a, q)) < 0) wrong.add(q);
            return set(r, wrong, "Incorrect questions");
        });
        m.put("Test_Start_Topic", r -> {
            List<JsonObject> qs = r.st.where("questions", "topicId", r.l("topicId"));
            JsonObject topic = r.st.find("topics", "topicId", r.l("topicId"));
            return set(r, qs, topic == null ? "Topic test" : Json.s(topic, "name"));
        });
        m.put("DynamicTest_show", r -> o("isDynamicTestButtonShow", true));
        m.put("GetUserDynamicTestCount", r -> o("dynamicTestCount", r.st.where("dynamic", "userId", r.uid()).size()));
        m.put("Testing_Dynamic_Course_data", r -> {
            JsonArray courses = new JsonArray(), dyn = new JsonArray();
            for (JsonObject c : r.st.rows("courses")) {
                if (CatalogApi.bank(r.st, Json.s(c, "courseId")).isEmpty()) continue;
                courses.add(o("courseId", Json.l(c, "courseId"), "courseName", Json.s(c, "title"), "image", Json.s(c, "image")));
                dyn.add(o("couId", Json.s(c, "courseId"), "title", Json.s(c, "title"), "conversion", 0,
                        "purchaseCount", r.st.where("dynamic", "courseId", Json.l(c, "courseId")).size()));
            }
            return o("courses", courses, "dynamicTest", dyn);
        });
        m.put("Testing_UnAttemptedTestWithCourseIdWithObject", r -> {
            long uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject t : r.st.sorted(r.st.where("tests", "courseId", r.l("courseId")), "sortOrder"))
                if (r.st.lastDone(uid, Json.l(t, "quizId")) == null) out.add(r.st.testJson(t, uid));
            return o("currentBundleId", 0, "testlist", out);
        });
        m.put("Test_ReportQuestion", r -> {
            r.user();
            r.st.log("questionReports", r);
            return o("status", 200, "headerText", "Thank you", "message", "We will review this question.");
        });
        m.put("UpdateTestRating", r -> {
            JsonObject a = r.st.lastDone(r.uid(), Json.l(test(r, "quizid", "QuizId"), "quizId"));
            if (a == null) return o("status", 400, "message", "Finish the test before rating it");
            a.addProperty("rating", r.i("rating"));
            a.addProperty("ratingMessage", r.s("message"));
            return o("status", 200, "message", "Thanks for rating");
        });
        m.put("UserProfile_Analysis", TestApi::analysis);
        m.put("UserProfile_Analysis_New", TestApi::analysisNew);
        m.put("Course_stats", r -> courseStats(r, r.l("courseId"), 0));
        m.put("Category_stats", r -> courseStats(r, r.l("courseId"), r.l("catId")));
        m.put("coursesListForStatsFilter", r -> {
            r.user();
            long id = Json.l(r.target(), "userId");
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject t : doneTests(r.st, id)) {
                JsonObject c = r.st.course(Json.l(t, "courseId"));
                if (c != null && !seen.contains(Json.l(c, "courseId"))) {
                    seen.add(Json.l(c, "courseId"));
                    out.add(o("couId", Json.l(c, "courseId"), "couIcon", Json.s(c, "image"), "title", Json.s(c, "title")));
                }
            }
            return o("list", out);
        });
        m.put("User_WeakSections_Pagination", r -> page(r, weakTopics(r, r.l("courseId"), r.i("days"))));
        m.put("User_WeakTests_Pagination", r -> page(r, weakTests(r, r.l("courseId"), r.i("days"))));
        m.put("User_WeakTopicAndTests", r -> o("topics", Json.a(weakTopics(r, r.l("courseId"), 0)), "test", Json.a(weakTests(r, r.l("courseId"), 0))));
        m.put("DailyStreakData", r -> streakDay(r, Store.parseDay(r.s("date"))));
        m.put("LastStreakdata", r -> {
            var days = r.st.activeDays(r.uid());
            return streakDay(r, days.isEmpty() ? null : LocalDate.parse(days.last()));
        });
        m.put("GetStreakUserData", r -> {
            long uid = r.uid();
            LocalDate today = LocalDate.now(Store.ZONE), end = Store.parseDay(r.s("endDate")), start = Store.parseDay(r.s("startDate"));
            if (end == null) end = today;
            if (start == null || start.isAfter(end)) start = end.minusDays(6);
            DateTimeFormatter f = r.s("startDate").contains("/") ? Store.APP_DATE : DateTimeFormatter.ISO_LOCAL_DATE;
            JsonArray out = new JsonArray();
            for (LocalDate d = start; !d.isAfter(end) && out.size() < 400; d = d.plusDays(1))
                out.add(o("date", f.format(d), "readTime", String.valueOf(r.st.readSeconds(uid, d.toString())), "isToday", d.equals(today)));
            return out;
        });
        m.put("GetStreakUserData_LeaderboardWithBadges", r -> {
            long uid = r.uid();
            int docs = 0, vids = 0, tests = doneTests(r.st, uid).size();
            for (JsonObject c : AuthApi.viewedContent(r.st, uid)) if (Json.s(c, "contentType").equals("v")) vids++; else docs++;
            int longest = r.st.longestStreak(uid);
            return o("userId", String.valueOf(uid), "docCount", String.valueOf(docs), "videoCount", String.valueOf(vids), "testCount", String.valueOf(tests),
                    "streakCount", String.valueOf(r.st.streak(uid, LocalDate.now(Store.ZONE))), "longestStreakCount", String.valueOf(longest),
                    "totalReadTime", String.valueOf(r.st.readSeconds(uid, null)), "totallearningdays", String.valueOf(r.st.activeDays(uid).size()),
                    "threeStreaksCount", streaksOf(r.st, uid, 3), "fiveStreaksCount", streaksOf(r.st, uid, 5), "sevenStreaksCount", streaksOf(r.st, uid, 7));
        });
        m.put("SaveStreakData", r -> {
            r.uid();
            return o("status", 200, "message", "Streak is computed from time spent");
        });
    }

    static JsonObject test(Req r, String... keys) {
        JsonObject t = null;
        for (String k : keys) if (t == null && r.has(k)) t = r.st.test(r.s(k));
        if (t == null && r.has("quizguid", "quizGuid")) t = r.st.test(r.s("quizguid", "quizGuid"));
        if (t == null) throw new StubServer.Fail(400, "This test is not available");
        return t;
    }

    static boolean firstTime(Store st, long uid, long qid) {
        for (JsonObject a : st.where("attempts", "userId", uid))
            if (Json.l(a, "quizId") == qid && a.has("end") && Json.s(a, "mode").equals("onetime")) return false;
        return true;
    }

    static List<JsonObject> doneTests(Store st, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.rows("tests")) if (st.lastDone(uid, Json.l(t, "quizId")) != null) out.add(t);
        out.sort(Comparator.comparingLong(t -> -Json.l(st.lastDone(uid, Json.l(t, "quizId")), "end")));
        return out;
    }

    static String answer(JsonObject attempt, JsonObject q) {
        if (attempt == null) return "N";
        JsonObject a = attempt.getAsJsonObject("answers").getAsJsonObject(Json.s(q, "id"));
        return a == null || Json.s(a, "v").isEmpty() ? "N" : Json.s(a, "v");
    }

    /** The app's Question; the user's answer and time come from the attempt, if any. */
    static JsonObject question(Store st, JsonObject q, JsonObject attempt, long uid, boolean withSolution) {
        String user = answer(attempt, q);
        int g = Store.grade(q, user);
        long time = 0, total = 0, n = 0;
        if (attempt != null && attempt.getAsJsonObject("answers").has(Json.s(q, "id")))
            time = Json.l(attempt.getAsJsonObject("answers").getAsJsonObject(Json.s(q, "id")), "t");
        for (JsonObject a : st.where("attempts", "quizId", Json.l(q, "quizId"))) {
            JsonObject x = a.has("end") ? a.getAsJsonObject("answers").getAsJsonObject(Json.s(q, "id")) : null;
            if (x != null) {
                total += Json.l(x, "t");
                n++;
            }
        }
        boolean marked = false;
        for (JsonObject mk : st.where("marks", "questionId", Json.l(q, "id"))) if (Json.l(mk, "userId") == uid) marked = true;
        JsonObject forum = st.find("forum", "questionId", Json.l(q, "id"));
        return o("id", Json.l(q, "id"), "quizId", Json.l(q, "quizId"), "order", Json.l(q, "order"), "section", Json.s(q, "section"),
                "title", Json.s(q, "title"), "ques", Json.s(q, "title"), "quesText", "", "a", Json.s(q, "a"), "b", Json.s(q, "b"),
                "c", Json.s(q, "c"), "d", Json.s(q, "d"), "e", Json.s(q, "e"), "answerType", Json.i(q, "answerType"), "answer", Json.s(q, "answer"),
                "userAnswer", user, "marks", Json.s(q, "marks"), "negative", Json.s(q, "negative"), "sol", withSolution ? Json.s(q, "sol") : "",
                "questionDifficultyLevel", Json.i(q, "difficulty"), "timeTaken", time, "avgTime", (n == 0 ? 0 : total / n / 1000) + " s",
                "status", g > 0 ? 1 : g < 0 ? 2 : 0, "score", g > 0 ? Json.d(q, "marks") : g < 0 ? -Json.d(q, "negative") : 0,
                "marked", marked ? "1" : "0", "forumId", forum == null ? "" : Json.s(forum, "postId"), "headerText", "", "message", "", "isBlocked", false);
    }

    /** AttemptQuiz for a question set that is not a stored attempt (dynamic, topic, review sets). */
    static JsonObject set(Req r, List<JsonObject> qs, String title) {
        JsonArray list = new JsonArray();
        long uid = r.uid();
        for (JsonObject q : qs) list.add(question(r.st, q, null, uid, true));
        return o("id", 0, "title", title, "ques", list, "questions", list, "remainingSeconds", qs.size() * 90, "currentBundleId", 0,
                "isInfinity", false, "isUseCalculator", "0", "attemptLimit", qs.isEmpty() ? 99 : 0, "attemptMessage", qs.isEmpty() ? "No questions found" : "");
    }

    private static List<JsonObject> marked(Req r, long quizId) {
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject x : r.st.where("marks", "userId", r.uid()))
            if (quizId == 0 || Json.l(x, "quizId") == quizId) {
                JsonObject q = r.st.find("questions", "id", Json.l(x, "questionId"));
                if (q != null) qs.add(q);
            }
        return qs;
    }

    /** Starts or resumes the one-time attempt; a user who finished it gets a practice attempt. */
    private static Object attempt(Req r) {
        JsonObject t = test(r, "quizguid", "quizId", "QuizId");
        long uid = r.uid(), qid = Json.l(t, "quizId");
        if (Json.b(t, "premium"))
            return o("id", qid, "title", Json.s(t, "title"), "questions", new JsonArray(), "ques", new JsonArray(), "remainingSeconds", 0,
                    "currentBundleId", 0, "isInfinity", false, "attemptLimit", 99, "attemptMessage", "This test is part of a paid plan, which is not available here.");
        JsonObject a = r.st.openAttempt(uid, qid);
        if (a == null) {
            r.st.rows("attempts").removeIf(x -> Json.l(x, "userId") == uid && Json.l(x, "quizId") == qid && !x.has("end"));
            a = r.st.add("attempts", o("attemptId", r.st.nextId("attempts", "attemptId"), "userId", uid, "quizId", qid,
                    "mode", firstTime(r.st, uid, qid) ? "onetime" : "practice", "start", r.st.now(), "answers", new JsonObject(),
                    "sourceType", r.s("sourceType"), "sourceId", r.s("sourceId")));
        }
        long remaining = Math.max(0, Json.l(t, "time") * 60 - (r.st.now() - Json.l(a, "start")) / 1000);
        JsonArray list = new JsonArray();
        for (JsonObject q : r.st.questions(qid)) {
            JsonObject x = question(r.st, q, a, uid, !Json.s(a, "mode").equals("onetime"));
            if (Json.s(x, "userAnswer").equals("N")) x.addProperty("userAnswer", ""); // the app restores any non-empty answer
            list.add(x);
        }
        return o("id", qid, "attemptId", Json.l(a, "attemptId"), "title", Json.s(t, "title"), "questions", list, "ques", list,
                "remainingSeconds", remaining, "currentBundleId", 0, "isInfinity", false, "isUseCalculator", Json.b(t, "calculator") ? "1" : "0",
                "attemptLimit", 0, "attemptMessage", "", "mode", Json.s(a, "mode"));
    }

    private static JsonObject open(Req r) {
        JsonObject t = test(r, "quizid", "quizId", "quizGuid");
        JsonObject a = r.st.openAttempt(r.uid(), Json.l(t, "quizId"));
        if (a == null) throw new StubServer.Fail(400, "This test is not in progress");
        return a;
    }

    private static void save(Req r, JsonObject a) {
        JsonObject q = r.st.find("questions", "id", r.l("QuestionId"));
        if (q == null || Json.l(q, "quizId") != Json.l(a, "quizId")) throw new StubServer.Fail(400, "No such question in this test");
        JsonObject ans = o("v", r.s("selectedValue"), "t", r.l("timeTaken"));
        JsonObject old = a.getAsJsonObject("answers").getAsJsonObject(Json.s(q, "id"));
        if (old != null && !r.has("timeTaken")) ans.addProperty("t", Json.l(old, "t"));
        a.getAsJsonObject("answers").add(Json.s(q, "id"), ans);
    }

    private static Object result(Req r) {
        long uid = r.uid();
        JsonObject t = test(r, "QuizId", "quizId");
        long qid = Json.l(t, "quizId");
        JsonObject a = r.st.lastDone(uid, qid);
        if (a == null) throw new StubServer.Fail(400, "No result yet: finish the test first");
        List<JsonObject> board = r.st.board(qid);
        double sc = Json.d(a, "score"), acc = 0, pct = 0, time = 0;
        for (JsonObject b : board) {
            acc += Store.accuracy(b);
            pct += Store.percentage(b);
            time += Json.d(b, "timeTaken");
        }
        int n = Math.max(1, board.size());
        int[] cnt = new int[4], ok = new int[4];
        Map<String, double[]> sections = new LinkedHashMap<>();
        for (JsonObject q : r.st.questions(qid)) {
            int lvl = Math.max(1, Math.min(3, Json.i(q, "difficulty")));
            int g = Store.grade(q, answer(a, q));
            cnt[lvl]++;
            if (g > 0) ok[lvl]++;
            double[] s = sections.computeIfAbsent(Json.s(q, "section"), k -> new double[5]);
            s[g > 0 ? 0 : g < 0 ? 1 : 2]++;
            s[3] += g > 0 ? Json.d(q, "marks") : g < 0 ? -Json.d(q, "negative") : 0;
            s[4] += Json.d(q, "marks");
        }
        JsonArray sec = new JsonArray();
        sections.forEach((k, s) -> sec.add(o("sectionName", k, "correct", (int) s[0], "incorrect", (int) s[1], "unattempted", (int) s[2],
                "score", String.valueOf(Json.r2(s[3])), "totalMarks", String.valueOf(Json.r2(s[4])))));
        JsonObject u = r.user();
        JsonObject co = r.st.course(Json.l(t, "courseId"));
        return o("quizId", qid, "title", Json.s(t, "title"), "userName", Json.s(u, "name"), "totalScore", String.valueOf(Json.r2(sc)),
                "score", Json.r2(sc), "total", String.valueOf(Json.l(a, "correct") + Json.l(a, "incorrect") + Json.l(a, "unattempted")), "maxMarks", String.valueOf(Json.r2(Json.d(a, "maxMarks"))),
                "correct", String.valueOf(Json.l(a, "correct")), "incorrect", String.valueOf(Json.l(a, "incorrect")), "unattempted", Json.l(a, "unattempted"),
                "accuracy", String.valueOf(Json.r2(Store.accuracy(a))), "percentage", String.valueOf(Json.r2(Store.percentage(a))),
                "percentile", String.valueOf(Json.r2(r.st.percentile(board, sc))), "rankinAll", String.valueOf(r.st.rank(board, sc)),
                "maxRank", String.valueOf(Math.max(board.size(), 1)), "timeTaken", String.valueOf(Json.l(a, "timeTaken")),
                "avgAccuracy", String.valueOf(Json.r2(acc / n)), "avgPercentage", String.valueOf(Json.r2(pct / n)), "avgTimeTaken", String.valueOf(Json.r2(time / n)),
                "easyQuesCount", cnt[1], "easyCorrectQuesCount", ok[1], "mediumQuesCount", cnt[2], "mediumCorrectQuesCount", ok[2],
                "hardQuesCount", cnt[3], "hardCorrectQuesCount", ok[3], "sectionRelatedData", sec, "catName", r.st.catName(Json.l(co, "catId")),
                "currentBundleId", 0, "isInfinity", false, "isShowWait", false, "isShowResult", true,
                "resultDate", Store.date(Json.l(a, "end")), "resultTime", Store.fmt(Json.l(a, "end")), "isUserRated", a.has("rating"));
    }

    private static JsonObject brief(JsonObject a) {
        long tried = Json.l(a, "correct") + Json.l(a, "incorrect");
        return o("percentage", Json.r2(Store.percentage(a)), "accuracy", Json.r2(Store.accuracy(a)), "timetaken", String.valueOf(Json.l(a, "timeTaken")),
                "avgtimetakenperquestion", String.valueOf(tried == 0 ? 0 : Json.l(a, "timeTaken") / tried),
                "avgtimetakenperquestionlong", tried == 0 ? 0 : Json.l(a, "timeTaken") / tried, "correct", Json.l(a, "correct"),
                "incorrect", Json.l(a, "incorrect"), "score", Json.d(a, "score"), "unattempted", Json.l(a, "unattempted"));
    }

    private static Object topScorers(Req r) {
        long uid = r.uid();
        long qid = Json.l(test(r, "QuizId", "quizId"), "quizId");
        List<JsonObject> board = r.st.board(qid);
        JsonArray top = new JsonArray(), friends = new JsonArray();
        for (JsonObject a : board) {
            JsonObject u = r.st.userById(Json.l(a, "userId"));
            JsonObject row = o("id", Json.l(a, "userId"), "userId", Json.l(a, "userId"), "name", Json.s(u, "name"), "image", Json.s(u, "sImage"),
                    "sImage", Json.s(u, "sImage"), "rank", r.st.rank(board, Json.d(a, "score")), "score", Json.r2(Json.d(a, "score")), "contentType", "t");
            if (top.size() < 10) top.add(row);
            if (r.st.follows(uid, Json.l(a, "userId"))) friends.add(row);
        }
        JsonObject mine = r.st.lastDone(uid, qid);
        JsonObject avg = o("percentage", 0, "accuracy", 0, "timetaken", "0", "avgtimetakenperquestion", "0", "correct", 0, "incorrect", 0, "score", 0, "unattempted", 0);
        if (!board.isEmpty()) {
            double[] s = new double[6];
            for (JsonObject a : board) {
                s[0] += Store.percentage(a);
                s[1] += Store.accuracy(a);
                s[2] += Json.d(a, "timeTaken");
                s[3] += Json.d(a, "correct");
                s[4] += Json.d(a, "incorrect");
                s[5] += Json.d(a, "score");
            }
            int n = board.size();
            avg = o("percentage", Json.r2(s[0] / n), "accuracy", Json.r2(s[1] / n), "timetaken", String.valueOf((long) (s[2] / n)),
                    "avgtimetakenperquestion", "0", "correct", (int) (s[3] / n), "incorrect", (int) (s[4] / n), "score", Json.r2(s[5] / n), "unattempted", 0);
        }
        return o("TopScorerList", top, "FriendResultList", friends, "comparisonwithTopper", o("myresult", mine == null ? null : brief(mine),
                "otherresult", board.isEmpty() ? null : brief(board.get(0)), "avgresult", avg));
    }

    private static Object practiceStats(Req r, long qid, double score) {
        List<JsonObject> board = r.st.board(qid);
        double acc = 0, pct = 0, time = 0;
        for (JsonObject b : board) {
            acc += Store.accuracy(b);
            pct += Store.percentage(b);
            time += Json.d(b, "timeTaken");
        }
        int n = Math.max(1, board.size());
        int lower = 0;
        for (JsonObject b : board) if (Json.d(b, "score") < score) lower++;
        return o("rank", r.st.rank(board, score), "totalAttempt", board.size(), "percentile", Json.r2(board.isEmpty() ? 100 : lower * 100.0 / board.size()),
                "avgaccuracy", Json.r2(acc / n), "avgpercentage", Json.r2(pct / n), "avgtimetaken", Json.r2(time / n));
    }

    /** Finished attempts of the user in the last `days` days (0 = all), optionally of one course. */
    static List<JsonObject> attempts(Store st, long uid, long courseId, int days) {
        long since = days > 0 ? st.now() - days * Store.DAY : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("attempts", "userId", uid)) {
            JsonObject t = st.test(Json.s(a, "quizId"));
            if (a.has("end") && Json.l(a, "end") >= since && t != null && (courseId == 0 || Json.l(t, "courseId") == courseId)) out.add(a);
        }
        return out;
    }

    private static Object analysis(Req r) {
        r.user();
        long id = Json.l(r.target(), "userId");
        JsonObject n = analysisNew(r);
        JsonArray out = new JsonArray();
        out.add(row("test", "Total Unattempted Questions", Json.s(n, "Unattempted")));
        out.add(row("test", "Correct : Incorrect", Json.s(n, "Correct_Quest") + " : " + Json.s(n, "Incorr_Quest")));
        out.add(row("test", "Tests Attempted", Json.s(n, "Test_attempted")));
        out.add(row("test", "Average Accuracy", Json.s(n, "Average_Accuracy")));
        out.add(row("test", "Average Percentile", Json.s(n, "Average_Percentile")));
        out.add(row("test", "Average Rank", Json.s(n, "Average_Rank")));
        out.add(row("content", "Docs and Videos Viewed", Json.s(n, "Docs_and_Videos_Viewed")));
        out.add(row("content", "Learning Time", Json.s(n, "LearningTime")));
        out.add(row("content", "Courses Enrolled", Json.s(n, "Courses_Enrolled")));
        out.add(row("content", "Content Rated", Json.s(n, "ContentRated")));
        // AnalysisAdapter shows an insight's Value
        for (var g : n.getAsJsonArray("InsightsGood")) out.add(row("insightsgoods", g.getAsString(), g.getAsString()));
        for (var b : n.getAsJsonArray("InsightsBad")) out.add(row("insightsbads", b.getAsString(), b.getAsString()));
        return out;
    }

    private static JsonObject row(String type, String name, String value) {
        return o("AnalysisType", type, "Name", name, "Value", value, "show", true);
    }

    /** ResponseNewAnalysis: all counts as strings, from the stored attempts and time spent. */
    private static JsonObject analysisNew(Req r) {
        r.user();
        long id = Json.l(r.target(), "userId");
        List<JsonObject> done = attempts(r.st, id, 0, 0);
        double acc = 0, pctl = 0, rank = 0, time = 0;
        long right = 0, wrong = 0, skip = 0;
        for (JsonObject a : done) {
            List<JsonObject> b = r.st.board(Json.l(a, "quizId"));
            acc += Store.accuracy(a);
            pctl += r.st.percentile(b, Json.d(a, "score"));
            rank += r.st.rank(b, Json.d(a, "score"));
            time += Json.d(a, "timeTaken");
            right += Json.l(a, "correct");
            wrong += Json.l(a, "incorrect");
            skip += Json.l(a, "unattempted");
        }
        int n = Math.max(1, done.size());
        long tried = right + wrong;
        List<String> good = new ArrayList<>(), bad = new ArrayList<>();
        if (!done.isEmpty()) (acc / n >= 60 ? good : bad).add(acc / n >= 60 ? "Your answers are mostly accurate" : "Your accuracy is below 60%");
        if (tried > 0 && time / tried < 60) good.add("You answer quickly");
        if (skip > tried) bad.add("You leave many questions unanswered");
        int created = 0, uploaded = 0, ratingsOnMine = 0, viewsOnMine = 0;
        for (JsonObject c : r.st.rows("courses")) if (Json.l(c, "ownerUserId") == id) created++;
        for (JsonObject c : r.st.rows("content"))
            if (Json.l(c, "authorUserId") == id) {
                uploaded++;
                ratingsOnMine += r.st.where("ratings", "conId", Json.l(c, "conId")).size();
                viewsOnMine += r.st.where("views", "conId", Json.l(c, "conId")).size();
            }
        long all = right + wrong + skip;
        return o("Average_Accuracy", String.valueOf(Json.r2(acc / n)), "Average_Percentile", String.valueOf(Json.r2(pctl / n)),
                "Average_Rank", String.valueOf(Json.r2(rank / n)), "AverageTimePerQuestion", String.valueOf(tried == 0 ? 0 : (long) time / tried),
                "Test_attempted", String.valueOf(done.size()), "total_Attempted_Question", String.valueOf(tried),
                "Correct_Quest", String.valueOf(right), "Incorr_Quest", String.valueOf(wrong), "Unattempted", String.valueOf(skip),
                "Correct_Incorr_Quest", right + " : " + wrong, "Total_Tests_Time", String.valueOf((long) time),
                "LearningTime", AuthApi.minutes(r.st.readSeconds(id, null)), "Total_Docs_Time", AuthApi.minutes(r.st.readSeconds(id, null)),
                "Docs_and_Videos_Viewed", String.valueOf(AuthApi.viewedContent(r.st, id).size()),
                "Courses_Enrolled", String.valueOf(r.st.enrolledCourses(id).size()), "Courses_Created", String.valueOf(created),
                "ContentRated", String.valueOf(r.st.where("ratings", "userId", id).size()), "Docs_and_Videos_Uploaded", String.valueOf(uploaded),
                "Total_Ratings_On_My_Content", String.valueOf(ratingsOnMine), "Total_Views_On_My_Content", String.valueOf(viewsOnMine),
                "AttemptPercentage", String.valueOf(Json.r2(all == 0 ? 0 : tried * 100.0 / all)), "AttemptedQuestions", String.valueOf(tried),
                "TotalQuestions", String.valueOf(all), "IsQuickThinker", tried > 0 && time / tried < 60,
                "InsightsGood", Json.a(good), "InsightsBad", Json.a(bad));
    }

    private static Object courseStats(Req r, long courseId, long catId) {
        long uid = r.uid();
        int days = r.i("days");
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject a : attempts(r.st, uid, 0, days)) {
            JsonObject t = r.st.test(Json.s(a, "quizId"));
            JsonObject c = r.st.course(Json.l(t, "courseId"));
            if ((courseId == 0 || Json.l(t, "courseId") == courseId) && (catId == 0 || Json.l(c, "catId") == catId)) done.add(a);
        }
        int totalTests = 0, totalDocs = 0, docsRead = 0;
        for (JsonObject t : r.st.rows("tests")) if (courseId == 0 || Json.l(t, "courseId") == courseId) totalTests++;
        for (JsonObject c : r.st.rows("content"))
            if (courseId == 0 || Json.l(c, "courseId") == courseId) {
                totalDocs++;
                if (r.st.viewed(uid, Json.l(c, "conId"))) docsRead++;
            }
        long right = 0, wrong = 0, questions = 0;
        double time = 0, acc = 0, pctl = 0, rank = 0;
        JsonArray results = new JsonArray();
        for (JsonObject a : done) {
            List<JsonObject> b = r.st.board(Json.l(a, "quizId"));
            right += Json.l(a, "correct");
            wrong += Json.l(a, "incorrect");
            questions += Json.l(a, "correct") + Json.l(a, "incorrect") + Json.l(a, "unattempted");
            time += Json.d(a, "timeTaken");
            acc += Store.accuracy(a);
            pctl += r.st.percentile(b, Json.d(a, "score"));
            rank += r.st.rank(b, Json.d(a, "score"));
            JsonObject x = r.st.testJson(r.st.test(Json.s(a, "quizId")), uid);
            x.addProperty("date", Store.fmt(Json.l(a, "end")));
            results.add(x);
        }
        int n = Math.max(1, done.size());
        return o("totalTest", totalTests, "testAttempted", done.size(), "questions", questions, "questionAttempted", right + wrong,
                "correct", String.valueOf(right), "incorrect", String.valueOf(wrong), "timeTaken", String.valueOf((long) time),
                "avTimePerQue", String.valueOf(right + wrong == 0 ? 0 : (long) time / (right + wrong)), "avRank", Json.r2(rank / n),
                "avPercentile", String.valueOf(Json.r2(pctl / n)), "avAccuracy", String.valueOf(Json.r2(acc / n)), "results", results,
                "docRead", docsRead, "totalDocs", totalDocs);
    }

    /** Per topic of the course: right, wrong and skipped answers; weakest first. */
    private static List<JsonObject> weakTopics(Req r, long courseId, int days) {
        long uid = r.uid();
        Map<Long, int[]> counts = new LinkedHashMap<>();
        Map<Long, JsonObject> lastAttempt = new LinkedHashMap<>();
        for (JsonObject a : attempts(r.st, uid, courseId, days))
            for (JsonObject q : r.st.questions(Json.l(a, "quizId"))) {
                int g = Store.grade(q, answer(a, q));
                counts.computeIfAbsent(Json.l(q, "topicId"), k -> new int[3])[g > 0 ? 0 : g < 0 ? 1 : 2]++;
                lastAttempt.put(Json.l(q, "topicId"), a);
            }
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((tid, c) -> {
            JsonObject topic = r.st.find("topics", "topicId", tid);
            if (topic == null || c[1] + c[2] == 0) return;
            JsonObject a = lastAttempt.get(tid);
            JsonObject course = r.st.course(Json.l(topic, "courseId"));
            out.add(o("topicId", tid, "topicName", Json.s(topic, "name"), "topicParentId", 0, "correct", c[0], "inCorrect", c[1],
                    "unAttempted", c[2], "docCount", r.st.count("content", "topicId", tid, "contentType", "p"),
                    "vidCount", r.st.count("content", "topicId", tid, "contentType", "v"), "testCount", 1, "liveClassCount", 0,
                    "courseName", Json.s(course, "title"), "quizGuid", Json.s(r.st.test(Json.s(a, "quizId")), "guid"),
                    "lastAttemptedDate", Store.dashed(Json.l(a, "end"))));
        });
        out.sort(Comparator.comparingInt(x -> Json.i(x, "correct") - Json.i(x, "inCorrect") - Json.i(x, "unAttempted")));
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
            if (Store.accuracy(a) >= 60 && Json.l(a, "unattempted") == 0) continue;
            JsonObject t = r.st.test(Json.s(a, "quizId"));
            out.add(o("topicId", Json.l(t, "quizId"), "topicName", Json.s(t, "title"), "topicParentId", 0, "correct", Json.l(a, "correct"),
                    "inCorrect", Json.l(a, "incorrect"), "unAttempted", Json.l(a, "unattempted"), "docCount", 0, "vidCount", 0, "testCount", 1,
                    "liveClassCount", 0, "courseName", Json.s(r.st.course(Json.l(t, "courseId")), "title"), "quizGuid", Json.s(t, "guid"),
                    "lastAttemptedDate", Store.dashed(Json.l(a, "end"))));
        }
        return out;
    }

    private static Object page(Req r, List<JsonObject> rows) {
        int page = Math.max(1, r.i("page")), from = Math.min(rows.size(), (page - 1) * 10), to = Math.min(rows.size(), from + 10);
        return o("statusCode", "200", "topics", Json.a(rows.subList(from, to)), "showMore", to < rows.size());
    }

    private static Object streakDay(Req r, LocalDate d) {
        long uid = r.uid();
        if (d == null) d = LocalDate.now(Store.ZONE);
        return o("date", d.format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)), "readTime", String.valueOf(r.st.readSeconds(uid, d.toString())),
                "readTime_web", "0", "streakcount", String.valueOf(r.st.streak(uid, d)), "totallearningdays", String.valueOf(r.st.activeDays(uid).size()));
    }
}
