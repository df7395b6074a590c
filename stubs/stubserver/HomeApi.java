/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Home area, computed from the request and the state seeded from seed.json: banners and shortcut
 * groups by city ("banners", "shortcuts"; the Service tab reads the same shortcuts), coupons with
 * their stock and who drew them ("coupons"), each user's buy progress ("buyProgress"), the
 * newest of the user's recommendations (server.recommendations), and the estate recommended in a
 * city ("estates", with the user's follows from server.follows).
 * A seeded coupon gives its dates as days from now (startDays, endDays) and a seckill as hours
 * from now (secKillStartHours, secKillEndHours).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HomeApi {

    private static final String API = "/mobile/api/";
    private static final long HOUR = 60L * 60 * 1000;
    /** Shortcut group types: 0 is the home grid, 1..4 the Service tab groups. */
    private static final int GROUPS = 5;

    private HomeApi() {
    }

    static void register(final StubServer server) {
        final Accounts accounts = server.accounts;
        final JsonObject seed = server.seed;
        final List<JsonObject> coupons = new ArrayList<>();
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            long end = now + c.get("endDays").getAsLong() * 24 * HOUR;
            c.addProperty("buyStartTime", day.format(new Date(now + c.get("startDays").getAsLong() * 24 * HOUR)));
            c.addProperty("buyEndTime", day.format(new Date(end)));
            c.addProperty("end", end);
            if (c.has("secKillStartHours")) {
                c.addProperty("secKillStart", now + c.get("secKillStartHours").getAsLong() * HOUR);
                c.addProperty("secKillEnd", now + c.get("secKillEndHours").getAsLong() * HOUR);
            }
            coupons.add(c);
        }
        /* userId -> ids of the coupons the user drew */
        final Map<String, Set<Integer>> drawn = new LinkedHashMap<>();

        server.route(API + "advertisement/queryAdvertisementByCityId", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject banners = seed.getAsJsonObject("banners");
                String cityId = request.param("cityId");
                return StubServer.ok(cityId != null && banners.has(cityId) ? banners.get(cityId) : new JsonArray());
            }
        });
        server.route(API + "shortcut/getShortcutEntrys", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject all = seed.getAsJsonObject("shortcuts");
                String cityId = request.param("cityId");
                JsonObject city = cityId != null && all.has(cityId) ? all.getAsJsonObject(cityId) : new JsonObject();
                JsonArray groups = new JsonArray();
                for (int type = 0; type < GROUPS; type++) {
                    JsonObject group = new JsonObject();
                    group.addProperty("type", type);
                    group.add("items", city.has("" + type) ? city.get("" + type) : new JsonArray());
                    groups.add(group);
                }
                return StubServer.ok(groups);
            }
        });
        server.route(API + "share/queryRecommendProgress", new StubServer.Gated(accounts) {
            @Override
            public Object guest() {
                // A guest has no recommendations: the card stays hidden.
                return StubServer.ok(null);
            }

            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject latest = null;
                int count = 0;
                List<String> unread = new ArrayList<>();
                synchronized (server.recommendations) {
                    for (JsonObject r : server.recommendations) {
                        if (!user.get("userId").equals(r.get("userId"))) {
                            continue;
                        }
                        count++;
                        if (!r.get("isRead").getAsBoolean()) {
                            unread.add(r.get("name").getAsString());
                        }
                        if (latest == null || r.get("updateDate").getAsLong() > latest.get("updateDate").getAsLong()) {
                            latest = r;
                        }
                    }
                }
                if (latest == null) {
                    return StubServer.ok(null);
                }
                JsonObject card = new JsonObject();
                for (String key : new String[]{"clueId", "clueType", "name", "phone", "estateId", "cityName", "status",
                        "commission", "isRead", "expireTime", "updateDate"}) {
                    card.add(key, latest.get(key));
                }
                card.add("itemName", latest.get("estateName"));
                card.add("recommendTime", latest.get("recommendDate"));
                card.addProperty("isUpdate", !unread.isEmpty());
                card.addProperty("isHide", false);
                card.addProperty("custNames", String.join("、", unread.subList(0, Math.min(2, unread.size()))));
                card.addProperty("custCount", unread.isEmpty() ? count : unread.size());
                return StubServer.ok(card);
            }
        });
        server.route(API + "myHouse/getBuyHouse", new StubServer.Gated(accounts) {
            @Override
            public Object guest() {
                // A guest has bought nothing: the card stays hidden.
                JsonObject result = new JsonObject();
                result.add("rows", new JsonArray());
                return StubServer.ok(result);
            }

            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject all = seed.getAsJsonObject("buyProgress");
                String userId = user.get("userId").getAsString();
                JsonObject result = new JsonObject();
                result.add("rows", all.has(userId) ? all.get(userId) : new JsonArray());
                return StubServer.ok(result);
            }
        });
        server.route(API + "goods/cityCouponList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = accounts.user(request);
                Set<Integer> mine = new LinkedHashSet<>();
                long now = System.currentTimeMillis();
                SimpleDateFormat day = new SimpleDateFormat("MM月dd日");
                SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
                JsonArray list = new JsonArray();
                synchronized (drawn) {
                    if (user != null && drawn.containsKey(user.get("userId").getAsString())) {
                        mine = drawn.get(user.get("userId").getAsString());
                    }
                    for (JsonObject c : coupons) {
                        if (!c.get("cityId").getAsString().equals(request.param("cityId"))) {
                            continue;
                        }
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"id", "couponType", "couponTypeDesc", "estateId", "estateName",
                                "goodsName", "giftContent", "buyStartTime", "buyEndTime", "stockQuantity"}) {
                            row.add(key, c.get(key));
                        }
                        row.addProperty("expireStatus", c.get("end").getAsLong() < now ? 2 : 1);
                        int id = c.get("id").getAsInt();
                        row.addProperty("ownFlag", mine.contains(id));
                        row.addProperty("ownNum", mine.contains(id) ? 1 : 0);
                        if (c.has("secKillStart")) {
                            long start = c.get("secKillStart").getAsLong();
                            long end = c.get("secKillEnd").getAsLong();
                            // Seconds left to the end (negative once over) and from the start
                            // (negative once begun).
                            row.addProperty("secKillSecond", (end - now) / 1000);
                            row.addProperty("intervalSecond", (start - now) / 1000);
                            row.addProperty("intervalDay", day.format(new Date(start)));
                            row.addProperty("intervalHour", hour.format(new Date(start)));
                        }
                        list.add(row);
                    }
                }
                return StubServer.ok(list);
            }
        });
        server.route(API + "goods/drawCoupon", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                long now = System.currentTimeMillis();
                synchronized (drawn) {
                    for (JsonObject c : coupons) {
                        if (!c.get("id").getAsString().equals(request.param("goodsId"))) {
                            continue;
                        }
                        String userId = user.get("userId").getAsString();
                        Set<Integer> mine = drawn.get(userId);
                        if (mine == null) {
                            drawn.put(userId, mine = new LinkedHashSet<>());
                        }
                        if (mine.contains(c.get("id").getAsInt())) {
                            return StubServer.fail(4011, "您已领取过该优惠券");
                        }
                        if (c.get("end").getAsLong() < now
                                || (c.has("secKillEnd") && c.get("secKillEnd").getAsLong() < now)) {
                            return StubServer.fail(4009, "活动已结束");
                        }
                        if (c.has("secKillStart") && c.get("secKillStart").getAsLong() > now) {
                            return StubServer.fail(4009, "秒杀尚未开始");
                        }
                        int stock = c.get("stockQuantity").getAsInt();
                        if (stock <= 0) {
                            return StubServer.fail(4010, "已无库存");
                        }
                        c.addProperty("stockQuantity", stock - 1);
                        mine.add(c.get("id").getAsInt());
                        return StubServer.ok(new JsonPrimitive(true));
                    }
                }
                return StubServer.fail(4004, "优惠券不存在");
            }
        });
        server.route(API + "item/house-recommend", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = accounts.user(request);
                JsonObject card = new JsonObject();
                for (JsonElement e : seed.getAsJsonArray("estates")) {
                    JsonObject estate = e.getAsJsonObject();
                    if (!estate.get("cityId").getAsString().equals(request.param("cityId"))
                            || "售罄".equals(estate.get("status").getAsString())) {
                        continue;
                    }
                    for (String key : new String[]{"estateId", "estateName", "estatePrice", "firstImgUrl", "estateAddr",
                            "openingTime", "phaseStatus", "cityId", "estateTag"}) {
                        card.add(key, estate.get(key));
                    }
                    // The card's flag shows the sales label (热销, 新品, ...).
                    card.add("phaseStatusTran", estate.get("status"));
                    boolean followed = false;
                    if (user != null) {
                        synchronized (server.follows) {
                            Set<String> ids = server.follows.get(user.get("userId").getAsString());
                            followed = ids != null && ids.contains(estate.get("estateId").getAsString());
                        }
                    }
                    card.addProperty("focusFlag", followed ? 1 : 0);
                    break;
                }
                return StubServer.ok(card);
            }
        });
        server.route(API + "login/accessTokenCheck", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject result = new JsonObject();
                result.addProperty("accesstoken", request.header("accesstoken"));
                result.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
                result.add("nick", user.get("nickName"));
                return StubServer.ok(result);
            }
        });
    }
}
