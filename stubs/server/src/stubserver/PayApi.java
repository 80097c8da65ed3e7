// Stand-in for the app's backend, for local runs and tests: plans, prices, coupons and study packages. Nothing is granted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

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
            JsonObject c = coupon(r.st, r.getString("couponCode"));
            if (c == null) return obj("status", 400, "message", "Coupon not valid");
            return obj("status", 200, "message", "Coupon " + Json.getString(c, "code") + " applied: " + Json.getInt(c, "percent") + "% off the plan price");
        });
        m.put("StudyPackages", r -> Json.map(r.st.rows("packages"), p -> obj("bundleId", Json.getLong(p, "bundleId"),
                "bundleTitle", Json.getString(p, "bundleTitle"), "bundleImage", Json.getString(p, "bundleImage"), "featuredImage", Json.getString(p, "bundleImage"),
                "creators", creators(r.st, p))));
        m.put("TopEducators", r -> {
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject u : r.st.where("users", "role", "teacher")) teachers.add(u);
            return Json.map(teachers, u -> obj("userId", Json.getLong(u, "userId"), "name", Json.getString(u, "name"), "image", Json.getString(u, "sImage")));
        });
    }

    static JsonObject coupon(Store st, String code) {
        for (JsonObject c : st.rows("coupons")) if (!code.isBlank() && Json.getString(c, "code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** The plans of the bundle asked for, else of the category, else the all-category (catId 0) plans. */
    private static Object plans(Req r) {
        r.user();
        long bundle = r.getLong("bundleId", "bundleid"), cat = r.getLong("catId", "CatId");
        List<JsonObject> rows = bundle > 0 ? r.st.where("plans", "bundleId", bundle) : new ArrayList<>();
        if (rows.isEmpty()) rows = r.st.where("plans", "catId", cat);
        if (rows.isEmpty()) rows = r.st.where("plans", "catId", 0);
        JsonObject c = coupon(r.st, r.getString("ReferralCode", "couponCode"));
        int percent = c == null ? 0 : Json.getInt(c, "percent");
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            double price = Json.getDouble(p, "price"), off = Math.round(price * percent / 100.0), fin = price - off;
            int months = Math.max(1, Json.getInt(p, "months"));
            list.add(obj("plantype", Json.getInt(p, "plantype"), "sTypeMessage", Json.getString(p, "title"), "price", price,
                    "showingprice", Json.getDouble(p, "showingprice"), "couponDiscount", off, "totalDiscount", Json.getDouble(p, "showingprice") - fin,
                    "finalPriceAfterUseEmoney", String.valueOf(Json.round2(fin)), "usedEmoney", "0", "perMonthAmount", Json.round2(fin / months),
                    "isBestValue", Json.getBoolean(p, "isBestValue"), "isSelectedOption", Json.getBoolean(p, "isBestValue"), "disabled", 0,
                    "message", months + (months == 1 ? " month" : " months") + " of every course in the plan",
                    "messageLine2", Json.getString(p, "messageLine2"), "coursesCount", courses(r.st, p).size(),
                    "filterforcourses", courses(r.st, p)));
        }
        return obj("currencyType", "\u20B9", "isCodeApplied", c != null, "appliedReferralCode", c == null ? "" : Json.getString(c, "code"),
                "isShowPreferred", false, "plansList", list, "defaultPaymentGateway", r.st.config.get("defaultPaymentGateway"));
    }

    /** The courses a plan covers: its package's, else its category's, else (catId 0) every course. */
    private static JsonArray courses(Store st, JsonObject p) {
        JsonObject pack = st.find("packages", "bundleId", Json.getLong(p, "bundleId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : st.rows("courses"))
            if (pack != null ? pack.getAsJsonArray("courseIds").contains(c.get("courseId")) : Json.getLong(p, "catId") == 0 || Json.getLong(c, "catId") == Json.getLong(p, "catId"))
                out.add(obj("catId", Json.getLong(c, "catId"), "bundleId", Json.getLong(p, "bundleId"), "catName", Json.getString(c, "title")));
        return out;
    }

    private static JsonArray creators(Store st, JsonObject p) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement id : p.getAsJsonArray("courseIds")) {
            JsonObject owner = st.userById(Json.getLong(st.course(id.getAsLong()), "ownerUserId"));
            if (owner != null && out.size() == 0) out.add(obj("id", Json.getLong(owner, "userId"), "name", Json.getString(owner, "name"), "image", Json.getString(owner, "sImage")));
        }
        return out;
    }
}
