/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * My area, computed from the request and the state seeded from seed.json: the user's tag, profile,
 * commission and followed estates ("profiles", "commissions", "myFollows"; rows from "estates").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class MyApi {

    private static final String API = "/mobile/api/";
    /** The profile fields that count towards the completion percentage. */
    private static final String[] FIELDS = {"realName", "nickName", "sexName", "address", "job", "hobby",
            "marriage", "income", "wish", "dreamHouse"};

    private MyApi() {
    }

    static void register(final StubServer server) {
        final Accounts accounts = server.accounts;
        final Map<String, JsonObject> profiles = new LinkedHashMap<>();
        if (server.seed.has("profiles")) {
            for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("profiles").entrySet()) {
                profiles.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
            }
        }
        final JsonObject commissions = server.seed.has("commissions")
                ? server.seed.getAsJsonObject("commissions") : new JsonObject();
        if (server.seed.has("myFollows")) {
            synchronized (server.follows) {
                for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("myFollows").entrySet()) {
                    LinkedHashSet<String> ids = server.follows.get(e.getKey());
                    if (ids == null) {
                        server.follows.put(e.getKey(), ids = new LinkedHashSet<>());
                    }
                    for (JsonElement id : e.getValue().getAsJsonArray()) {
                        ids.add(id.getAsString());
                    }
                }
            }
        }

        server.route(API + "user/queryUserTag", new StubServer.Gated(accounts) {
            @Override
            public Object guest() {
                // The My tab asks on every start; a guest is told so, without being sent to log in.
                return StubServer.fail(4010, "未登录");
            }

            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject profile = profile(profiles, user);
                int filled = 0;
                for (String field : FIELDS) {
                    JsonElement v = profile.get(field);
                    if (v != null && !v.isJsonNull() && !v.getAsString().isEmpty()
                            && !("income".equals(field) && v.getAsDouble() == 0)) {
                        filled++;
                    }
                }
                int tag = user.get("ownerType").getAsInt();
                JsonObject result = new JsonObject();
                result.add("headImgUrl", user.get("headImgUrl"));
                result.add("userName", profile.get("nickName"));
                result.addProperty("infoPlan", filled * 100.0 / FIELDS.length);
                result.addProperty("userTag", tag);
                result.addProperty("userTagName", tag == 0 ? "普通用户" : tag == 1 ? "业主待验证" : "安居业主");
                return StubServer.ok(result);
            }
        });
        server.route(API + "user/queryUserInfo", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                return StubServer.ok(profile(profiles, user).deepCopy());
            }
        });
        server.route(API + "user/updateUserInfo", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String nickName = request.param("nickName");
                if (nickName == null || nickName.trim().isEmpty()) {
                    return StubServer.fail(4001, "昵称不能为空");
                }
                if (nickName.length() > 20) {
                    return StubServer.fail(4001, "昵称不能超过20个字符");
                }
                String sex = request.param("sex");
                String marriage = request.param("marriage");
                if (!code(sex) || !code(marriage)) {
                    return StubServer.fail(4001, "性别或婚姻状况不正确");
                }
                JsonObject profile = profile(profiles, user);
                synchronized (profile) {
                    for (String field : new String[]{"realName", "nickName", "address", "job", "hobby", "dreamHouse"}) {
                        profile.addProperty(field, request.param(field));
                    }
                    profile.addProperty("sexName", "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : null);
                    profile.addProperty("marriage", marriage == null || marriage.isEmpty() ? null : marriage);
                    String wish = request.param("wish");
                    profile.addProperty("wish", wish == null || wish.isEmpty() ? null : wish);
                }
                return StubServer.ok(new JsonPrimitive("true"));
            }
        });
        server.route(API + "commission/commissionInfo", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonElement total = commissions.get(user.get("userId").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("totalMoney", total == null ? "0" : total.getAsString());
                return StubServer.ok(result);
            }
        });
        server.route(API + "item/estate-focus", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                int[] paging = request.page("pageNo", "pageSize");
                if (paging == null) {
                    return StubServer.fail(4001, "分页参数不正确");
                }
                int pageNo = paging[0];
                int pageSize = paging[1];
                List<String> ids;
                synchronized (server.follows) {
                    LinkedHashSet<String> followed = server.follows.get(user.get("userId").getAsString());
                    ids = followed == null ? new ArrayList<String>() : new ArrayList<>(followed);
                }
                JsonArray rows = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(ids.size(), pageNo * pageSize); i++) {
                    JsonObject row = estate(server.seed, ids.get(i));
                    row.addProperty("focusFlag", 1);
                    rows.add(row);
                }
                JsonObject result = new JsonObject();
                result.addProperty("total", ids.size());
                result.addProperty("totlePage", (ids.size() + pageSize - 1) / pageSize);
                result.add("rows", rows);
                return StubServer.ok(result);
            }
        });
    }

    /** True for the codes the profile form sends for sex and marriage: "0", "1" or none. */
    private static boolean code(String value) {
        return value == null || value.isEmpty() || "0".equals(value) || "1".equals(value);
    }

    /** The user's profile, made from the account's nickname when none is seeded. */
    private static JsonObject profile(Map<String, JsonObject> profiles, JsonObject user) {
        synchronized (profiles) {
            String userId = user.get("userId").getAsString();
            JsonObject profile = profiles.get(userId);
            if (profile == null) {
                profile = new JsonObject();
                profile.add("nickName", user.get("nickName"));
                profiles.put(userId, profile);
            }
            return profile;
        }
    }

    /** A copy of the seeded estate with that id, or a bare row holding only the id. */
    private static JsonObject estate(JsonObject seed, String estateId) {
        if (seed.has("estates")) {
            for (JsonElement e : seed.getAsJsonArray("estates")) {
                JsonObject estate = e.getAsJsonObject();
                if (estateId.equals(estate.get("estateId").getAsString())) {
                    return estate.deepCopy();
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("estateId", estateId);
        return row;
    }
}
