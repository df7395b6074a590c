/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Building area, computed from the request and the state seeded from seed.json: the estates of
 * each city ("estates", read live from server.seed), their filter tags ("tags"), the building tab
 * advertisements ("estateAds"), pictures and room types, the follows (server.follows) and the
 * viewing bookings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

final class BuildingApi {

    private static final String API = "/mobile/api/item/";

    private BuildingApi() {
    }

    static void register(final StubServer server) {
        final List<JsonObject> bookings = new ArrayList<>();
        server.route(API + "tags", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                return StubServer.ok(byCity(server.seed, "tags", request.param("cityId")));
            }
        });
        server.route(API + "estate-advertisement", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                return StubServer.ok(byCity(server.seed, "estateAds", request.param("cityId")));
            }
        });
        // The building list (www.homes.example), the map and the search screen (search.example).
        server.route(API + "search", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                int[] paging = request.page("pageNo", "pageSize");
                if (paging == null) {
                    return StubServer.fail(4001, "分页参数不正确");
                }
                int pageNo = paging[0];
                int pageSize = paging[1];
                String tag = request.param("tag");
                List<String> tagIds = tag == null || tag.isEmpty()
                        ? Collections.<String>emptyList() : Arrays.asList(tag.split("-"));
                String vague = request.param("vague");
                String cityId = request.param("cityId");
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : server.seed.getAsJsonArray("estates")) {
                    JsonObject estate = e.getAsJsonObject();
                    if (estate.get("cityId").getAsString().equals(cityId)
                            && strings(estate.getAsJsonArray("tagIds")).containsAll(tagIds)
                            && (vague == null || estate.get("estateName").getAsString().contains(vague))) {
                        found.add(estate);
                    }
                }
                String sort = request.param("sort");
                if (sort != null && sort.endsWith("price")) {
                    Collections.sort(found, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Double.compare(a.get("estatePrice").getAsDouble(), b.get("estatePrice").getAsDouble());
                        }
                    });
                }
                LinkedHashSet<String> followed = followed(server, request);
                JsonArray rows = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                    JsonObject row = found.get(i).deepCopy();
                    row.remove("images");
                    row.remove("roomTypes");
                    row.addProperty("focusFlag", followed.contains(row.get("estateId").getAsString()) ? 1 : 0);
                    rows.add(row);
                }
                JsonObject result = new JsonObject();
                result.addProperty("total", found.size());
                result.addProperty("totlePage", (found.size() + pageSize - 1) / pageSize);
                result.addProperty("tag", tag);
                result.add("rows", rows);
                return StubServer.ok(result);
            }
        });
        // Follow / unfollow (B5, and the home card and My list that post to the same path).
        server.route(API + "focus-estate", new StubServer.Gated(server.accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String estateId = request.param("estateId");
                if (estate(server.seed, estateId) == null) {
                    return StubServer.fail(4004, "楼盘不存在");
                }
                String userId = user.get("userId").getAsString();
                synchronized (server.follows) {
                    LinkedHashSet<String> ids = server.follows.get(userId);
                    if (ids == null) {
                        server.follows.put(userId, ids = new LinkedHashSet<>());
                    }
                    if (ids.remove(estateId)) {
                        return StubServer.ok(new JsonPrimitive("remove"));
                    }
                    ids.add(estateId);
                    return StubServer.ok(new JsonPrimitive("add"));
                }
            }
        });
        server.route(API + "estateimages", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject estate = estate(server.seed, request.param("estateId"));
                if (estate == null) {
                    return StubServer.fail(4004, "楼盘不存在");
                }
                String type = request.param("imgType");
                JsonArray list = new JsonArray();
                for (JsonElement image : estate.getAsJsonArray("images")) {
                    if ("all".equals(type) || image.getAsJsonObject().get("imgLocation").getAsString().equals(type)) {
                        list.add(image.deepCopy());
                    }
                }
                JsonObject result = new JsonObject();
                result.add("list", list);
                return StubServer.ok(result);
            }
        });
        server.route(API + "product-detail", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject estate = estate(server.seed, request.param("estateId"));
                if (estate == null) {
                    return StubServer.fail(4004, "楼盘不存在");
                }
                JsonArray result = new JsonArray();
                for (JsonElement e : estate.getAsJsonArray("roomTypes")) {
                    JsonObject type = e.getAsJsonObject().deepCopy();
                    JsonArray images = new JsonArray();
                    for (JsonElement path : type.getAsJsonArray("imgs")) {
                        JsonObject image = new JsonObject();
                        image.add("imgPath", path);
                        images.add(image);
                    }
                    type.remove("imgs");
                    type.add("itemRoomTypeImageList", images);
                    result.add(type);
                }
                return StubServer.ok(result);
            }
        });
        // Book a viewing (B12): the SMS code of scene 0 sent to the phone confirms it.
        server.route("/mobile/api/login/bookHouse", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("phone");
                String name = request.param("personName");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return StubServer.fail(4001, "手机号码格式错误");
                }
                if (name == null || name.trim().isEmpty()) {
                    return StubServer.fail(4001, "请输入姓名");
                }
                if (estate(server.seed, request.param("estateId")) == null) {
                    return StubServer.fail(4004, "楼盘不存在");
                }
                if (!server.accounts.useCode(phone, "0", request.param("msgCode"))) {
                    return StubServer.fail(4003, "验证码错误或已失效");
                }
                JsonObject booking = new JsonObject();
                for (String key : new String[]{"cityId", "estateId", "personName", "phone"}) {
                    booking.addProperty(key, request.param(key));
                }
                synchronized (bookings) {
                    bookings.add(booking);
                }
                StubServer.log("booking: " + booking);
                return StubServer.ok(new JsonPrimitive("预约成功"));
            }
        });
    }

    /** The seeded list of the key for the city, or an empty list. */
    private static JsonArray byCity(JsonObject seed, String key, String cityId) {
        JsonElement list = seed.has(key) && cityId != null ? seed.getAsJsonObject(key).get(cityId) : null;
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }

    private static JsonObject estate(JsonObject seed, String estateId) {
        for (JsonElement e : seed.getAsJsonArray("estates")) {
            if (e.getAsJsonObject().get("estateId").getAsString().equals(estateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids that the request's user follows; none when not logged in. */
    private static LinkedHashSet<String> followed(StubServer server, StubServer.Request request) {
        JsonObject user = server.accounts.user(request);
        synchronized (server.follows) {
            LinkedHashSet<String> ids = user == null ? null : server.follows.get(user.get("userId").getAsString());
            return ids == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(ids);
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }
}
