// Stand-in for the app's backend, for local runs and tests: plans, prices, coupons and study packages. Nothing is granted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.o;

/**
 * Plans and packages are rows of the seed (plans, coupons, packages); the prices each reply shows are
 * computed from them and the coupon asked for. A coupon only lowers a shown price: no purchase,
 * subscription or money is ever recorded (the payment endpoints in CommunityApi refuse).
 */
final class PayApi {
    private PayApi() {
    }

    static void register(Map<String, StubServer.Handler> m) {
        m.put("viewmorepurchaseplans", PayApi::plans);
        m.put("ApplyUserSpecificCouponCode", r -> {
            r.user();
            r.st.log("coupons_tried", r);
            JsonObject c = coupon(r.st, r.s("couponCode"));
            if (c == null) return o("status", 400, "message", "Coupon not valid");
            return o("status", 200, "message", "Coupon " + Json.s(c, "code") + " applied: " + Json.i(c, "percent") + "% off the plan price");
        });
        m.put("StudyPackages", r -> Json.map(r.st.rows("packages"), p -> o("bundleId", Json.l(p, "bundleId"),
                "bundleTitle", Json.s(p, "bundleTitle"), "bundleImage", Json.s(p, "bundleImage"), "featuredImage", Json.s(p, "bundleImage"),
                "creators", creators(r.st, p))));
        m.put("TopEducators", r -> {
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject u : r.st.where("users", "role", "teacher")) teachers.add(u);
            return Json.map(teachers, u -> o("userId", Json.l(u, "userId"), "name", Json.s(u, "name"), "image", Json.s(u, "sImage")));
        });
    }

    static JsonObject coupon(Store st, String code) {
        for (JsonObject c : st.rows("coupons")) if (!code.isBlank() && Json.s(c, "code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** The plans of the bundle asked for, else of the category, else the all-category (catId 0) plans. */
    private static Object plans(Req r) {
        r.user();
        long bundle = r.l("bundleId", "bundleid"), cat = r.l("catId", "CatId");
        List<JsonObject> rows = bundle > 0 ? r.st.where("plans", "bundleId", bundle) : new ArrayList<>();
        if (rows.isEmpty()) rows = r.st.where("plans", "catId", cat);
        if (rows.isEmpty()) rows = r.st.where("plans", "catId", 0);
        JsonObject c = coupon(r.st, r.s("ReferralCode", "couponCode"));
        int percent = c == null ? 0 : Json.i(c, "percent");
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            double price = Json.d(p, "price"), off = Math.round(price * percent / 100.0), fin = price - off;
            int months = Math.max(1, Json.i(p, "months"));
            list.add(o("plantype", Json.i(p, "plantype"), "sTypeMessage", Json.s(p, "title"), "price", price,
                    "showingprice", Json.d(p, "showingprice"), "couponDiscount", off, "totalDiscount", Json.d(p, "showingprice") - fin,
                    "finalPriceAfterUseEmoney", String.valueOf(Json.r2(fin)), "usedEmoney", "0", "perMonthAmount", Json.r2(fin / months),
                    "isBestValue", Json.b(p, "isBestValue"), "isSelectedOption", Json.b(p, "isBestValue"), "disabled", 0,
                    "message", months + (months == 1 ? " month" : " months") + " of every course in the plan",
                    "messageLine2", Json.s(p, "messageLine2"), "coursesCount", courses(r.st, p).size(),
                    "filterforcourses", courses(r.st, p)));
        }
        return o("currencyType", "\u20B9", "isCodeApplied", c != null, "appliedReferralCode", c == null ? "" : Json.s(c, "code"),
                "isShowPreferred", false, "plansList", list, "defaultPaymentGateway", r.st.config.get("defaultPaymentGateway"));
    }

    /** The courses a plan covers: its package's, else its category's, else (catId 0) every course. */
    private static JsonArray courses(Store st, JsonObject p) {
        JsonObject pack = st.find("packages", "bundleId", Json.l(p, "bundleId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : st.rows("courses"))
            if (pack != null ? pack.getAsJsonArray("courseIds").contains(c.get("courseId")) : Json.l(p, "catId") == 0 || Json.l(c, "catId") == Json.l(p, "catId"))
                out.add(o("catId", Json.l(c, "catId"), "bundleId", Json.l(p, "bundleId"), "catName", Json.s(c, "title")));
        return out;
    }

    private static JsonArray creators(Store st, JsonObject p) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement id : p.getAsJsonArray("courseIds")) {
            JsonObject owner = st.userById(Json.l(st.course(id.getAsLong()), "ownerUserId"));
            if (owner != null && out.size() == 0) out.add(o("id", Json.l(owner, "userId"), "name", Json.s(owner, "name"), "image", Json.s(owner, "sImage")));
        }
        return out;
    }
}
