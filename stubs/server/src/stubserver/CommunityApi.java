// Stand-in for the app's backend, for local runs and tests: forum, notifications, classes, feedback, payments (refused).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class CommunityApi {
    private CommunityApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("SaveForumPost", r -> {
            long uid = r.uid();
            if (blocked(r)) return obj("status", 400, "isBlocked", true, "message", "You are blocked from posting");
            if (r.getString("Post").isBlank()) return obj("status", 400, "message", "Please write your question");
            JsonObject p = newPost(r.st, uid, r.getString("Post"), 0, 0);
            p.addProperty("tags", r.getString("Tags"));
            p.addProperty("forumType", r.getString("forumType"));
            p.addProperty("catId", r.getLong("ChatForumCategoryId"));
            return obj("status", 200, "message", "Your question is posted", "forumId", Json.getString(p, "postId"), "isBlocked", false);
        });
        m.put("Forum_SavePostReply", r -> {
            long uid = r.uid(), root = r.getLong("RootPostId"), parent = r.has("ParentId") ? r.getLong("ParentId") : root;
            if (blocked(r)) return obj("status", 400, "isBlocked", true, "message", "You are blocked from posting");
            JsonObject rootPost = r.st.find("forum", "postId", root);
            if (rootPost == null || Json.getBoolean(rootPost, "deleted")) return obj("status", 400, "message", "This question no longer exists");
            if (r.getString("PostMessage").isBlank()) return obj("status", 400, "message", "Please write your answer");
            if (parent == root)
                for (JsonObject p : r.st.where("forum", "rootPostId", root))
                    if (Json.getLong(p, "userId") == uid && Json.getLong(p, "parentId") == root && !Json.getBoolean(p, "deleted"))
                        return obj("status", 406, "message", "You have already answered this question. Edit your answer instead.",
                                "alreadyAnsweredId", Json.getLong(p, "postId"));
            // the app sends answers and replies URL-encoded (QuestionActivity, ReplyActivity)
            JsonObject p = newPost(r.st, uid, java.net.URLDecoder.decode(r.getString("PostMessage"), java.nio.charset.StandardCharsets.UTF_8), root, parent);
            notify(r.st, Json.getLong(rootPost, "userId"), uid, "New answer", Json.getString(r.user(), "name") + " answered your question", Json.getString(p, "postId"));
            return obj("status", 200, "message", "Posted", "forumId", Json.getString(p, "postId"), "isBlocked", false);
        });
        m.put("Forum_UpdatePost", r -> {
            JsonObject p = own(r, r.getLong("PostId"));
            if (r.getString("ForumComment").isBlank()) return obj("status", 400, "message", "The post cannot be empty");
            p.addProperty("post", r.getString("ForumComment"));
            p.addProperty("editedAt", r.st.now());
            return obj("status", 200, "message", "Updated");
        });
        m.put("Forum_Delete", r -> {
            JsonObject p = own(r, r.getLong("PostId"));
            p.addProperty("deleted", true);
            return obj("status", 200, "message", "Deleted");
        });
        m.put("Forum_EditDetails", r -> {
            JsonObject p = own(r, r.getLong("PostId"));
            return obj("status", 200, "message", Json.getString(p, "post"), "forumId", Json.getString(p, "postId"), "text", Json.getString(p, "post"));
        });
        m.put("Forum_DiscussQuestion", r -> {
            long uid = r.uid();
            JsonObject q = r.st.find("questions", "id", r.getLong("QuestionId"));
            if (q == null) return obj("status", 400, "message", "No such question");
            JsonObject p = thread(r.st, "questionId", Json.getLong(q, "id"));
            if (p == null) {
                p = newPost(r.st, uid, Json.getString(q, "title"), 0, 0);
                p.addProperty("questionId", Json.getLong(q, "id"));
                p.addProperty("quizId", Json.getLong(q, "quizId"));
            }
            return obj("status", 200, "message", "OK", "forumId", Json.getString(p, "postId"), "isBlocked", blocked(r));
        });
        m.put("Forum_DiscussContent", r -> {
            long uid = r.uid();
            JsonObject c = r.st.find("content", "conId", r.getLong("ContentId"));
            if (c == null) return obj("status", 400, "message", "No such content");
            String text = r.getString("QuestionText").isBlank() ? "Discussion: " + Json.getString(c, "title") : r.getString("QuestionText");
            JsonObject p = newPost(r.st, uid, text, 0, 0);
            p.addProperty("contentId", Json.getLong(c, "conId"));
            return obj("status", 200, "message", "Your question is posted", "forumId", Json.getString(p, "postId"), "isBlocked", blocked(r));
        });
        m.put("Forum_SaveDemand", r -> {
            r.user();
            JsonObject d = r.st.log("demands", r);
            return obj("status", 200, "message", "Thanks, your request is noted", "forumId", String.valueOf(r.st.rows("demands").indexOf(d) + 1), "isBlocked", false);
        });
        m.put("GetForumPostDetails", r -> {
            long uid = CatalogApi.uidOrZero(r), root = r.getLong("RootPostId");
            JsonObject p = r.st.find("forum", "postId", root);
            if (p == null || Json.getBoolean(p, "deleted")) throw new StubServer.Fail(400, "This question no longer exists");
            JsonArray out = new JsonArray();
            out.add(post(r.st, p, uid));
            for (JsonObject a : answers(r.st, root, root)) out.add(post(r.st, a, uid));
            return out;
        });
        m.put("Forum_GetReplies", r -> {
            JsonArray out = new JsonArray();
            JsonObject p = r.st.find("forum", "postId", r.getLong("PostId"));
            if (p != null) for (JsonObject x : answers(r.st, Json.getLong(p, "rootPostId") == 0 ? Json.getLong(p, "postId") : Json.getLong(p, "rootPostId"), Json.getLong(p, "postId")))
                out.add(post(r.st, x, CatalogApi.uidOrZero(r)));
            return out;
        });
        m.put("Forum_Upvote", r -> upvote(r, true));
        m.put("Forum_Upvote_Remove", r -> upvote(r, false));
        m.put("Get_Recent_UnAnsweredQuestionsListWith_CatId", r -> feeds(r, questions(r, false), Comparator.comparingLong(p -> -Json.getLong(p, "at"))));
        m.put("Get_Difficult_UnAnsweredQuestionsListWith_CatId", r -> feeds(r, questions(r, false), Comparator.comparingLong(p -> Json.getLong(p, "at"))));
        m.put("Get_Recent_AnsweredQuestionsListWith_CatId", r -> feeds(r, questions(r, true), Comparator.comparingLong(p -> -lastAnswer(r.st, p))));
        m.put("GetForumQuestionWithCourseIds", r -> {
            long uid = r.uid(), testId = r.getLong("testid"), course = r.getLong("courseid"), chapter = r.getLong("chapterid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : r.st.rows("forum")) {
                if (Json.getLong(p, "parentId") != 0 || Json.getBoolean(p, "deleted") || Json.getLong(p, "quizId") == 0) continue;
                JsonObject t = r.st.test(Json.getString(p, "quizId"));
                if ((testId == 0 || Json.getLong(p, "quizId") == testId) && (course == 0 || Json.getLong(t, "courseId") == course)
                        && (chapter == 0 || Json.getLong(t, "subCourseId") == chapter)) list.add(p);
            }
            JsonArray tests = new JsonArray();
            for (JsonObject t : r.st.rows("tests"))
                if (course == 0 || Json.getLong(t, "courseId") == course) tests.add(obj("testId", Json.getLong(t, "quizId"), "testName", Json.getString(t, "title"), "isInfinity", false));
            return obj("status", 200, "message", "OK", "headerText", "", "list", feeds(r, list, Comparator.comparingLong(p -> -Json.getLong(p, "at"))),
                    "testlist", tests, "isThisTestAttempted", testId == 0 || r.st.lastDone(uid, testId) != null, "isLoadMore", false);
        });
        m.put("SimilarQuestions", r -> {
            String[] words = r.getString("SearchString").toLowerCase().replaceAll("<[^>]*>", " ").split("\\W+");
            JsonArray out = new JsonArray();
            for (JsonObject p : r.st.rows("forum")) {
                if (Json.getLong(p, "parentId") != 0 || Json.getBoolean(p, "deleted") || Json.getLong(p, "postId") == r.getLong("CurrentPostId")) continue;
                String text = Json.getString(p, "post").toLowerCase();
                for (String w : words)
                    if (w.length() > 3 && text.contains(w)) {
                        out.add(post(r.st, p, CatalogApi.uidOrZero(r)));
                        break;
                    }
            }
            return out;
        });
        m.put("GetAllMyNotification", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : mine(r)) {
                JsonObject x = obj("id", Json.getLong(n, "id"), "title", Json.getString(n, "title"), "message", Json.getString(n, "message"), "description", Json.getString(n, "message"),
                        "type", Json.getInt(n, "type"), "link", Json.getString(n, "link"), "image", Json.getString(n, "image"), "date", Store.fmt(Json.getLong(n, "at")),
                        "isRead", Json.getBoolean(n, "read"));
                out.add(x);
            }
            return out;
        });
        m.put("GetNotificationCount", r -> {
            int n = 0;
            for (JsonObject x : mine(r)) if (!Json.getBoolean(x, "read")) n++;
            return n;
        });
        m.put("MarkNotification", r -> {
            for (JsonObject x : mine(r)) {
                if (Json.getLong(x, "userId") == 0) {
                    JsonObject copy = x.deepCopy();
                    copy.addProperty("userId", r.uid());
                    copy.addProperty("id", r.st.nextId("notifications", "id"));
                    copy.addProperty("read", true);
                    copy.addProperty("copyOf", Json.getLong(x, "id"));
                    r.st.add("notifications", copy);
                } else x.addProperty("read", true);
            }
            return obj("status", 200, "message", "OK");
        });
        m.put("GetNotification_offline", r -> {
            JsonArray all = CatalogApi.arr(r.st.config, "offlineNotifications");
            return obj("notifications", all, "list", all);
        });
        m.put("SaveNotificationClick", r -> logged(r, "notificationEvents"));
        m.put("SaveNotificationSent_Offline", r -> logged(r, "notificationEvents"));
        m.put("AddFeedback", r -> logged(r, "feedback"));
        m.put("SaveUserFeedbackData", r -> logged(r, "feedback"));
        m.put("SaveAppOpenLink", r -> logged(r, "appOpenLinks"));
        m.put("CreateWebUrl", r -> {
            r.user();
            String url = r.st.baseUrl + "share/" + (r.getString("type").isEmpty() ? "item" : r.getString("type")) + "/" + r.getString("Id");
            r.st.add("shareLinks", obj("type", r.getString("type"), "targetId", r.getString("Id"), "url", url, "userId", r.uid()));
            return obj("status", 200, "message", "OK", "url", url);
        });
        // classes
        m.put("Class_CreateClass", r -> {
            long uid = r.uid();
            if (r.getString("className").isBlank()) return obj("status", 400, "message", "Please name the class");
            long id = r.st.nextId("classes", "classId");
            String invite = r.st.token();
            r.st.add("classes", obj("classId", id, "name", r.getString("className"), "ownerUserId", uid, "inviteToken", invite));
            r.st.add("members", obj("classId", id, "userId", uid, "classUserType", "owner"));
            return obj("status", 200, "message", "Class created", "classId", id, "inviteLink", link(r.st, invite));
        });
        m.put("Class_GetInvitationLink", r -> {
            JsonObject c = klass(r, false);
            return obj("status", 200, "inviteLink", link(r.st, Json.getString(c, "inviteToken")), "classId", Json.getLong(c, "classId"), "name", Json.getString(c, "name"));
        });
        m.put("Class_GetClassInfoByToken", r -> {
            r.user();
            JsonObject c = r.st.find("classes", "inviteToken", r.getString("inviteToken"));
            if (c == null) return obj("status", 400, "message", "This invitation link is not valid");
            return obj("status", 200, "message", "OK", "classId", Json.getLong(c, "classId"), "name", Json.getString(c, "name"), "inviteLink", link(r.st, Json.getString(c, "inviteToken")),
                    "joiningMessage", "Join " + Json.getString(c, "name") + " to learn with your classmates");
        });
        m.put("Class_JoinClass", r -> {
            long uid = r.uid();
            JsonObject c = r.st.find("classes", "inviteToken", r.getString("inviteToken"));
            if (c == null) return obj("status", 400, "message", "This invitation link is not valid");
            JsonObject mem = member(r.st, Json.getLong(c, "classId"), uid);
            if (mem != null && Json.getBoolean(mem, "blocked")) return obj("status", 400, "message", "You cannot join this class");
            if (mem == null) r.st.add("members", obj("classId", Json.getLong(c, "classId"), "userId", uid, "classUserType", "member"));
            return obj("status", 200, "message", "You joined " + Json.getString(c, "name"));
        });
        m.put("Class_GetGroupUsers", r -> {
            JsonObject c = klass(r, false);
            JsonArray users = new JsonArray();
            // the class leaderboard: members by the points their stored results give, best first
            List<JsonObject> members = r.st.where("members", "classId", Json.getLong(c, "classId"));
            members.sort(Comparator.comparingLong(mem -> -r.st.points(Json.getLong(mem, "userId"))));
            for (JsonObject mem : members) {
                if (Json.getBoolean(mem, "blocked")) continue; // removed members are no longer listed
                JsonObject u = r.st.userById(Json.getLong(mem, "userId"));
                users.add(obj("userId", Json.getLong(mem, "userId"), "name", Json.getString(u, "name"), "sImage", Json.getString(u, "sImage"), "img", Json.getString(u, "sImage"),
                        "points", r.st.points(Json.getLong(mem, "userId")), "isAdmin", !Json.getString(mem, "classUserType").equals("member"),
                        "classUserType", Json.getString(mem, "classUserType")));
            }
            return obj("status", 200, "users", users, "list", users, "classUsers", users, "name", Json.getString(c, "name"), "classId", Json.getLong(c, "classId"));
        });
        m.put("Class_AddAdmin", r -> {
            JsonObject c = klass(r, true);
            JsonObject mem = member(r.st, Json.getLong(c, "classId"), r.getLong("adminUserId"));
            if (mem == null) return obj("status", 400, "message", "Not a member of this class");
            mem.addProperty("classUserType", "admin");
            return obj("status", 200, "message", "Admin added");
        });
        m.put("Class_UpdateClassName", r -> {
            JsonObject c = klass(r, true);
            if (r.getString("className").isBlank()) throw new StubServer.Fail(400, "Please name the class");
            c.addProperty("name", r.getString("className"));
            return obj("status", 200, "message", "Renamed");
        });
        m.put("Class_DeleteClass", r -> {
            JsonObject c = klass(r, true);
            if (Json.getLong(c, "ownerUserId") != r.uid()) throw new StubServer.Fail(403, "Only the owner can delete the class");
            r.st.rows("classes").remove(c);
            r.st.rows("members").removeIf(x -> Json.getLong(x, "classId") == Json.getLong(c, "classId"));
            return obj("status", 200, "message", "Deleted");
        });
        m.put("Class_LeaveClass", r -> {
            long uid = r.uid();
            JsonObject c = klass(r, false);
            r.st.rows("members").removeIf(x -> Json.getLong(x, "classId") == Json.getLong(c, "classId") && Json.getLong(x, "userId") == uid);
            return obj("status", 200, "message", "You left the class");
        });
        m.put("Class_RemoveUserFromClass", r -> {
            JsonObject c = klass(r, true);
            JsonObject mem = member(r.st, Json.getLong(c, "classId"), r.getLong("userId"));
            if (mem == null || Json.getString(mem, "classUserType").equals("owner")) throw new StubServer.Fail(403, "This user cannot be removed");
            mem.addProperty("blocked", true);
            return obj("status", 200, "message", "Removed");
        });
        m.put("Class_UnblockUserFromClass", r -> {
            JsonObject c = klass(r, true);
            long uid = r.getLong("userId");
            r.st.rows("members").removeIf(x -> Json.getLong(x, "classId") == Json.getLong(c, "classId") && Json.getLong(x, "userId") == uid && Json.getBoolean(x, "blocked"));
            return obj("status", 200, "message", "Unblocked");
        });
        m.put("Class_SaveClassMessage", r -> {
            JsonObject c = klass(r, false);
            r.st.add("classMessages", obj("id", r.st.nextId("classMessages", "id"), "classId", Json.getLong(c, "classId"), "userId", r.uid(),
                    "message", r.getString("message"), "postType", r.getString("postType"), "contentId", r.getString("contentId")));
            return obj("status", 200, "message", "Sent");
        });
        // payments: never granted
        for (String p : new String[]{"Subscription_RazorPay", "Subscription_PayUBiz", "Subscription_PayPal", "PayUBizHashForPay",
                "GetPayUBiz_transactiondata", "Subscription_PayTmSDK"})
            m.put(p, r -> {
                r.st.log("payments", r);
                throw new StubServer.Fail(403, "Payments are not available");
            });
        m.put("Subscription_RazorPay_Complete", r -> {
            r.st.log("payments", r);
            return obj("paymentStatus", 400, "message", "Payment not verified");
        });
        m.put("SubscriptionResponseFromPayTmSDK", r -> {
            r.st.log("payments", r);
            return obj("status", 400, "message", "Payment not verified");
        });
        m.put("Subscription_PayUBiz_background", r -> {
            r.st.log("payments", r);
            return obj("status", obj("status", 400, "message", "Payment not verified"));
        });
        m.put("CancelledPaymentByUser", r -> logged(r, "payments"));
        m.put("GetTransactionDetailsAfterPayment", r -> {
            JsonObject u = r.user();
            r.st.log("payments", r);
            return obj("ispaymentComplete", false, "transactionId", r.getString("transactionId"), "subscriptionPageLink", "", "IsInfinitybundle", false,
                    "bundlecourses", new JsonArray(), "IsCourseOnlybundle", false, "UserData", r.st.userData(u, r.getString("token"), null),
                    "isGift", false, "Ishasbundle", false, "bundletitle", "", "bundleiconpath", "", "amount", "0", "bundleList", new JsonArray());
        });
        m.put("GetUserSpecificCouponCode", r -> obj("status", 200, "message", "INVITE" + r.uid()));
        m.put("GetUserSpecificCouponInstallLink", r -> obj("status", 200, "message", "INVITE" + r.uid()));
        m.put("BundlesBoughtTogether", r -> obj("bundleId", 0, "bundlecourselist", new JsonArray(), "coursecount", 0, "data", new JsonArray()));
        m.put("GetCatCoursesForUser", r -> obj("bundlecourselist", new JsonArray(), "coursecount", 0));
        m.put("GetBundleFAQForUser", r -> obj("bundlefaqlist", new JsonArray()));
        // Declared list replies with no caller in the app: empty lists.
        for (String k : new String[]{"Comparison_GetMyCommonTestWithUser", "GetConvertionAmount"})
            m.put(k, r -> new JsonArray());
        JsonObject inr = obj("currencysortN", "INR", "currencybigN", "Indian Rupee", "currencydesc", "Indian Rupee", "currencysymbol", "₹",
                "currencyamount", "1", "conversionamount", "1", "isRazorPaySupport", false, "isPaypalSupport", false);
        m.put("GetCurrencyTypeAndSymbol", r -> inr);
        m.put("GetConvertionAmountv1", r -> obj("showingAmount", r.getString("showingAmount"), "offerAppliedAmount", r.getString("finalAmount"),
                "additionalDiscount", "0", "finalConvertedList", Json.array(List.of(inr))));
    }

    private static Object logged(Req r, String table) {
        r.st.log(table, r);
        return obj("status", 200, "message", "OK");
    }

    private static boolean blocked(Req r) {
        return Json.getBoolean(r.user(), "forumBlocked");
    }

    static JsonObject newPost(Store st, long uid, String text, long root, long parent) {
        return st.add("forum", obj("postId", st.nextId("forum", "postId"), "rootPostId", root, "parentId", parent, "userId", uid, "post", text));
    }

    private static JsonObject own(Req r, long postId) {
        JsonObject p = r.st.find("forum", "postId", postId);
        if (p == null || Json.getBoolean(p, "deleted")) throw new StubServer.Fail(400, "This post no longer exists");
        if (Json.getLong(p, "userId") != r.uid()) throw new StubServer.Fail(403, "You can only change your own posts");
        return p;
    }

    private static JsonObject thread(Store st, String key, long id) {
        for (JsonObject p : st.where("forum", key, id)) if (Json.getLong(p, "parentId") == 0 && !Json.getBoolean(p, "deleted")) return p;
        return null;
    }

    /** Live children of a post, in posting order. */
    static List<JsonObject> answers(Store st, long root, long parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.where("forum", "parentId", parent)) if (!Json.getBoolean(p, "deleted")) out.add(p);
        out.sort(Comparator.comparingLong(p -> Json.getLong(p, "postId")));
        return out;
    }

    static void notify(Store st, long to, long from, String title, String message, String link) {
        if (to == from || to == 0) return;
        st.add("notifications", obj("id", st.nextId("notifications", "id"), "userId", to, "title", title, "message", message, "type", 1, "link", link));
    }

    /** The app's ForumPost, with its replies (one level) and the viewer's upvote/follow state. */
    static JsonObject post(Store st, JsonObject p, long viewer) {
        long id = Json.getLong(p, "postId"), root = Json.getLong(p, "rootPostId") == 0 ? id : Json.getLong(p, "rootPostId");
        JsonObject u = st.userById(Json.getLong(p, "userId")), rootPost = st.find("forum", "postId", root);
        boolean upvoted = false;
        for (JsonObject v : st.where("upvotes", "postId", id)) if (Json.getLong(v, "userId") == viewer) upvoted = true;
        JsonArray replies = new JsonArray();
        List<JsonObject> kids = answers(st, root, id);
        if (Json.getLong(p, "parentId") != 0) for (JsonObject k : kids) replies.add(post(st, k, viewer));
        int type = Json.getLong(p, "parentId") == 0 ? 1 : Json.getLong(p, "parentId") == root ? 3 : 4;
        return obj("postId", String.valueOf(id), "rootPostId", String.valueOf(root), "parentPostId", Json.getString(p, "parentId"),
                "userId", Json.getString(p, "userId"), "name", Json.getString(u, "name"), "userImage", Json.getString(u, "sImage"), "image", Json.getString(u, "sImage"),
                "post", Json.getString(p, "post"), "date", Store.fmt(Json.getLong(p, "at")), "mainPostDate", Store.fmt(Json.getLong(rootPost, "at")),
                "upvotes", String.valueOf(st.where("upvotes", "postId", id).size()), "upVoted", upvoted,
                "isFollow", viewer > 0 && st.follows(viewer, Json.getLong(p, "userId")), "noOfReplies", String.valueOf(kids.size()),
                "answers", String.valueOf(answers(st, root, root).size()), "NumberOfAnswers", String.valueOf(answers(st, root, root).size()),
                "mainQuestionId", String.valueOf(root), "mainQuestion", Json.getString(rootPost, "post"),
                "catName", st.catName(Json.getLong(rootPost, "catId")), "type", type, "link", "", "replies", replies,
                "sortOrder", 0, "isanswervarified", false);
    }

    private static long lastAnswer(Store st, JsonObject q) {
        long last = 0;
        for (JsonObject a : answers(st, Json.getLong(q, "postId"), Json.getLong(q, "postId"))) last = Math.max(last, Json.getLong(a, "at"));
        return last;
    }

    /** Live questions (root posts) with or without answers, from the user's categories when they have any. */
    private static List<JsonObject> questions(Req r, boolean answered) {
        List<Long> cats = new ArrayList<>();
        for (JsonObject c : r.st.enrolledCourses(r.uid())) {
            cats.add(Json.getLong(c, "catId"));
            cats.add(Json.getLong(r.st.category(Json.getLong(c, "catId")), "parentId"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.st.rows("forum")) {
            if (Json.getLong(p, "parentId") != 0 || Json.getBoolean(p, "deleted")) continue;
            if (!cats.isEmpty() && Json.getLong(p, "catId") != 0 && !cats.contains(Json.getLong(p, "catId"))) continue;
            if (answers(r.st, Json.getLong(p, "postId"), Json.getLong(p, "postId")).isEmpty() != answered) out.add(p);
        }
        return out;
    }

    private static JsonArray feeds(Req r, List<JsonObject> posts, Comparator<JsonObject> order) {
        posts.sort(order);
        return Json.map(posts, p -> feed(r.st, p, CatalogApi.uidOrZero(r)));
    }

    /** The app's Feed card for a question, with its most upvoted answer as pAnswer. */
    static JsonObject feed(Store st, JsonObject p, long viewer) {
        long root = Json.getLong(p, "rootPostId") == 0 ? Json.getLong(p, "postId") : Json.getLong(p, "rootPostId");
        JsonObject q = st.find("forum", "postId", root), u = st.userById(Json.getLong(q, "userId"));
        JsonObject best = null;
        List<JsonObject> ans = answers(st, root, root);
        for (JsonObject a : ans)
            if (best == null || st.where("upvotes", "postId", Json.getLong(a, "postId")).size() > st.where("upvotes", "postId", Json.getLong(best, "postId")).size()) best = a;
        JsonObject f = obj("fId", String.valueOf(root), "qId", String.valueOf(root), "qTitle", Json.getString(q, "post"), "title", Json.getString(q, "post"),
                "fPost", Json.getString(q, "post"), "qTime", Store.fmt(Json.getLong(q, "at")), "date", Store.fmt(Json.getLong(p, "at")), "auName", Json.getString(u, "name"),
                "auImage", Json.getString(u, "sImage"), "auUId", Json.getString(q, "userId"), "uId", Json.getString(q, "userId"), "tagName", Json.getString(q, "tags"),
                "type", best == null ? 18 : 20, "pAnsTotalAnswer", String.valueOf(ans.size()), "saved", false, "upvoted", false);
        if (best != null) {
            JsonObject bu = st.userById(Json.getLong(best, "userId"));
            boolean up = false;
            for (JsonObject v : st.where("upvotes", "postId", Json.getLong(best, "postId"))) if (Json.getLong(v, "userId") == viewer) up = true;
            f.addProperty("pAnswer", Json.getString(best, "post"));
            f.addProperty("pAnswerId", Json.getString(best, "postId"));
            f.addProperty("pAnswerUserId", Json.getString(best, "userId"));
            f.addProperty("pAnsUserName", Json.getString(bu, "name"));
            f.addProperty("pAnsUserImage", Json.getString(bu, "sImage"));
            f.addProperty("pAnswerLikes", String.valueOf(st.where("upvotes", "postId", Json.getLong(best, "postId")).size()));
            f.addProperty("pAnswerDate", Store.fmt(Json.getLong(best, "at")));
            f.addProperty("upvoted", up);
        }
        return f;
    }

    private static Object upvote(Req r, boolean add) {
        long uid = r.uid(), id = r.getLong("PostId", "postId", "ForumId");
        JsonObject p = r.st.find("forum", "postId", id);
        if (p == null || Json.getBoolean(p, "deleted")) return obj("status", 400, "message", "This post no longer exists");
        if (add && Json.getLong(p, "userId") == uid) return obj("status", 406, "message", "You cannot upvote your own post");
        boolean had = r.st.rows("upvotes").removeIf(v -> Json.getLong(v, "userId") == uid && Json.getLong(v, "postId") == id);
        // Forum_Upvote toggles: the app sends it both to give and to take back an upvote
        if (add && !had) {
            r.st.add("upvotes", obj("userId", uid, "postId", id));
            notify(r.st, Json.getLong(p, "userId"), uid, "New upvote", Json.getString(r.user(), "name") + " upvoted your post", Json.getString(p, "postId"));
        }
        return obj("status", 200, "message", add && !had ? "Upvoted" : "Upvote removed", "upvotes", r.st.where("upvotes", "postId", id).size());
    }

    /** The user's notifications and the ones for everyone (userId 0) not yet copied for them. */
    private static List<JsonObject> mine(Req r) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        List<Long> copied = new ArrayList<>();
        for (JsonObject n : r.st.where("notifications", "userId", uid)) {
            out.add(n);
            if (n.has("copyOf")) copied.add(Json.getLong(n, "copyOf"));
        }
        for (JsonObject n : r.st.where("notifications", "userId", 0)) if (!copied.contains(Json.getLong(n, "id"))) out.add(n);
        out.sort(Comparator.comparingLong(n -> -Json.getLong(n, "at")));
        return out;
    }

    private static String link(Store st, String invite) {
        return st.baseUrl + "class/join/" + invite;
    }

    private static JsonObject member(Store st, long classId, long uid) {
        for (JsonObject x : st.where("members", "classId", classId)) if (Json.getLong(x, "userId") == uid) return x;
        return null;
    }

    /** The class named by classId; the caller must be a member (an owner or admin if asked). */
    static JsonObject klass(Req r, boolean admin) {
        JsonObject c = r.st.find("classes", "classId", r.getLong("classId"));
        if (c == null) throw new StubServer.Fail(400, "This class no longer exists");
        JsonObject mem = member(r.st, Json.getLong(c, "classId"), r.uid());
        if (mem == null || Json.getBoolean(mem, "blocked")) throw new StubServer.Fail(403, "You are not a member of this class");
        if (admin && Json.getString(mem, "classUserType").equals("member")) throw new StubServer.Fail(403, "Only the class owner or an admin can do this");
        return c;
    }
}
