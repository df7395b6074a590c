/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Service area, computed from the request and the state seeded from seed.json: the letters of a
 * city ("letters"), the estates an owner can recommend ("recommendItems"), and the owners'
 * recommendations (server.recommendations, seeded from "recommendations"), which share/share adds
 * to and the My-recommendations list, its filter and the home card read.
 * A recommendation holds the list row's keys (clueId, clueType, name, phone, estateId, estateName,
 * cityName, status, commission, isRead, recommendDate, updateDate, expireTime, expireDay) and the
 * recommending owner's userId; the seed gives daysAgo and expireDay, turned into dates here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class ServiceApi {

    private static final String API = "/mobile/api/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The progress filter: name, value, and the statuses the value stands for. */
    private static final String[][] PROGRESS = {
            {"全部", "TOTAL"}, {"待审核", "DAISHENHE"}, {"推荐中", "TUIJIANZHONG", "YILAIDIAN"},
            {"已到访", "DAOFANG"}, {"已认筹", "RENCHOU"}, {"已认购", "RENGOU"},
            {"已签约", "QIANYUE", "HUIKUAN"}, {"未通过", "WEITONGGUO"}, {"已过期", "YIGUOQI"}};
    /** The time filter: name, value and the days back it reaches (0: all). */
    private static final String[][] TIME = {{"全部", "TOTAL", "0"}, {"近一周", "WEEK", "7"}, {"近一月", "MONTH", "30"}};
    /** A recommendation stays open this many days. */
    private static final int OPEN_DAYS = 30;

    private ServiceApi() {
    }

    static void register(final StubServer server) {
        final Accounts accounts = server.accounts;
        final List<JsonObject> recommendations = server.recommendations;
        long now = System.currentTimeMillis();
        for (JsonObject r : recommendations) {
            if (r.has("daysAgo")) {
                long date = now - r.get("daysAgo").getAsInt() * DAY;
                r.addProperty("recommendDate", date);
                r.addProperty("updateDate", date);
                r.addProperty("expireTime", now + r.get("expireDay").getAsInt() * DAY);
            }
        }
        server.route(API + "letter/queryLetterList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String cityId = request.param("cityId");
                if (cityId == null || cityId.isEmpty()) {
                    return StubServer.fail(4001, "缺少城市");
                }
                // Groups keep the order of their first letter in the seed.
                JsonObject groups = new JsonObject();
                for (JsonElement e : server.seed.getAsJsonArray("letters")) {
                    JsonObject letter = e.getAsJsonObject();
                    if (cityId.equals(letter.get("cityId").getAsString())) {
                        String period = letter.get("period").getAsString();
                        if (!groups.has(period)) {
                            groups.add(period, new JsonArray());
                        }
                        JsonObject row = new JsonObject();
                        row.add("letterId", letter.get("letterId"));
                        row.add("letterName", letter.get("letterName"));
                        row.add("letterCoverUrl", letter.get("letterCoverUrl"));
                        groups.getAsJsonArray(period).add(row);
                    }
                }
                return StubServer.ok(groups);
            }
        });
        server.route(API + "share/getRecommendItem", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                int[] paging = request.page("pageNum", "pageSize");
                if (paging == null) {
                    return StubServer.fail(4001, "分页参数错误");
                }
                int page = paging[0];
                int size = paging[1];
                JsonArray items = server.seed.getAsJsonArray("recommendItems");
                JsonArray result = new JsonArray();
                for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) {
                    result.add(items.get(i).deepCopy());
                }
                return StubServer.ok(result);
            }
        });
        server.route(API + "share/share", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String type = user.get("ownerType").getAsString();
                if (!"2".equals(type) && !"3".equals(type)) {
                    return StubServer.fail(4005, "仅认证业主可以推荐客户");
                }
                String name = request.param("customerName");
                String phone = request.param("customerPhone");
                if (name == null || name.trim().isEmpty()) {
                    return StubServer.fail(4001, "请填写客户姓名");
                }
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return StubServer.fail(4001, "手机号码格式不正确");
                }
                List<JsonObject> picked = new ArrayList<>();
                String ids = request.param("itemId");
                for (String id : (ids == null ? "" : ids.replaceAll("[\\[\\]\"\\s]", "")).split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    JsonObject item = item(server, id);
                    if (item == null) {
                        return StubServer.fail(4004, "推荐的楼盘不存在");
                    }
                    if (!item.get("recommend").getAsBoolean()) {
                        return StubServer.fail(4006, item.get("itemName").getAsString() + "暂不接受推荐");
                    }
                    picked.add(item);
                }
                if (picked.isEmpty()) {
                    return StubServer.fail(4001, "请选择推荐的楼盘");
                }
                long now = System.currentTimeMillis();
                synchronized (recommendations) {
                    for (JsonObject item : picked) {
                        for (JsonObject r : recommendations) {
                            if (phone.equals(r.get("phone").getAsString())
                                    && item.get("itemEstateId").getAsString().equals(r.get("estateId").getAsString())
                                    && r.get("expireTime").getAsLong() > now) {
                                return StubServer.fail(4007, "该客户已被推荐至" + item.get("itemName").getAsString());
                            }
                        }
                    }
                    for (JsonObject item : picked) {
                        int clueId = 1;
                        for (JsonObject r : recommendations) {
                            clueId = Math.max(clueId, r.get("clueId").getAsInt() + 1);
                        }
                        JsonObject r = new JsonObject();
                        r.add("userId", user.get("userId"));
                        r.addProperty("clueId", clueId);
                        r.addProperty("clueType", 1);
                        r.addProperty("name", name.trim());
                        r.addProperty("phone", phone);
                        r.add("estateId", item.get("itemEstateId"));
                        r.add("estateName", item.get("itemName"));
                        r.add("cityName", item.get("cityName"));
                        r.addProperty("status", "DAISHENHE");
                        r.add("commission", item.get("commission"));
                        r.addProperty("isRead", false);
                        r.addProperty("recommendDate", now);
                        r.addProperty("updateDate", now);
                        r.addProperty("expireTime", now + OPEN_DAYS * DAY);
                        r.addProperty("expireDay", OPEN_DAYS);
                        recommendations.add(r);
                    }
                }
                return StubServer.ok(new JsonPrimitive("true"));
            }
        });
        server.route(API + "share/queryRecommendList", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String[] progress = find(PROGRESS, request.param("status"));
                String[] time = find(TIME, request.param("time"));
                if (progress == null || time == null) {
                    return StubServer.fail(4001, "筛选条件错误");
                }
                int[] paging = request.page("page", "rows");
                if (paging == null) {
                    return StubServer.fail(4001, "分页参数错误");
                }
                int page = paging[0];
                int rows = paging[1];
                String key = request.param("key") == null ? "" : request.param("key").trim();
                long since = time[2].equals("0") ? 0 : System.currentTimeMillis() - Integer.parseInt(time[2]) * DAY;
                List<JsonObject> matched = new ArrayList<>();
                for (JsonObject r : mine(recommendations, user)) {
                    if (in(progress, r) && r.get("recommendDate").getAsLong() >= since
                            && (r.get("name").getAsString().contains(key) || r.get("phone").getAsString().contains(key)
                            || r.get("estateName").getAsString().contains(key))) {
                        matched.add(r);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * rows; i < matched.size() && i < page * rows; i++) {
                    JsonObject row = matched.get(i).deepCopy();
                    row.remove("userId");
                    row.remove("daysAgo");
                    list.add(row);
                }
                JsonObject result = new JsonObject();
                result.addProperty("total", matched.size());
                result.addProperty("totlePage", (matched.size() + rows - 1) / rows);
                result.add("rows", list);
                return StubServer.ok(result);
            }
        });
        server.route(API + "share/getCondition", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                List<JsonObject> mine = mine(recommendations, user);
                JsonArray progress = new JsonArray();
                for (String[] p : PROGRESS) {
                    int count = 0;
                    for (JsonObject r : mine) {
                        count += in(p, r) ? 1 : 0;
                    }
                    JsonObject tag = new JsonObject();
                    tag.addProperty("name", p[0]);
                    tag.addProperty("count", count);
                    tag.addProperty("value", p[1]);
                    progress.add(tag);
                }
                JsonArray time = new JsonArray();
                for (String[] t : TIME) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("name", t[0]);
                    tag.addProperty("value", t[1]);
                    time.add(tag);
                }
                JsonObject result = new JsonObject();
                result.add("progress", progress);
                result.add("time", time);
                return StubServer.ok(result);
            }
        });
    }

    /** The recommendable estate whose itemEstateId is the id, or null. */
    private static JsonObject item(StubServer server, String id) {
        for (JsonElement e : server.seed.getAsJsonArray("recommendItems")) {
            if (id.equals(e.getAsJsonObject().get("itemEstateId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's recommendations, newest first. */
    private static List<JsonObject> mine(List<JsonObject> recommendations, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (recommendations) {
            for (JsonObject r : recommendations) {
                if (user.get("userId").equals(r.get("userId"))) {
                    mine.add(r);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("recommendDate").getAsLong(), a.get("recommendDate").getAsLong()));
        return mine;
    }

    private static String[] find(String[][] options, String value) {
        for (String[] option : options) {
            if (option[1].equals(value)) {
                return option;
            }
        }
        return null;
    }

    /** True when the recommendation's status is one the progress option stands for. */
    private static boolean in(String[] progress, JsonObject r) {
        if (progress[1].equals("TOTAL")) {
            return true;
        }
        for (int i = 1; i < progress.length; i++) {
            if (progress[i].equals(r.get("status").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
