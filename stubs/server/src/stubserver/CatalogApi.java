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

import static stubserver.J.o;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Map<String, StubServer.H> m) {
        m.put("GetMainCategoriesList", r -> J.map(children(r.st, r.l("CategoryId")), c -> category(r.st, c, true)));
        m.put("GetSubCategoriesListDivided", r -> {
            JsonArray out = new JsonArray();
            long main = r.l("MainCategoryId");
            for (JsonObject c : main > 0 ? List.of(r.st.category(main)) : children(r.st, 0)) out.add(divided(r.st, c));
            return out;
        });
        m.put("ExploreScreenCategories", r -> {
            // group 0 lists the main categories, the class one first then the entrance exams (the app reads index 0
            // and 1 so); then one group per main category
            JsonArray cats = new JsonArray(), mains = new JsonArray();
            List<JsonObject> top = new ArrayList<>(children(r.st, 0));
            top.sort(Comparator.comparing(c -> !J.s(c, "subCatTitleHeading").toLowerCase().contains("class")));
            for (JsonObject c : top) mains.add(category(r.st, c, true));
            cats.add(o("CatTitleHeading", "Explore", "MainCatId", 0, "SubCatTitleHeading", "", "SubCategoryList", mains));
            for (JsonObject c : children(r.st, 0)) cats.add(divided(r.st, c));
            JsonObject country = country(r.st, r.s("countryCode"));
            return o("categories", cats, "countrySelectedFlag", J.s(country, "flag"), "countrySelectedName", J.s(country, "name"),
                    "countrySelectedCode", J.s(country, "code"), "flags", new JsonArray());
        });
        m.put("ExploreCourseSubCategories", r -> {
            long cat = r.l("CategoryId");
            long uid = uidOrZero(r);
            JsonArray subs = new JsonArray(), courses = new JsonArray();
            List<JsonObject> kids = children(r.st, cat);
            for (JsonObject c : kids) subs.add(subCategory(r.st, c));
            for (JsonObject c : coursesUnder(r.st, cat)) {
                if (kids.isEmpty()) subs.add(courseItem(r.st, c, uid));
                courses.add(o("image", J.s(c, "image"), "title", J.s(c, "title"), "couId", J.l(c, "courseId")));
            }
            return o("subCourses", subs, "courses", courses);
        });
        m.put("Enroll_GetSubCategoriesOrCoursesList", r -> {
            long cat = r.has("CategoryId") && r.l("CategoryId") > 0 ? r.l("CategoryId") : r.l("MainCategoryId");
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
            for (String id : r.s("CategoryIds").split(","))
                if (!id.isBlank()) for (JsonObject c : coursesUnder(r.st, (long) J.num(id))) out.add(r.st.courseJson(c, uid));
            return out;
        });
        m.put("GetUserCategoryList", r -> {
            JsonArray out = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject c : r.st.enrolledCourses(r.uid()))
                if (!seen.contains(J.l(c, "catId"))) {
                    seen.add(J.l(c, "catId"));
                    out.add(category(r.st, r.st.category(J.l(c, "catId")), false));
                }
            return out;
        });
        m.put("EnrollMultipleCourses", r -> {
            long uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.s("CourseIdListCommaSeprated").split(","))
                if (!id.isBlank() && r.st.course((long) J.num(id)) != null) list.add(r.st.course((long) J.num(id)));
            if (list.isEmpty()) list = coursesUnder(r.st, r.l("MainCategoryId"));
            if (list.isEmpty()) return o("status", 400, "message", "No courses to enrol in");
            for (JsonObject c : list) enrol(r.st, uid, c);
            return o("status", 200, "message", "Enrolled in " + list.size() + " course(s)");
        });
        m.put("Enroll_CategoryCourses", r -> {
            long uid = r.uid();
            List<JsonObject> list = coursesUnder(r.st, r.l("catId"));
            for (JsonObject c : list) enrol(r.st, uid, c);
            return o("status", list.isEmpty() ? 400 : 200, "message", list.isEmpty() ? "No courses in this category" : "Enrolled");
        });
        m.put("RemoveEnrolledCategoryCourse", r -> {
            long uid = r.uid(), cat = r.l("catId");
            boolean all = r.s("removeall").equals("1") || r.s("removeall").equalsIgnoreCase("true");
            r.st.t("enrolments").removeIf(e -> J.l(e, "userId") == uid && (all || J.l(e, "catId") == cat
                    || J.l(r.st.category(J.l(e, "catId")), "parentId") == cat));
            return o("status", 200, "message", "Removed");
        });
        m.put("Course_Enrolled", r -> {
            r.user();
            long uid = J.l(r.target(), "userId");
            JsonArray courses = new JsonArray(), cats = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject c : r.st.enrolledCourses(uid)) {
                courses.add(r.st.courseJson(c, uid));
                if (!seen.contains(J.l(c, "catId"))) {
                    seen.add(J.l(c, "catId"));
                    cats.add(o("id", J.l(c, "catId"), "name", r.st.catName(J.l(c, "catId"))));
                }
            }
            String today = LocalDate.now(Store.ZONE).toString();
            return o("purchasedCourses", courses, "userCategoriesOfInterest", cats, "bundleId", "0", "currentBundleId", 0,
                    "chapterList", new JsonArray(), "readTime", String.valueOf(r.st.readSeconds(uid, today)), "readTime_web", "0",
                    "streakcount", String.valueOf(r.st.streak(uid, LocalDate.now(Store.ZONE))),
                    "totallearningdays", String.valueOf(r.st.activeDays(uid).size()), "isSubscribed", false);
        });
        m.put("Testing_CourseHasTest", r -> {
            long uid = r.uid();
            JsonArray out = new JsonArray();
            List<JsonObject> mine = r.st.enrolledCourses(uid);
            for (JsonObject c : mine.isEmpty() ? r.st.t("courses") : mine)
                if (!r.st.where("tests", "courseId", J.l(c, "courseId")).isEmpty()) out.add(r.st.courseJson(c, uid));
            return out;
        });
        m.put("TopClasses", r -> {
            List<JsonObject> all = new ArrayList<>(r.st.t("courses"));
            all.sort(Comparator.comparingInt(c -> -r.st.where("enrolments", "courseId", J.l(c, "courseId")).size()));
            return J.map(all, c -> r.st.courseJson(c, uidOrZero(r)));
        });
        m.put("GetInternationalCountries", r -> arr(r.st.config, "countries"));
        m.put("Course_AllDetails_Testing", CatalogApi::courseDetails);
        m.put("GetSubCourseListWithCourseId", r -> J.map(r.st.chapters(r.l("courseId")), ch -> subCourse(r.st, ch, null)));
        m.put("Testing_UnreadContentWithCourseId", r -> chapterContent(r, "p"));
        m.put("Testing_UnreadVideoWithCourseId", r -> chapterContent(r, "v"));
        m.put("GetCourseNextContent", r -> {
            List<JsonObject> items = r.st.sorted(r.st.where("content", "courseId", r.l("CourseId")), "sortOrder");
            JsonArray out = new JsonArray();
            boolean after = r.l("ContentId") == 0;
            for (JsonObject c : items) {
                if (after) {
                    JsonObject x = r.st.contentJson(c);
                    x.addProperty("type", 1);
                    x.addProperty("contentType", J.s(c, "contentType"));
                    x.addProperty("completed", r.st.viewed(r.uid(), J.l(c, "conId")));
                    out.add(x);
                }
                if (J.l(c, "conId") == r.l("ContentId")) after = true;
            }
            return out;
        });
        m.put("Content_Details", CatalogApi::contentDetails);
        m.put("Content_SaveTimeSpent", r -> {
            long uid = r.uid(), conId = r.l("conId", "ContentId");
            if (r.st.find("content", "conId", conId) == null) return o("status", 400, "message", "No such content");
            view(r.st, uid, conId, Math.max(0, r.l("milliSeconds")), r.s("click_src"));
            return o("status", 200, "message", "Saved", "headerText", "");
        });
        m.put("ContentViewed", r -> viewedPage(r, AuthApi.viewedContent(r.st, r.uid())));
        m.put("ContentRated", r -> viewedPage(r, rated(r.st, r.uid())));
        m.put("RatedDocs", r -> contents(r.st, rated(r.st, J.l(r.target(), "userId"))));
        m.put("UploadedDocs", r -> {
            long id = J.l(r.target(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : r.st.t("content")) if (J.l(c, "authorUserId") == id) mine.add(c);
            return contents(r.st, mine);
        });
        m.put("getuploadedcontent", r -> {
            JsonObject u = r.target();
            return o("list", J.map(r.st.where("content", "authorUserId", J.l(u, "userId")), c -> o("conId", J.s(c, "conId"),
                    "conType", J.s(c, "contentType"), "type", Store.kind(J.s(c, "contentType")), "title", J.s(c, "title"),
                    "guid", J.s(c, "guid"), "link", J.s(c, "link"), "iconlink", J.s(c, "iconLink"), "pagesAndDuration", J.s(c, "duration"),
                    "rating", String.valueOf(J.r2(r.st.avgRating(J.l(c, "conId")))), "date", Store.fmt(J.l(c, "at")),
                    "auUId", J.s(u, "userId"), "auName", J.s(u, "name"), "uploadedBy", J.s(u, "userId"), "uploaderName", J.s(u, "name"))));
        });
        m.put("Recent_ViewedContent", r -> contents(r.st, recent(r.st, List.of(r.uid()))));
        m.put("Class_Recent_ViewedContent", r -> {
            List<Long> mates = new ArrayList<>();
            long uid = r.uid();
            for (JsonObject mem : r.st.where("members", "userId", uid))
                for (JsonObject x : r.st.where("members", "classId", J.l(mem, "classId")))
                    if (J.l(x, "userId") != uid) mates.add(J.l(x, "userId"));
            return contents(r.st, recent(r.st, mates));
        });
        m.put("getUserViewedDetails", CatalogApi::study);
        m.put("getUserViewedDetails_search", r -> {
            String q = r.s("searchData").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject c : AuthApi.viewedContent(r.st, r.uid()))
                if (J.s(c, "title").toLowerCase().contains(q)) list.add(r.st.contentJson(c));
            return o("date", "", "list", list, "pageNumber", 1, "showMore", false);
        });
        m.put("Course_Chapters_Question_Easy_Medium_Hard", r -> levels(r.st, bank(r.st, r.s("Ids", "courseId"))));
        m.put("Tests_Question_Easy_Medium_Hard", r -> levels(r.st, r.st.questions(r.l("testId", "quizId", "Ids"))));
        m.put("GetSubCourseQuestionsCount", r -> {
            JsonObject l = levels(r.st, bank(r.st, r.s("subCourseId")));
            return o("questionCountEasy", J.l(l, "easy"), "questionCountMedium", J.l(l, "medium"), "questionCountHard", J.l(l, "hard"),
                    "dynamicTestCount", r.st.where("dynamic", "userId", uidOrZero(r)).size());
        });
        m.put("Recommendations", CatalogApi::recommend);
        m.put("Recommendations_Old", CatalogApi::recommend);
        m.put("Recommendations_ContentOnly", r -> ((JsonObject) recommend(r)).get("content"));
        m.put("TrendingContent", r -> {
            List<JsonObject> all = new ArrayList<>(r.st.t("content"));
            all.sort(Comparator.comparingInt(c -> -r.st.where("views", "conId", J.l(c, "conId")).size()));
            return contents(r.st, all);
        });
        m.put("Search_All_updated_v1", CatalogApi::searchAll);
        m.put("Search_All_updated_v2", CatalogApi::searchAll);
        m.put("Search_Content", r -> contents(r.st, match(r, "content", "title")));
        m.put("Search_Content_QuestionPage", r -> contents(r.st, match(r, "content", "title")));
        m.put("Search_Course_MainSearch", r -> courses(r, match(r, "courses", "title")));
        m.put("Search_Course_AutoComplete", r -> J.map(match(r, "courses", "title"), c -> o("title", J.s(c, "title"), "courseId", J.l(c, "courseId"))));
        m.put("Search_SubCourse", r -> J.map(match(r, "chapters", "title"), ch -> subCourse(r.st, ch, null)));
        m.put("Search_Test", r -> J.map(match(r, "tests", "title"), t -> r.st.testJson(t, uidOrZero(r))));
        m.put("Search_People", r -> people(r, match(r, "users", "name")));
        m.put("Search_InCourse", r -> {
            long course = r.l("courseId");
            String q = r.s("searchText", "query").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject ch : r.st.chapters(course))
                if (J.s(ch, "title").toLowerCase().contains(q)) {
                    JsonObject x = subCourse(r.st, ch, null);
                    x.addProperty("listType", "subcourse");
                    out.add(x);
                }
            for (JsonObject c : r.st.where("content", "courseId", course))
                if (J.s(c, "title").toLowerCase().contains(q)) {
                    JsonObject x = r.st.contentJson(c);
                    x.addProperty("listType", "content");
                    out.add(x);
                }
            for (JsonObject t : r.st.where("tests", "courseId", course))
                if (J.s(t, "title").toLowerCase().contains(q)) {
                    JsonObject x = r.st.testJson(t, uidOrZero(r));
                    x.addProperty("listType", "test");
                    x.addProperty("testId", J.l(t, "quizId"));
                    out.add(x);
                }
            return out;
        });
        m.put("GetTopSearchQueries", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject s : r.st.t("searches")) counts.merge(J.s(s, "query").toLowerCase(), 1, Integer::sum);
            List<String> top = new ArrayList<>(counts.keySet());
            top.sort(Comparator.comparingInt(k -> -counts.get(k)));
            return J.a(top.subList(0, Math.min(10, top.size())));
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
            long uid = r.uid(), id = r.l("ContentId");
            // Type as the app's saved lists number it (RemoveMenuItemListener): 1 content, 2 course, 3 test
            String type = r.s("Type").equals("2") ? "course" : r.s("Type").equals("3") ? "test" : "content";
            if (r.st.t("saved").stream().noneMatch(s -> J.l(s, "userId") == uid && J.l(s, "itemId") == id && J.s(s, "type").equals(type)))
                r.st.add("saved", o("userId", uid, "itemId", id, "type", type));
            return o("status", 200, "message", "Saved");
        });
        m.put("RemoveFromUsersSavedList", r -> {
            long uid = r.uid(), id = r.l("ContentId");
            boolean gone = r.st.t("saved").removeIf(s -> J.l(s, "userId") == uid && J.l(s, "itemId") == id);
            return o("status", gone ? 200 : 400, "message", gone ? "Removed" : "Not in your saved list");
        });
        m.put("SavedList_ContentOnly", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> saved = new ArrayList<>(r.st.where("saved", "userId", r.uid()));
            saved.sort(Comparator.comparingLong(s -> -J.l(s, "at"))); // newest first
            for (JsonObject s : saved) {
                JsonObject c = J.s(s, "type").equals("content") ? r.st.find("content", "conId", J.l(s, "itemId")) : null;
                if (c == null) continue;
                JsonObject x = r.st.contentJson(c);
                x.addProperty("type", 0);
                x.addProperty("date", Store.fmt(J.l(s, "at")));
                x.addProperty("numberOfPages", J.s(c, "duration"));
                x.addProperty("saved", true);
                out.add(x);
            }
            return out;
        });
        m.put("LearntabBanner_adsList", r -> arr(r.st.config, "banners"));
        m.put("MiscellaneousLinks", r -> r.st.config.getAsJsonObject("links"));
        m.put("get_location_from_IP", r -> {
            JsonObject u = r.userOrNull();
            return o("statusCode", "200", "cityName", u == null ? "" : J.s(u, "city"));
        });
        m.put("Get_UserStaticContent_CatId", r -> o("feedList", arr(r.st.config, "staticCards")));
        m.put("startedBlockList", r -> {
            long uid = r.uid();
            JsonArray blocks = new JsonArray();
            for (var e : arr(r.st.config, "startedBlocks")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                int type = J.i(b, "type");
                // the app's block types: 1 documents, 2 and 5 tests, 3 videos, 4 and 6 courses
                boolean done = type == 4 || type == 6 ? !r.st.enrolledCourses(uid).isEmpty()
                        : type == 1 || type == 3 ? r.st.where("views", "userId", uid).stream()
                                .map(v -> J.s(r.st.find("content", "conId", J.l(v, "conId")), "contentType"))
                                .anyMatch(t -> !t.isEmpty() && (type == 1 ? "pt" : "vc").contains(t))
                        : r.st.t("attempts").stream().anyMatch(a -> J.l(a, "userId") == uid && a.has("end"));
                b.addProperty("isDone", done);
                b.addProperty("doneCount", done ? 1 : 0);
                blocks.add(b);
            }
            List<JsonObject> mine = r.st.enrolledCourses(uid);
            long cat = mine.isEmpty() ? 0 : J.l(mine.get(0), "catId");
            return o("catId", cat, "catName", r.st.catName(cat), "blockdata", blocks);
        });
        // Every search is logged once, for GetTopSearchQueries.
        for (String k : new ArrayList<>(m.keySet()))
            if (k.startsWith("Search_") && !k.equals("Search_All_updated_v2")) {
                StubServer.H h = m.get(k);
                m.put(k, r -> {
                    String q = r.s("query", "searchText").trim().toLowerCase();
                    if (!q.isEmpty()) r.st.add("searches", o("query", q, "userId", uidOrZero(r)));
                    return h.h(r);
                });
            }
    }

    static long uidOrZero(Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : J.l(u, "userId");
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
        for (JsonObject c : children(st, cat)) out.addAll(coursesUnder(st, J.l(c, "id")));
        return st.sorted(out, "sortOrder");
    }

    static JsonObject category(Store st, JsonObject c, boolean withSubs) {
        JsonArray subs = new JsonArray();
        if (withSubs) for (JsonObject k : children(st, J.l(c, "id"))) subs.add(category(st, k, false));
        return o("Id", J.s(c, "id"), "Title", J.s(c, "title"), "OrderBy", J.l(c, "orderBy"), "SubCategory", subs);
    }

    static JsonObject divided(Store st, JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonObject k : children(st, J.l(c, "id"))) list.add(category(st, k, true));
        return o("CatTitleHeading", J.s(c, "catTitleHeading").isEmpty() ? J.s(c, "title") : J.s(c, "catTitleHeading"),
                "MainCatId", J.l(c, "id"), "SubCatTitleHeading", J.s(c, "subCatTitleHeading"), "SubCategoryList", list);
    }

    static JsonObject country(Store st, String code) {
        JsonArray cs = arr(st.config, "countries");
        for (var e : cs) if (J.s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return cs.size() > 0 ? cs.get(0).getAsJsonObject() : new JsonObject();
    }

    /** CourseSubCategory for a sub-category. */
    static JsonObject subCategory(Store st, JsonObject c) {
        JsonArray subs = new JsonArray();
        for (JsonObject k : children(st, J.l(c, "id"))) subs.add(category(st, k, false));
        return o("Id", J.s(c, "id"), "Title", J.s(c, "title"), "title", J.s(c, "title"), "OrderBy", J.l(c, "orderBy"),
                "catId", J.s(c, "id"), "catName", J.s(c, "title"), "SubCategory", subs, "numberOfSubcourses", coursesUnder(st, J.l(c, "id")).size(), "status", 200);
    }

    /** CourseSubCategory for a course. */
    static JsonObject courseItem(Store st, JsonObject c, long uid) {
        JsonObject x = st.courseJson(c, uid);
        return o("couId", J.s(c, "courseId"), "Id", J.s(c, "courseId"), "title", J.s(c, "title"), "Title", J.s(c, "title"),
                "name", J.s(c, "title"), "image", J.s(c, "image"), "desc", J.s(c, "desc"), "catId", J.s(c, "catId"),
                "catName", J.s(x, "catName"), "docCount", J.l(x, "docCount"), "vidCount", J.l(x, "vidCount"), "videoCount", J.l(x, "vidCount"),
                "quizCount", J.l(x, "quizCount"), "enrolled", J.l(x, "enrolled"), "isEnrolled", J.b(x, "isEnrolled"),
                "progress", J.l(x, "progress"), "sortOrder", J.l(c, "sortOrder"), "OrderBy", J.l(c, "sortOrder"),
                "numberOfSubcourses", J.l(x, "numberOfSubcourses"), "avgRating", 0, "rated", 0, "isOwner", J.l(c, "ownerUserId") == uid,
                "userId", J.s(c, "ownerUserId"), "status", 200, "isCourseInInfinity", false, "SubCategory", new JsonArray());
    }

    static void enrol(Store st, long uid, JsonObject c) {
        if (!st.enrolled(uid, J.l(c, "courseId"))) st.add("enrolments", o("userId", uid, "courseId", J.l(c, "courseId"), "catId", J.l(c, "catId")));
    }

    /** SubCourse (chapter), with its items of one content type, or all when type is null. */
    static JsonObject subCourse(Store st, JsonObject ch, String type) {
        long id = J.l(ch, "subCourseId");
        JsonArray con = new JsonArray();
        for (JsonObject c : st.sorted(st.where("content", "subCourseId", id), "sortOrder"))
            if (type == null || J.s(c, "contentType").equals(type)) con.add(st.contentJson(c));
        JsonObject co = st.course(J.l(ch, "courseId"));
        return o("subCourseId", String.valueOf(id), "baseCourseId", J.s(ch, "courseId"), "title", J.s(ch, "title"), "image", J.s(ch, "image"),
                "catName", st.catName(J.l(co, "catId")), "docCount", st.count("content", "subCourseId", id, "contentType", "p"),
                "vidCount", st.count("content", "subCourseId", id, "contentType", "v"), "quizCount", st.count("tests", "subCourseId", id, null, null),
                "commonCount", st.where("content", "subCourseId", id).size(), "views", 0, "conList", con);
    }

    private static Object chapterContent(Req r, String type) {
        JsonArray list = new JsonArray();
        long after = r.l("lastchapterid");
        boolean on = after == 0;
        for (JsonObject ch : r.st.chapters(r.l("courseId"))) {
            if (on) {
                JsonObject x = subCourse(r.st, ch, type);
                if (x.getAsJsonArray("conList").size() > 0) list.add(x);
            }
            if (J.l(ch, "subCourseId") == after) on = true;
        }
        return o("statusCode", "200", "chapterList", list, "currentBundleId", 0);
    }

    /** CourseDetailsObject; {"status":200} alone when the app's cached copy is current. */
    private static Object courseDetails(Req r) {
        JsonObject c = r.st.course(r.l("courseId"));
        // SubCourseActivity asks with a chapter's id: its course, narrowed to that chapter
        JsonObject chapter = c == null ? r.st.find("chapters", "subCourseId", r.l("courseId")) : null;
        if (chapter != null) c = r.st.course(J.l(chapter, "courseId"));
        if (c == null) throw new StubServer.Fail(400, "This course is not available");
        long uid = uidOrZero(r), changed = J.l(c, "at");
        for (JsonObject v : r.st.where("views", "userId", uid))
            if (J.l(r.st.find("content", "conId", J.l(v, "conId")), "courseId") == J.l(c, "courseId")) changed = Math.max(changed, J.l(v, "at"));
        for (JsonObject a : r.st.where("attempts", "userId", uid))
            if (J.l(r.st.test(J.s(a, "quizId")), "courseId") == J.l(c, "courseId")) changed = Math.max(changed, J.l(a, "end"));
        String stamp = Store.fmt(changed);
        if (stamp.equals(r.s("lastUpdateDateTime"))) return o("status", 200, "lastUpdateTime", stamp);
        JsonArray items = new JsonArray();
        for (JsonObject it : r.st.where("content", "courseId", J.l(c, "courseId"))) {
            if (chapter != null && J.l(it, "subCourseId") != J.l(chapter, "subCourseId")) continue;
            boolean premium = J.b(it, "premium");
            JsonObject x = r.st.contentJson(it);
            x.addProperty("type", 1);
            x.addProperty("contentType", J.s(it, "contentType"));
            x.addProperty("sortOrder", J.l(r.st.find("chapters", "subCourseId", J.l(it, "subCourseId")), "sortOrder") * 100 + J.l(it, "sortOrder"));
            x.addProperty("isPurchaseable", premium);
            x.addProperty("readStatus", uid > 0 && r.st.viewed(uid, J.l(it, "conId")) ? "1" : "0");
            x.addProperty("linkMeduim", J.s(it, "link"));
            x.addProperty("startDate", "");
            x.addProperty("endDate", "");
            items.add(x);
        }
        for (JsonObject t : r.st.where("tests", "courseId", J.l(c, "courseId"))) {
            if (chapter != null && J.l(t, "subCourseId") != J.l(chapter, "subCourseId")) continue;
            JsonObject x = r.st.testJson(t, uid);
            boolean done = uid > 0 && r.st.lastDone(uid, J.l(t, "quizId")) != null;
            items.add(o("type", 2, "conId", J.l(t, "quizId"), "quizId", J.s(t, "quizId"), "guid", J.s(t, "guid"), "title", J.s(t, "title"),
                    "contentType", "t", "duration", J.s(t, "time") + " min", "time", J.l(t, "time"), "ques", J.l(x, "totalQues"),
                    "iconLink", "", "iconPath", "", "link", "", "linkMeduim", "", "price", "0", "isPurchaseable", J.b(t, "premium"),
                    "readStatus", done ? "1" : "0", "isAttempted", done, "practise", J.b(t, "practice"), "startDate", "", "endDate", "",
                    "sortOrder", J.l(r.st.find("chapters", "subCourseId", J.l(t, "subCourseId")), "sortOrder") * 100 + 50 + J.l(t, "sortOrder")));
        }
        JsonObject course = r.st.courseJson(c, uid);
        if (chapter != null) {
            for (String k : new String[]{"id", "courseId", "couId"}) course.addProperty(k, J.l(chapter, "subCourseId"));
            for (String k : new String[]{"title", "courseName", "name"}) course.addProperty(k, J.s(chapter, "title"));
            course.add("subCourses", new JsonArray());
        }
        return o("status", 201, "lastUpdateTime", stamp, "courseId", J.l(course, "courseId"), "catId", J.l(c, "catId"),
                "catName", J.s(course, "catName"), "title", J.s(course, "title"), "courseDetails", course,
                "courseContentList", items, "subCourses", course.get("subCourses"));
    }

    static void view(Store st, long uid, long conId, long ms, String src) {
        long now = st.now();
        String day = Store.day(now);
        for (JsonObject v : st.where("views", "userId", uid))
            if (J.l(v, "conId") == conId && J.s(v, "day").equals(day)) {
                v.addProperty("ms", J.l(v, "ms") + ms);
                v.addProperty("at", now);
                return;
            }
        st.add("views", o("userId", uid, "conId", conId, "day", day, "ms", ms, "src", src, "at", now));
    }

    /** NewContentDetails; premium items are shown locked (no body, permission false). */
    private static Object contentDetails(Req r) {
        JsonObject c = r.st.find("content", "conId", r.l("conId", "ContentId"));
        if (c == null) throw new StubServer.Fail(400, "This content is not available");
        JsonObject u = r.userOrNull();
        long uid = u == null ? 0 : J.l(u, "userId"), id = J.l(c, "conId");
        boolean locked = J.b(c, "premium");
        if (uid > 0 && !locked) view(r.st, uid, id, 0, "details");
        JsonObject author = r.st.userById(J.l(c, "authorUserId"));
        JsonObject ch = r.st.find("chapters", "subCourseId", J.l(c, "subCourseId"));
        JsonObject mine = null;
        for (JsonObject x : r.st.where("ratings", "conId", id)) if (J.l(x, "userId") == uid) mine = x;
        return o("conId", String.valueOf(id), "guid", J.s(c, "guid"), "title", J.s(c, "title"), "type", J.s(c, "contentType"),
                "content", locked ? "" : J.s(c, "content"), "couId", J.s(c, "courseId"), "subCouId", J.s(c, "subCourseId"),
                "subCouName", J.s(ch, "title"), "name", J.s(author, "name"), "userId", J.s(author, "userId"), "image", J.s(author, "sImage"),
                "designation", J.s(author, "designation"), "institution", J.s(author, "institution"), "date", Store.fmt(J.l(c, "at")),
                "duration", J.s(c, "duration"), "iconLink", J.s(c, "iconLink"), "webUrl", locked ? "" : J.s(c, "link"),
                "youtubePlayerLink", "", "vimeoIframeLink", "", "isVimeo", false, "showoldplayer", false,
                "flashCardSlidesRecordList", locked ? new JsonArray() : arr(c, "slides"), "contentQuestions", new JsonArray(),
                "videopartsTopicsList", arr(c, "parts"), "permission", !locked, "isPurchaseable", locked,
                "price", locked ? J.s(c, "price") : "0", "errorMessage", locked ? "This item is part of a paid plan, which is not available here." : "",
                "errorButtonText", locked ? "OK" : "", "isAppUpdate", false, "updateAppLink", "", "rated", mine == null ? "0" : J.s(mine, "value"),
                "ratingsCount", String.valueOf(r.st.where("ratings", "conId", id).size()), "avgRating", String.valueOf(J.r2(r.st.avgRating(id))),
                "views", String.valueOf(r.st.where("views", "conId", id).size()), "isFollow", u != null && r.st.follows(uid, J.l(author, "userId")),
                "isInfinity", false, "currentbundleId", 0, "disableWebView", 0, "start", 0, "end", 0);
    }

    static List<JsonObject> rated(Store st, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.where("ratings", "userId", uid)) {
            JsonObject c = st.find("content", "conId", J.l(x, "conId"));
            if (c != null) out.add(c);
        }
        return out;
    }

    /** Content items most recently viewed by any of the users. */
    static List<JsonObject> recent(Store st, List<Long> users) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject v : st.t("views")) if (users.contains(J.l(v, "userId"))) views.add(v);
        views.sort(Comparator.comparingLong(v -> -J.l(v, "at")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : views) {
            JsonObject c = st.find("content", "conId", J.l(v, "conId"));
            if (c != null && !out.contains(c)) out.add(c);
        }
        return out;
    }

    static JsonArray contents(Store st, List<JsonObject> list) {
        return J.map(list, c -> st.contentJson(c));
    }

    static JsonArray courses(Req r, List<JsonObject> list) {
        return J.map(list, c -> r.st.courseJson(c, uidOrZero(r)));
    }

    /** CommonResponse {content:[ViewedContent], showMore}, 10 a page; the app counts pages from 0. */
    private static Object viewedPage(Req r, List<JsonObject> items) {
        int page = Math.max(0, r.i("page")), from = Math.min(items.size(), page * 10), to = Math.min(items.size(), from + 10);
        JsonArray out = new JsonArray();
        long uid = r.uid();
        for (JsonObject c : items.subList(from, to)) {
            JsonObject x = r.st.contentJson(c);
            long last = 0;
            for (JsonObject v : r.st.where("views", "conId", J.l(c, "conId"))) if (J.l(v, "userId") == uid) last = Math.max(last, J.l(v, "at"));
            x.addProperty("viewDate", Store.day(last == 0 ? J.l(c, "at") : last)); // yyyy-MM-dd, as ViewedContentAdapter reads it
            out.add(x);
        }
        return o("statusCode", "200", "content", out, "showMore", to < items.size());
    }

    /** The study calendar: activity per day between startDate and endDate, newest first. */
    private static Object study(Req r) {
        long uid = r.uid();
        LocalDate end = Store.parseDay(r.s("endDate")), start = Store.parseDay(r.s("startDate"));
        if (end == null) end = LocalDate.now(Store.ZONE);
        if (start == null) start = end.minusDays(6);
        JsonArray data = new JsonArray();
        int total = 0;
        for (LocalDate d = end; !d.isBefore(start); d = d.minusDays(1)) {
            JsonArray list = new JsonArray();
            int docs = 0, vids = 0, tests = 0;
            for (JsonObject v : r.st.where("views", "userId", uid)) {
                JsonObject c = r.st.find("content", "conId", J.l(v, "conId"));
                if (c == null || !J.s(v, "day").equals(d.toString())) continue;
                list.add(r.st.contentJson(c));
                if (J.s(c, "contentType").equals("v")) vids++;
                else docs++;
            }
            for (JsonObject a : r.st.where("attempts", "userId", uid))
                if (a.has("end") && Store.day(J.l(a, "end")).equals(d.toString())) {
                    JsonObject t = r.st.test(J.s(a, "quizId"));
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
                data.add(o("date", d.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yy", java.util.Locale.US)), "list", list, "pageNumber", 1,
                        "showMore", false, "total_doc_up", docs, "total_video_up", vids,
                        "total_tests_up", tests, "total_doc", docs + vids, "total_tests", tests));
        }
        return o("statusCode", "200", "data", data, "total_activity", total, "showMore", false);
    }

    /** Questions of the given chapters (subCourseId) or courses, comma-separated. */
    static List<JsonObject> bank(Store st, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String s : ids.split(",")) {
            long id = (long) J.num(s);
            for (JsonObject t : st.t("tests"))
                if (J.l(t, "subCourseId") == id || J.l(t, "courseId") == id) out.addAll(st.questions(J.l(t, "quizId")));
        }
        return out;
    }

    static JsonObject levels(Store st, List<JsonObject> qs) {
        int[] n = new int[4];
        for (JsonObject q : qs) n[Math.max(1, Math.min(3, J.i(q, "difficulty")))]++;
        return o("statusCode", "200", "easy", n[1], "medium", n[2], "hard", n[3]);
    }

    /** Unread content and unattempted tests of the user's courses, and courses not yet joined. */
    private static Object recommend(Req r) {
        long uid = r.uid();
        List<JsonObject> mine = r.st.enrolledCourses(uid);
        List<JsonObject> content = new ArrayList<>(), tests = new ArrayList<>();
        for (JsonObject c : r.st.t("content"))
            if (mine.stream().anyMatch(x -> J.l(x, "courseId") == J.l(c, "courseId")) && !r.st.viewed(uid, J.l(c, "conId"))) content.add(c);
        JsonArray test = new JsonArray(), courses = new JsonArray();
        for (JsonObject t : r.st.t("tests"))
            if (mine.stream().anyMatch(x -> J.l(x, "courseId") == J.l(t, "courseId")) && r.st.lastDone(uid, J.l(t, "quizId")) == null)
                test.add(r.st.testJson(t, uid));
        for (JsonObject c : r.st.t("courses")) if (!mine.contains(c)) courses.add(r.st.courseJson(c, uid));
        return o("content", contents(r.st, content), "test", test, "courses", courses);
    }

    /** Rows of a table whose field contains the query, ignoring case. */
    static List<JsonObject> match(Req r, String table, String field) {
        String q = r.s("query", "searchText", "SearchString").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : r.st.t(table)) if (!q.isEmpty() && J.s(row, field).toLowerCase().contains(q)) out.add(row);
        return out;
    }

    static JsonArray people(Req r, List<JsonObject> users) {
        JsonArray out = new JsonArray();
        JsonObject me = r.userOrNull();
        for (JsonObject u : users) {
            JsonObject d = r.st.userData(u, null, me);
            out.add(o("userId", J.l(u, "userId"), "name", J.s(u, "name"), "image", J.s(u, "sImage"), "sImage", J.s(u, "sImage"),
                    "designation", J.s(u, "designation"), "institution", J.s(u, "institution"), "followers", J.l(d, "followers"),
                    "isFollowing", J.b(d, "isFollowing"), "isFollow", J.b(d, "isFollow")));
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
            if (!J.b(p, "deleted") && J.l(p, "parentId") == 0) forum.add(CommunityApi.post(r.st, p, uidOrZero(r)));
        return o("courses", courses(r, match(r, "courses", "title")), "content", content, "test", test, "forum", forum,
                "people", people(r, match(r, "users", "name")));
    }

    /** SavedList; saveListType is 1 for content, 2 for a course, 3 for a test. */
    private static JsonObject savedItem(Store st, JsonObject s) {
        String type = J.s(s, "type");
        long id = J.l(s, "itemId");
        if (type.equals("course")) {
            JsonObject c = st.course(id);
            return c == null ? null : o("saveListType", 2, "couId", id, "conId", id, "type", "c", "title", J.s(c, "title"),
                    "name", J.s(c, "title"), "image", J.s(c, "image"), "iconLink", J.s(c, "image"), "link", "", "rating", 0, "views", 0);
        }
        if (type.equals("test")) {
            JsonObject t = st.test(String.valueOf(id));
            return t == null ? null : o("saveListType", 3, "conId", id, "couId", J.l(t, "courseId"), "type", "t", "title", J.s(t, "title"),
                    "name", J.s(t, "title"), "image", "", "iconLink", "", "link", "", "rating", 0, "views", 0);
        }
        JsonObject c = st.find("content", "conId", id);
        if (c == null) return null;
        return o("saveListType", 1, "conId", id, "couId", J.l(c, "courseId"), "type", J.s(c, "contentType"), "title", J.s(c, "title"),
                "name", J.s(c, "title"), "image", J.s(c, "iconLink"), "iconLink", J.s(c, "iconLink"), "link", J.s(c, "link"),
                "rating", J.r2(st.avgRating(id)), "views", st.where("views", "conId", id).size());
    }
}
