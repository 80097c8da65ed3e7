// Stand-in for the app's backend, for local runs and tests: categories, courses, enrolment, content, search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("GetMainCategoriesList", r -> Json.map(children(r.st, r.getLong("CategoryId")), c -> category(r.st, c, true)));
        m.put("GetSubCategoriesListDivided", r -> {
            JsonArray out = new JsonArray();
            long main = r.getLong("MainCategoryId");
            for (JsonObject c : main > 0 ? List.of(r.st.category(main)) : children(r.st, 0)) out.add(divided(r.st, c));
            return out;
        });
        m.put("ExploreScreenCategories", r -> {
            // group 0 lists the main categories, the class one first then the entrance exams (the app reads index 0
            // and 1 so); then one group per main category
            JsonArray cats = new JsonArray(), mains = new JsonArray();
            List<JsonObject> top = new ArrayList<>(children(r.st, 0));
            top.sort(Comparator.comparing(c -> !Json.getString(c, "subCatTitleHeading").toLowerCase().contains("class")));
            for (JsonObject c : top) mains.add(category(r.st, c, true));
            cats.add(obj("CatTitleHeading", "Explore", "MainCatId", 0, "SubCatTitleHeading", "", "SubCategoryList", mains));
            for (JsonObject c : children(r.st, 0)) cats.add(divided(r.st, c));
            JsonObject country = country(r.st, r.getString("countryCode"));
            return obj("categories", cats, "countrySelectedFlag", Json.getString(country, "flag"), "countrySelectedName", Json.getString(country, "name"),
                    "countrySelectedCode", Json.getString(country, "code"), "flags", new JsonArray());
        });
        m.put("ExploreCourseSubCategories", r -> {
            long cat = r.getLong("CategoryId");
            long uid = uidOrZero(r);
            JsonArray subs = new JsonArray(), courses = new JsonArray();
            List<JsonObject> kids = children(r.st, cat);
            for (JsonObject c : kids) subs.add(subCategory(r.st, c));
            for (JsonObject c : coursesUnder(r.st, cat)) {
                if (kids.isEmpty()) subs.add(courseItem(r.st, c, uid));
                courses.add(obj("image", Json.getString(c, "image"), "title", Json.getString(c, "title"), "couId", Json.getLong(c, "courseId")));
            }
            return obj("subCourses", subs, "courses", courses);
        });
        m.put("Enroll_GetSubCategoriesOrCoursesList", r -> {
            long cat = r.has("CategoryId") && r.getLong("CategoryId") > 0 ? r.getLong("CategoryId") : r.getLong("MainCategoryId");
            long uid = uidOrZero(r);
            JsonArray out = new JsonArray();
            List<JsonObject> kids = children(r.st, cat);
            if (!kids.isEmpty()) for (JsonObject c : kids) out.add(subCategory(r.st, c));
            else for (JsonObject c : coursesUnder(r.st, cat)) out.add(courseItem(r.st, c, uid));
            return out;
        });
        m.put("GetCategoriesCoursesList", r -> {
            JsonArray out = new JsonArray();
            long uid = uidOrZero(r);
            for (String id : r.getString("CategoryIds").split(","))
                if (!id.isBlank()) for (JsonObject c : coursesUnder(r.st, (long) Json.num(id))) out.add(r.st.courseJson(c, uid));
            return out;
        });
        m.put("GetUserCategoryList", r -> {
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject c : r.st.enrolledCourses(r.uid()))
                if (!seen.contains(Json.getLong(c, "catId"))) {
                    seen.add(Json.getLong(c, "catId"));
                    out.add(category(r.st, r.st.category(Json.getLong(c, "catId")), false));
                }
            return out;
        });
        m.put("EnrollMultipleCourses", r -> {
            long uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.getString("CourseIdListCommaSeprated").split(","))
                if (!id.isBlank() && r.st.course((long) Json.num(id)) != null) list.add(r.st.course((long) Json.num(id)));
            if (list.isEmpty()) list = coursesUnder(r.st, r.getLong("MainCategoryId"));
            if (list.isEmpty()) return obj("status", 400, "message", "No courses to enrol in");
            for (JsonObject c : list) enrol(r.st, uid, c);
            return obj("status", 200, "message", "Enrolled in " + list.size() + " course(s)");
        });
        m.put("Enroll_CategoryCourses", r -> {
            long uid = r.uid();
            List<JsonObject> list = coursesUnder(r.st, r.getLong("catId"));
            for (JsonObject c : list) enrol(r.st, uid, c);
            return obj("status", list.isEmpty() ? 400 : 200, "message", list.isEmpty() ? "No courses in this category" : "Enrolled");
        });
        m.put("RemoveEnrolledCategoryCourse", r -> {
            long uid = r.uid(), cat = r.getLong("catId");
            boolean all = r.getString("removeall").equals("1") || r.getString("removeall").equalsIgnoreCase("true");
            r.st.rows("enrolments").removeIf(e -> Json.getLong(e, "userId") == uid && (all || Json.getLong(e, "catId") == cat
                    || Json.getLong(r.st.category(Json.getLong(e, "catId")), "parentId") == cat));
            return obj("status", 200, "message", "Removed");
        });
        m.put("Course_Enrolled", r -> {
            r.user();
            long uid = Json.getLong(r.target(), "userId");
            JsonArray courses = new JsonArray(), cats = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject c : r.st.enrolledCourses(uid)) {
                courses.add(r.st.courseJson(c, uid));
                if (!seen.contains(Json.getLong(c, "catId"))) {
                    seen.add(Json.getLong(c, "catId"));
                    cats.add(obj("id", Json.getLong(c, "catId"), "name", r.st.catName(Json.getLong(c, "catId"))));
                }
            }
            String today = LocalDate.now(Store.ZONE).toString();
            return obj("purchasedCourses", courses, "userCategoriesOfInterest", cats, "bundleId", "0", "currentBundleId", 0,
                    "chapterList", new JsonArray(), "readTime", String.valueOf(r.st.readSeconds(uid, today)), "readTime_web", "0",
                    "streakcount", String.valueOf(r.st.streak(uid, LocalDate.now(Store.ZONE))),
                    "totallearningdays", String.valueOf(r.st.activeDays(uid).size()), "isSubscribed", false);
        });
        m.put("Testing_CourseHasTest", r -> {
            long uid = r.uid();
            JsonArray out = new JsonArray();
            List<JsonObject> mine = r.st.enrolledCourses(uid);
            for (JsonObject c : mine.isEmpty() ? r.st.rows("courses") : mine)
                if (!r.st.where("tests", "courseId", Json.getLong(c, "courseId")).isEmpty()) out.add(r.st.courseJson(c, uid));
            return out;
        });
        m.put("TopClasses", r -> {
            List<JsonObject> all = new ArrayList<>(r.st.rows("courses"));
            all.sort(Comparator.comparingInt(c -> -r.st.where("enrolments", "courseId", Json.getLong(c, "courseId")).size()));
            return Json.map(all, c -> r.st.courseJson(c, uidOrZero(r)));
        });
        m.put("GetInternationalCountries", r -> arr(r.st.config, "countries"));
        m.put("Course_AllDetails_Testing", CatalogApi::courseDetails);
        m.put("GetSubCourseListWithCourseId", r -> Json.map(r.st.chapters(r.getLong("courseId")), ch -> subCourse(r.st, ch, null)));
        m.put("Testing_UnreadContentWithCourseId", r -> chapterContent(r, "p"));
        m.put("Testing_UnreadVideoWithCourseId", r -> chapterContent(r, "v"));
        m.put("GetCourseNextContent", r -> {
            List<JsonObject> items = r.st.sorted(r.st.where("content", "courseId", r.getLong("CourseId")), "sortOrder");
            JsonArray out = new JsonArray();
            boolean after = r.getLong("ContentId") == 0;
            for (JsonObject c : items) {
                if (after) {
                    JsonObject x = r.st.contentJson(c);
                    x.addProperty("type", 1);
                    x.addProperty("contentType", Json.getString(c, "contentType"));
                    x.addProperty("completed", r.st.viewed(r.uid(), Json.getLong(c, "conId")));
                    out.add(x);
                }
                if (Json.getLong(c, "conId") == r.getLong("ContentId")) after = true;
            }
            return out;
        });
        m.put("Content_Details", CatalogApi::contentDetails);
        m.put("Content_SaveTimeSpent", r -> {
            long uid = r.uid(), conId = r.getLong("conId", "ContentId");
            if (r.st.find("content", "conId", conId) == null) return obj("status", 400, "message", "No such content");
            view(r.st, uid, conId, Math.max(0, r.getLong("milliSeconds")), r.getString("click_src"));
            return obj("status", 200, "message", "Saved", "headerText", "");
        });
        m.put("ContentViewed", r -> viewedPage(r, AuthApi.viewedContent(r.st, r.uid())));
        m.put("ContentRated", r -> viewedPage(r, rated(r.st, r.uid())));
        m.put("RatedDocs", r -> contents(r.st, rated(r.st, Json.getLong(r.target(), "userId"))));
        m.put("UploadedDocs", r -> {
            long id = Json.getLong(r.target(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : r.st.rows("content")) if (Json.getLong(c, "authorUserId") == id) mine.add(c);
            return contents(r.st, mine);
        });
        m.put("getuploadedcontent", r -> {
            JsonObject u = r.target();
            return obj("list", Json.map(r.st.where("content", "authorUserId", Json.getLong(u, "userId")), c -> obj("conId", Json.getString(c, "conId"),
                    "conType", Json.getString(c, "contentType"), "type", Store.kind(Json.getString(c, "contentType")), "title", Json.getString(c, "title"),
                    "guid", Json.getString(c, "guid"), "link", Json.getString(c, "link"), "iconlink", Json.getString(c, "iconLink"), "pagesAndDuration", Json.getString(c, "duration"),
                    "rating", String.valueOf(Json.round2(r.st.avgRating(Json.getLong(c, "conId")))), "date", Store.fmt(Json.getLong(c, "at")),
                    "auUId", Json.getString(u, "userId"), "auName", Json.getString(u, "name"), "uploadedBy", Json.getString(u, "userId"), "uploaderName", Json.getString(u, "name"))));
        });
        m.put("Recent_ViewedContent", r -> contents(r.st, recent(r.st, List.of(r.uid()))));
        m.put("Class_Recent_ViewedContent", r -> {
            List<Long> mates = new ArrayList<>();
            long uid = r.uid();
            for (JsonObject mem : r.st.where("members", "userId", uid))
                for (JsonObject x : r.st.where("members", "classId", Json.getLong(mem, "classId")))
                    if (Json.getLong(x, "userId") != uid) mates.add(Json.getLong(x, "userId"));
            return contents(r.st, recent(r.st, mates));
        });
        m.put("getUserViewedDetails", CatalogApi::study);
        m.put("getUserViewedDetails_search", r -> {
            String q = r.getString("searchData").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject c : AuthApi.viewedContent(r.st, r.uid()))
                if (Json.getString(c, "title").toLowerCase().contains(q)) list.add(r.st.contentJson(c));
            return obj("date", "", "list", list, "pageNumber", 1, "showMore", false);
        });
        m.put("Course_Chapters_Question_Easy_Medium_Hard", r -> levels(r.st, bank(r.st, r.getString("Ids", "courseId"))));
        m.put("Tests_Question_Easy_Medium_Hard", r -> levels(r.st, r.st.questions(r.getLong("testId", "quizId", "Ids"))));
        m.put("GetSubCourseQuestionsCount", r -> {
            JsonObject l = levels(r.st, bank(r.st, r.getString("subCourseId")));
            return obj("questionCountEasy", Json.getLong(l, "easy"), "questionCountMedium", Json.getLong(l, "medium"), "questionCountHard", Json.getLong(l, "hard"),
                    "dynamicTestCount", r.st.where("dynamic", "userId", uidOrZero(r)).size());
        });
        m.put("Recommendations", CatalogApi::recommend);
        m.put("Recommendations_Old", CatalogApi::recommend);
        m.put("Recommendations_ContentOnly", r -> ((JsonObject) recommend(r)).get("content"));
        m.put("TrendingContent", r -> {
            List<JsonObject> all = new ArrayList<>(r.st.rows("content"));
            all.sort(Comparator.comparingInt(c -> -r.st.where("views", "conId", Json.getLong(c, "conId")).size()));
            return contents(r.st, all);
        });
        m.put("Search_All_updated_v1", CatalogApi::searchAll);
        m.put("Search_All_updated_v2", CatalogApi::searchAll);
        m.put("Search_Content", r -> contents(r.st, match(r, "content", "title")));
        m.put("Search_Content_QuestionPage", r -> contents(r.st, match(r, "content", "title")));
        m.put("Search_Course_MainSearch", r -> courses(r, match(r, "courses", "title")));
        m.put("Search_Course_AutoComplete", r -> Json.map(match(r, "courses", "title"), c -> obj("title", Json.getString(c, "title"), "courseId", Json.getLong(c, "courseId"))));
        m.put("Search_SubCourse", r -> Json.map(match(r, "chapters", "title"), ch -> subCourse(r.st, ch, null)));
        m.put("Search_Test", r -> Json.map(match(r, "tests", "title"), t -> r.st.testJson(t, uidOrZero(r))));
        m.put("Search_People", r -> people(r, match(r, "users", "name")));
        m.put("Search_InCourse", r -> {
            long course = r.getLong("courseId");
            String q = r.getString("searchText", "query").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject ch : r.st.chapters(course))
                if (Json.getString(ch, "title").toLowerCase().contains(q)) {
                    JsonObject x = subCourse(r.st, ch, null);
                    x.addProperty("listType", "subcourse");
                    out.add(x);
                }
            for (JsonObject c : r.st.where("content", "courseId", course))
                if (Json.getString(c, "title").toLowerCase().contains(q)) {
                    JsonObject x = r.st.contentJson(c);
                    x.addProperty("listType", "content");
                    out.add(x);
                }
            for (JsonObject t : r.st.where("tests", "courseId", course))
                if (Json.getString(t, "title").toLowerCase().contains(q)) {
                    JsonObject x = r.st.testJson(t, uidOrZero(r));
                    x.addProperty("listType", "test");
                    x.addProperty("testId", Json.getLong(t, "quizId"));
                    out.add(x);
                }
            return out;
        });
        m.put("GetTopSearchQueries", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject s : r.st.rows("searches")) counts.merge(Json.getString(s, "query").toLowerCase(), 1, Integer::sum);
            List<String> top = new ArrayList<>(counts.keySet());
            top.sort(Comparator.comparingInt(k -> -counts.get(k)));
            return Json.array(top.subList(0, Math.min(10, top.size())));
        });
        m.put("GetUsersSavedList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : r.st.where("saved", "userId", r.uid())) {
                JsonObject x = savedItem(r.st, s);
                if (x != null) out.add(x);
            }
            return out;
        });
        m.put("SaveToUsersSavedList", r -> {
            long uid = r.uid(), id = r.getLong("ContentId");
            // Type as the app's saved lists number it (RemoveMenuItemListener): 1 content, 2 course, 3 test
            String type = r.getString("Type").equals("2") ? "course" : r.getString("Type").equals("3") ? "test" : "content";
            if (r.st.rows("saved").stream().noneMatch(s -> Json.getLong(s, "userId") == uid && Json.getLong(s, "itemId") == id && Json.getString(s, "type").equals(type)))
                r.st.add("saved", obj("userId", uid, "itemId", id, "type", type));
            return obj("status", 200, "message", "Saved");
        });
        m.put("RemoveFromUsersSavedList", r -> {
            long uid = r.uid(), id = r.getLong("ContentId");
            boolean gone = r.st.rows("saved").removeIf(s -> Json.getLong(s, "userId") == uid && Json.getLong(s, "itemId") == id);
            return obj("status", gone ? 200 : 400, "message", gone ? "Removed" : "Not in your saved list");
        });
        m.put("SavedList_ContentOnly", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> saved = new ArrayList<>(r.st.where("saved", "userId", r.uid()));
            saved.sort(Comparator.comparingLong(s -> -Json.getLong(s, "at"))); // newest first
            for (JsonObject s : saved) {
                JsonObject c = Json.getString(s, "type").equals("content") ? r.st.find("content", "conId", Json.getLong(s, "itemId")) : null;
                if (c == null) continue;
                JsonObject x = r.st.contentJson(c);
                x.addProperty("type", 0);
                x.addProperty("date", Store.fmt(Json.getLong(s, "at")));
                x.addProperty("numberOfPages", Json.getString(c, "duration"));
                x.addProperty("saved", true);
                out.add(x);
            }
            return out;
        });
        m.put("LearntabBanner_adsList", r -> arr(r.st.config, "banners"));
        m.put("MiscellaneousLinks", r -> r.st.config.getAsJsonObject("links"));
        m.put("get_location_from_IP", r -> {
            JsonObject u = r.userOrNull();
            return obj("statusCode", "200", "cityName", u == null ? "" : Json.getString(u, "city"));
        });
        m.put("Get_UserStaticContent_CatId", r -> obj("feedList", arr(r.st.config, "staticCards")));
        m.put("startedBlockList", r -> {
            long uid = r.uid();
            JsonArray blocks = new JsonArray();
            for (var e : arr(r.st.config, "startedBlocks")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                int type = Json.getInt(b, "type");
                // the app's block types: 1 documents, 2 and 5 tests, 3 videos, 4 and 6 courses
                boolean done = type == 4 || type == 6 ? !r.st.enrolledCourses(uid).isEmpty()
                        : type == 1 || type == 3 ? r.st.where("views", "userId", uid).stream()
                                .map(v -> Json.getString(r.st.find("content", "conId", Json.getLong(v, "conId")), "contentType"))
                                .anyMatch(t -> !t.isEmpty() && (type == 1 ? "pt" : "vc").contains(t))
                        : r.st.rows("attempts").stream().anyMatch(a -> Json.getLong(a, "userId") == uid && a.has("end"));
                b.addProperty("isDone", done);
                b.addProperty("doneCount", done ? 1 : 0);
                blocks.add(b);
            }
            List<JsonObject> mine = r.st.enrolledCourses(uid);
            long cat = mine.isEmpty() ? 0 : Json.getLong(mine.get(0), "catId");
            return obj("catId", cat, "catName", r.st.catName(cat), "blockdata", blocks);
        });
        // Every search is logged once, for GetTopSearchQueries.
        for (String k : new ArrayList<>(m.keySet()))
            if (k.startsWith("Search_") && !k.equals("Search_All_updated_v2")) {
                StubServer.Handler handler = m.get(k);
                m.put(k, r -> {
                    String q = r.getString("query", "searchText").trim().toLowerCase();
                    if (!q.isEmpty()) r.st.add("searches", obj("query", q, "userId", uidOrZero(r)));
                    return handler.reply(r);
                });
            }
    }

    static long uidOrZero(Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : Json.getLong(u, "userId");
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    static List<JsonObject> children(Store st, long parent) {
        return st.sorted(st.where("categories", "parentId", parent), "orderBy");
    }

    /** Courses in the category and in its sub-categories. */
    static List<JsonObject> coursesUnder(Store st, long cat) {
        List<JsonObject> out = new ArrayList<>(st.where("courses", "catId", cat));
        for (JsonObject c : children(st, cat)) out.addAll(coursesUnder(st, Json.getLong(c, "id")));
        return st.sorted(out, "sortOrder");
    }

    static JsonObject category(Store st, JsonObject c, boolean withSubs) {
        JsonArray subs = new JsonArray();
        if (withSubs) for (JsonObject k : children(st, Json.getLong(c, "id"))) subs.add(category(st, k, false));
        return obj("Id", Json.getString(c, "id"), "Title", Json.getString(c, "title"), "OrderBy", Json.getLong(c, "orderBy"), "SubCategory", subs);
    }

    static JsonObject divided(Store st, JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonObject k : children(st, Json.getLong(c, "id"))) list.add(category(st, k, true));
        return obj("CatTitleHeading", Json.getString(c, "catTitleHeading").isEmpty() ? Json.getString(c, "title") : Json.getString(c, "catTitleHeading"),
                "MainCatId", Json.getLong(c, "id"), "SubCatTitleHeading", Json.getString(c, "subCatTitleHeading"), "SubCategoryList", list);
    }

    static JsonObject country(Store st, String code) {
        JsonArray cs = arr(st.config, "countries");
        for (var e : cs) if (Json.getString(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return cs.size() > 0 ? cs.get(0).getAsJsonObject() : new JsonObject();
    }

    /** CourseSubCategory for a sub-category. */
    static JsonObject subCategory(Store st, JsonObject c) {
        JsonArray subs = new JsonArray();
        for (JsonObject k : children(st, Json.getLong(c, "id"))) subs.add(category(st, k, false));
        return obj("Id", Json.getString(c, "id"), "Title", Json.getString(c, "title"), "title", Json.getString(c, "title"), "OrderBy", Json.getLong(c, "orderBy"),
                "catId", Json.getString(c, "id"), "catName", Json.getString(c, "title"), "SubCategory", subs, "numberOfSubcourses", coursesUnder(st, Json.getLong(c, "id")).size(), "status", 200);
    }

    /** CourseSubCategory for a course. */
    static JsonObject courseItem(Store st, JsonObject c, long uid) {
        JsonObject x = st.courseJson(c, uid);
        return obj("couId", Json.getString(c, "courseId"), "Id", Json.getString(c, "courseId"), "title", Json.getString(c, "title"), "Title", Json.getString(c, "title"),
                "name", Json.getString(c, "title"), "image", Json.getString(c, "image"), "desc", Json.getString(c, "desc"), "catId", Json.getString(c, "catId"),
                "catName", Json.getString(x, "catName"), "docCount", Json.getLong(x, "docCount"), "vidCount", Json.getLong(x, "vidCount"), "videoCount", Json.getLong(x, "vidCount"),
                "quizCount", Json.getLong(x, "quizCount"), "enrolled", Json.getLong(x, "enrolled"), "isEnrolled", Json.getBoolean(x, "isEnrolled"),
                "progress", Json.getLong(x, "progress"), "sortOrder", Json.getLong(c, "sortOrder"), "OrderBy", Json.getLong(c, "sortOrder"),
                "numberOfSubcourses", Json.getLong(x, "numberOfSubcourses"), "avgRating", 0, "rated", 0, "isOwner", Json.getLong(c, "ownerUserId") == uid,
                "userId", Json.getString(c, "ownerUserId"), "status", 200, "isCourseInInfinity", false, "SubCategory", new JsonArray());
    }

    static void enrol(Store st, long uid, JsonObject c) {
        if (!st.enrolled(uid, Json.getLong(c, "courseId"))) st.add("enrolments", obj("userId", uid, "courseId", Json.getLong(c, "courseId"), "catId", Json.getLong(c, "catId")));
    }

    /** SubCourse (chapter), with its items of one content type, or all when type is null. */
    static JsonObject subCourse(Store st, JsonObject ch, String type) {
        long id = Json.getLong(ch, "subCourseId");
        JsonArray con = new JsonArray();
        for (JsonObject c : st.sorted(st.where("content", "subCourseId", id), "sortOrder"))
            if (type == null || Json.getString(c, "contentType").equals(type)) con.add(st.contentJson(c));
        JsonObject co = st.course(Json.getLong(ch, "courseId"));
        return obj("subCourseId", String.valueOf(id), "baseCourseId", Json.getString(ch, "courseId"), "title", Json.getString(ch, "title"), "image", Json.getString(ch, "image"),
                "catName", st.catName(Json.getLong(co, "catId")), "docCount", st.count("content", "subCourseId", id, "contentType", "p"),
                "vidCount", st.count("content", "subCourseId", id, "contentType", "v"), "quizCount", st.count("tests", "subCourseId", id, null, null),
                "commonCount", st.where("content", "subCourseId", id).size(), "views", 0, "conList", con);
    }

    private static Object chapterContent(Req r, String type) {
        JsonArray list = new JsonArray();
        long after = r.getLong("lastchapterid");
        boolean on = after == 0;
        for (JsonObject ch : r.st.chapters(r.getLong("courseId"))) {
            if (on) {
                JsonObject x = subCourse(r.st, ch, type);
                if (x.getAsJsonArray("conList").size() > 0) list.add(x);
            }
            if (Json.getLong(ch, "subCourseId") == after) on = true;
        }
        return obj("statusCode", "200", "chapterList", list, "currentBundleId", 0);
    }

    /** CourseDetailsObject; {"status":200} alone when the app's cached copy is current. */
    private static Object courseDetails(Req r) {
        JsonObject c = r.st.course(r.getLong("courseId"));
        // SubCourseActivity asks with a chapter's id: its course, narrowed to that chapter
        JsonObject chapter = c == null ? r.st.find("chapters", "subCourseId", r.getLong("courseId")) : null;
        if (chapter != null) c = r.st.course(Json.getLong(chapter, "courseId"));
        if (c == null) throw new StubServer.Fail(400, "This course is not available");
        long uid = uidOrZero(r), changed = Json.getLong(c, "at");
        for (JsonObject v : r.st.where("views", "userId", uid))
            if (Json.getLong(r.st.find("content", "conId", Json.getLong(v, "conId")), "courseId") == Json.getLong(c, "courseId")) changed = Math.max(changed, Json.getLong(v, "at"));
        for (JsonObject a : r.st.where("attempts", "userId", uid))
            if (Json.getLong(r.st.test(Json.getString(a, "quizId")), "courseId") == Json.getLong(c, "courseId")) changed = Math.max(changed, Json.getLong(a, "end"));
        String stamp = Store.fmt(changed);
        if (stamp.equals(r.getString("lastUpdateDateTime"))) return obj("status", 200, "lastUpdateTime", stamp);
        JsonArray items = new JsonArray();
        for (JsonObject it : r.st.where("content", "courseId", Json.getLong(c, "courseId"))) {
            if (chapter != null && Json.getLong(it, "subCourseId") != Json.getLong(chapter, "subCourseId")) continue;
            boolean premium = Json.getBoolean(it, "premium");
            JsonObject x = r.st.contentJson(it);
            x.addProperty("type", 1);
            x.addProperty("contentType", Json.getString(it, "contentType"));
            x.addProperty("sortOrder", Json.getLong(r.st.find("chapters", "subCourseId", Json.getLong(it, "subCourseId")), "sortOrder") * 100 + Json.getLong(it, "sortOrder"));
            x.addProperty("isPurchaseable", premium);
            x.addProperty("readStatus", uid > 0 && r.st.viewed(uid, Json.getLong(it, "conId")) ? "1" : "0");
            x.addProperty("linkMeduim", Json.getString(it, "link"));
            x.addProperty("startDate", "");
            x.addProperty("endDate", "");
            items.add(x);
        }
        for (JsonObject t : r.st.where("tests", "courseId", Json.getLong(c, "courseId"))) {
            if (chapter != null && Json.getLong(t, "subCourseId") != Json.getLong(chapter, "subCourseId")) continue;
            JsonObject x = r.st.testJson(t, uid);
            boolean done = uid > 0 && r.st.lastDone(uid, Json.getLong(t, "quizId")) != null;
            items.add(obj("type", 2, "conId", Json.getLong(t, "quizId"), "quizId", Json.getString(t, "quizId"), "guid", Json.getString(t, "guid"), "title", Json.getString(t, "title"),
                    "contentType", "t", "duration", Json.getString(t, "time") + " min", "time", Json.getLong(t, "time"), "ques", Json.getLong(x, "totalQues"),
                    "iconLink", "", "iconPath", "", "link", "", "linkMeduim", "", "price", "0", "isPurchaseable", Json.getBoolean(t, "premium"),
                    "readStatus", done ? "1" : "0", "isAttempted", done, "practise", Json.getBoolean(t, "practice"), "startDate", "", "endDate", "",
                    "sortOrder", Json.getLong(r.st.find("chapters", "subCourseId", Json.getLong(t, "subCourseId")), "sortOrder") * 100 + 50 + Json.getLong(t, "sortOrder")));
        }
        JsonObject course = r.st.courseJson(c, uid);
        if (chapter != null) {
            for (String k : new String[]{"id", "courseId", "couId"}) course.addProperty(k, Json.getLong(chapter, "subCourseId"));
            for (String k : new String[]{"title", "courseName", "name"}) course.addProperty(k, Json.getString(chapter, "title"));
            course.add("subCourses", new JsonArray());
        }
        return obj("status", 201, "lastUpdateTime", stamp, "courseId", Json.getLong(course, "courseId"), "catId", Json.getLong(c, "catId"),
                "catName", Json.getString(course, "catName"), "title", Json.getString(course, "title"), "courseDetails", course,
                "courseContentList", items, "subCourses", course.get("subCourses"));
    }

    static void view(Store st, long uid, long conId, long ms, String src) {
        long now = st.now();
        String day = Store.day(now);
        for (JsonObject v : st.where("views", "userId", uid))
            if (Json.getLong(v, "conId") == conId && Json.getString(v, "day").equals(day)) {
                v.addProperty("ms", Json.getLong(v, "ms") + ms);
                v.addProperty("at", now);
                return;
            }
        st.add("views", obj("userId", uid, "conId", conId, "day", day, "ms", ms, "src", src, "at", now));
    }

    /** NewContentDetails; premium items are shown locked (no body, permission false). */
    private static Object contentDetails(Req r) {
        JsonObject c = r.st.find("content", "conId", r.getLong("conId", "ContentId"));
        if (c == null) throw new StubServer.Fail(400, "This content is not available");
        JsonObject u = r.userOrNull();
        long uid = u == null ? 0 : Json.getLong(u, "userId"), id = Json.getLong(c, "conId");
        boolean locked = Json.getBoolean(c, "premium");
        if (uid > 0 && !locked) view(r.st, uid, id, 0, "details");
        JsonObject author = r.st.userById(Json.getLong(c, "authorUserId"));
        JsonObject ch = r.st.find("chapters", "subCourseId", Json.getLong(c, "subCourseId"));
        JsonObject mine = null;
        for (JsonObject x : r.st.where("ratings", "conId", id)) if (Json.getLong(x, "userId") == uid) mine = x;
        return obj("conId", String.valueOf(id), "guid", Json.getString(c, "guid"), "title", Json.getString(c, "title"), "type", Json.getString(c, "contentType"),
                "content", locked ? "" : Json.getString(c, "content"), "couId", Json.getString(c, "courseId"), "subCouId", Json.getString(c, "subCourseId"),
                "subCouName", Json.getString(ch, "title"), "name", Json.getString(author, "name"), "userId", Json.getString(author, "userId"), "image", Json.getString(author, "sImage"),
                "designation", Json.getString(author, "designation"), "institution", Json.getString(author, "institution"), "date", Store.fmt(Json.getLong(c, "at")),
                "duration", Json.getString(c, "duration"), "iconLink", Json.getString(c, "iconLink"), "webUrl", locked ? "" : Json.getString(c, "link"),
                "youtubePlayerLink", "", "vimeoIframeLink", "", "isVimeo", false, "showoldplayer", false,
                "flashCardSlidesRecordList", locked ? new JsonArray() : arr(c, "slides"), "contentQuestions", new JsonArray(),
                "videopartsTopicsList", arr(c, "parts"), "permission", !locked, "isPurchaseable", locked,
                "price", locked ? Json.getString(c, "price") : "0", "errorMessage", locked ? "This item is part of a paid plan, which is not available here." : "",
                "errorButtonText", locked ? "OK" : "", "isAppUpdate", false, "updateAppLink", "", "rated", mine == null ? "0" : Json.getString(mine, "value"),
                "ratingsCount", String.valueOf(r.st.where("ratings", "conId", id).size()), "avgRating", String.valueOf(Json.round2(r.st.avgRating(id))),
                "views", String.valueOf(r.st.where("views", "conId", id).size()), "isFollow", u != null && r.st.follows(uid, Json.getLong(author, "userId")),
                "isInfinity", false, "currentbundleId", 0, "disableWebView", 0, "start", 0, "end", 0);
    }

    static List<JsonObject> rated(Store st, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.where("ratings", "userId", uid)) {
            JsonObject c = st.find("content", "conId", Json.getLong(x, "conId"));
            if (c != null) out.add(c);
        }
        return out;
    }

    /** Content items most recently viewed by any of the users. */
    static List<JsonObject> recent(Store st, List<Long> users) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject v : st.rows("views")) if (users.contains(Json.getLong(v, "userId"))) views.add(v);
        views.sort(Comparator.comparingLong(v -> -Json.getLong(v, "at")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : views) {
            JsonObject c = st.find("content", "conId", Json.getLong(v, "conId"));
            if (c != null && !out.contains(c)) out.add(c);
        }
        return out;
    }

    static JsonArray contents(Store st, List<JsonObject> list) {
        return Json.map(list, c -> st.contentJson(c));
    }

    static JsonArray courses(Req r, List<JsonObject> list) {
        return Json.map(list, c -> r.st.courseJson(c, uidOrZero(r)));
    }

    /** CommonResponse {content:[ViewedContent], showMore}, 10 a page; the app counts pages from 0. */
    private static Object viewedPage(Req r, List<JsonObject> items) {
        int page = Math.max(0, r.getInt("page")), from = Math.min(items.size(), page * 10), to = Math.min(items.size(), from + 10);
        JsonArray out = new JsonArray();
        long uid = r.uid();
        for (JsonObject c : items.subList(from, to)) {
            JsonObject x = r.st.contentJson(c);
            long last = 0;
            for (JsonObject v : r.st.where("views", "conId", Json.getLong(c, "conId"))) if (Json.getLong(v, "userId") == uid) last = Math.max(last, Json.getLong(v, "at"));
            x.addProperty("viewDate", Store.day(last == 0 ? Json.getLong(c, "at") : last)); // yyyy-MM-dd, as ViewedContentAdapter reads it
            out.add(x);
        }
        return obj("statusCode", "200", "content", out, "showMore", to < items.size());
    }

    /** The study calendar: activity per day between startDate and endDate, newest first. */
    private static Object study(Req r) {
        long uid = r.uid();
        LocalDate end = Store.parseDay(r.getString("endDate")), start = Store.parseDay(r.getString("startDate"));
        if (end == null) end = LocalDate.now(Store.ZONE);
        if (start == null) start = end.minusDays(6);
        JsonArray data = new JsonArray();
        int total = 0;
        for (LocalDate d = end; !d.isBefore(start); d = d.minusDays(1)) {
            JsonArray list = new JsonArray();
            int docs = 0, vids = 0, tests = 0;
            for (JsonObject v : r.st.where("views", "userId", uid)) {
                JsonObject c = r.st.find("content", "conId", Json.getLong(v, "conId"));
                if (c == null || !Json.getString(v, "day").equals(d.toString())) continue;
                list.add(r.st.contentJson(c));
                if (Json.getString(c, "contentType").equals("v")) vids++;
                else docs++;
            }
            for (JsonObject a : r.st.where("attempts", "userId", uid))
                if (a.has("end") && Store.day(Json.getLong(a, "end")).equals(d.toString())) {
                    JsonObject t = r.st.test(Json.getString(a, "quizId"));
                    if (t == null) continue;
                    JsonObject x = r.st.testJson(t, uid);
                    x.addProperty("type", "t");
                    x.addProperty("contentType", 2);
                    list.add(x);
                    tests++;
                }
            total += list.size();
            if (list.size() > 0)
                // one row a day, its date as StudyParentAdapter reads it (dd-MM-yy); no range end
                data.add(obj("date", d.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yy", java.util.Locale.US)), "list", list, "pageNumber", 1,
                        "showMore", false, "total_doc_up", docs, "total_video_up", vids,
                        "total_tests_up", tests, "total_doc", docs + vids, "total_tests", tests));
        }
        return obj("statusCode", "200", "data", data, "total_activity", total, "showMore", false);
    }

    /** Questions of the given chapters (subCourseId) or courses, comma-separated. */
    static List<JsonObject> bank(Store st, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String s : ids.split(",")) {
            long id = (long) Json.num(s);
            for (JsonObject t : st.rows("tests"))
                if (Json.getLong(t, "subCourseId") == id || Json.getLong(t, "courseId") == id) out.addAll(st.questions(Json.getLong(t, "quizId")));
        }
        return out;
    }

    static JsonObject levels(Store st, List<JsonObject> qs) {
        int[] n = new int[4];
        for (JsonObject q : qs) n[Math.max(1, Math.min(3, Json.getInt(q, "difficulty")))]++;
        return obj("statusCode", "200", "easy", n[1], "medium", n[2], "hard", n[3]);
    }

    /** Unread content and unattempted tests of the user's courses, and courses not yet joined. */
    private static Object recommend(Req r) {
        long uid = r.uid();
        List<JsonObject> mine = r.st.enrolledCourses(uid);
        List<JsonObject> content = new ArrayList<>(), tests = new ArrayList<>();
        for (JsonObject c : r.st.rows("content"))
            if (mine.stream().anyMatch(x -> Json.getLong(x, "courseId") == Json.getLong(c, "courseId")) && !r.st.viewed(uid, Json.getLong(c, "conId"))) content.add(c);
        JsonArray test = new JsonArray(), courses = new JsonArray();
        for (JsonObject t : r.st.rows("tests"))
            if (mine.stream().anyMatch(x -> Json.getLong(x, "courseId") == Json.getLong(t, "courseId")) && r.st.lastDone(uid, Json.getLong(t, "quizId")) == null)
                test.add(r.st.testJson(t, uid));
        for (JsonObject c : r.st.rows("courses")) if (!mine.contains(c)) courses.add(r.st.courseJson(c, uid));
        return obj("content", contents(r.st, content), "test", test, "courses", courses);
    }

    /** Rows of a table whose field contains the query, ignoring case. */
    static List<JsonObject> match(Req r, String table, String field) {
        String q = r.getString("query", "searchText", "SearchString").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : r.st.rows(table)) if (!q.isEmpty() && Json.getString(row, field).toLowerCase().contains(q)) out.add(row);
        return out;
    }

    static JsonArray people(Req r, List<JsonObject> users) {
        JsonArray out = new JsonArray();
        JsonObject me = r.userOrNull();
        for (JsonObject u : users) {
            JsonObject d = r.st.userData(u, null, me);
            out.add(obj("userId", Json.getLong(u, "userId"), "name", Json.getString(u, "name"), "image", Json.getString(u, "sImage"), "sImage", Json.getString(u, "sImage"),
                    "designation", Json.getString(u, "designation"), "institution", Json.getString(u, "institution"), "followers", Json.getLong(d, "followers"),
                    "isFollowing", Json.getBoolean(d, "isFollowing"), "isFollow", Json.getBoolean(d, "isFollow")));
        }
        return out;
    }

    private static Object searchAll(Req r) {
        JsonArray content = new JsonArray();
        for (JsonObject ch : match(r, "chapters", "title")) {
            JsonObject x = subCourse(r.st, ch, null);
            x.remove("conList");
            x.addProperty("type", "s");
            content.add(x);
        }
        content.addAll(contents(r.st, match(r, "content", "title")));
        JsonArray test = new JsonArray(), forum = new JsonArray();
        for (JsonObject t : match(r, "tests", "title")) test.add(r.st.testJson(t, uidOrZero(r)));
        for (JsonObject p : match(r, "forum", "post"))
            if (!Json.getBoolean(p, "deleted") && Json.getLong(p, "parentId") == 0) forum.add(CommunityApi.post(r.st, p, uidOrZero(r)));
        return obj("courses", courses(r, match(r, "courses", "title")), "content", content, "test", test, "forum", forum,
                "people", people(r, match(r, "users", "name")));
    }

    /** SavedList; saveListType is 1 for content, 2 for a course, 3 for a test. */
    private static JsonObject savedItem(Store st, JsonObject s) {
        String type = Json.getString(s, "type");
        long id = Json.getLong(s, "itemId");
        if (type.equals("course")) {
            JsonObject c = st.course(id);
            return c == null ? null : obj("saveListType", 2, "couId", id, "conId", id, "type", "c", "title", Json.getString(c, "title"),
                    "name", Json.getString(c, "title"), "image", Json.getString(c, "image"), "iconLink", Json.getString(c, "image"), "link", "", "rating", 0, "views", 0);
        }
        if (type.equals("test")) {
            JsonObject t = st.test(String.valueOf(id));
            return t == null ? null : obj("saveListType", 3, "conId", id, "couId", Json.getLong(t, "courseId"), "type", "t", "title", Json.getString(t, "title"),
                    "name", Json.getString(t, "title"), "image", "", "iconLink", "", "link", "", "rating", 0, "views", 0);
        }
        JsonObject c = st.find("content", "conId", id);
        if (c == null) return null;
        return obj("saveListType", 1, "conId", id, "couId", Json.getLong(c, "courseId"), "type", Json.getString(c, "contentType"), "title", Json.getString(c, "title"),
                "name", Json.getString(c, "title"), "image", Json.getString(c, "iconLink"), "iconLink", Json.getString(c, "iconLink"), "link", Json.getString(c, "link"),
                "rating", Json.round2(st.avgRating(id)), "views", st.where("views", "conId", id).size());
    }
}
