/*
 * Part of the stand-in server (see StubServer): the users, their tokens and SMS codes, which every
 * gated endpoint of the app's backend checks, and the WeChat authorisation codes. Users are seeded
 * from seed.json ("users"; an owner's "idCard", a bound WeChat account's "unionId").
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class Accounts {

    /** The access token is unknown or has expired: the client refreshes it and retries. */
    public static final int TOKEN_EXPIRED = 10002;
    /** The refresh token is unknown: the client has to log in again. */
    public static final int RELOGIN = 10022;

    /** userId -> user (userId, mobilePhone, pwd, nickName, ownerType, ...). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** "phone/scene" -> the last SMS code sent there. */
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** WeChat authorisation code -> the WeChat account (openid, unionid, nickName, headImgUrl). */
    private final Map<String, JsonObject> weChatCodes = new LinkedHashMap<>();
    private final Random random = new Random();

    /** Back to the seeded users, with no tokens, SMS codes or WeChat codes. */
    synchronized void reset(JsonObject seed) {
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
        smsCodes.clear();
        weChatCodes.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject().deepCopy();
            users.put(u.get("userId").getAsString(), u);
        }
    }

    public synchronized JsonObject byPhone(String phone) {
        return find("mobilePhone", phone);
    }

    /** The first user whose field has the value, or null. */
    public synchronized JsonObject find(String field, String value) {
        for (JsonObject user : users.values()) {
            if (value != null && value.equals(text(user, field))) {
                return user;
            }
        }
        return null;
    }

    /** The user's field as a string; null when it is absent or null. */
    public static String text(JsonObject user, String field) {
        JsonElement e = user.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public synchronized JsonObject register(String phone, String nickName, String pwd) {
        JsonObject user = new JsonObject();
        String userId = String.valueOf(10000 + users.size() + 1);
        user.addProperty("userId", userId);
        user.addProperty("mobilePhone", phone);
        user.addProperty("nickName", nickName);
        user.addProperty("pwd", pwd);
        user.addProperty("ownerType", "0");
        users.put(userId, user);
        return user;
    }

    /** Issues a fresh token pair for the user: {userId, ownerType, accessToken, refreshToken}. */
    public synchronized JsonObject login(JsonObject user) {
        String userId = user.get("userId").getAsString();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.values().remove(userId);
        refreshTokens.values().remove(userId);
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject result = new JsonObject();
        result.addProperty("userId", userId);
        result.add("ownerType", user.get("ownerType"));
        result.addProperty("accessToken", access);
        result.addProperty("refreshToken", refresh);
        return result;
    }

    public synchronized void logout(String userId) {
        accessTokens.values().remove(userId);
        refreshTokens.values().remove(userId);
    }

    /** Ends the access token alone, as its expiry would: the next gated call answers TOKEN_EXPIRED. */
    public synchronized void expireAccess(String userId) {
        accessTokens.values().remove(userId);
    }

    /** The logged-in user of the request (header accesstoken), or null. */
    public synchronized JsonObject user(StubServer.Request request) {
        String userId = accessTokens.get(request.header("accesstoken"));
        return userId == null ? null : users.get(userId);
    }

    /**
     * The reply for a gated endpoint whose request has no valid token: TOKEN_EXPIRED when the
     * refresh token is still good, else NOT_LOGGED_IN.
     */
    public synchronized JsonObject denied(StubServer.Request request) {
        String refresh = request.header("refreshtoken");
        if (refresh != null && refreshTokens.containsKey(refresh)) {
            return StubServer.fail(TOKEN_EXPIRED, "token已过期");
        }
        return StubServer.fail(StubServer.NOT_LOGGED_IN, "请先登录");
    }

    /** The token refresh: a new pair for the holder of the refresh token, else RELOGIN. */
    public synchronized JsonObject refresh(StubServer.Request request) {
        String userId = refreshTokens.get(request.header("refreshtoken"));
        if (userId == null) {
            return StubServer.fail(RELOGIN, "请重新登录");
        }
        JsonObject reply = StubServer.ok(null);
        reply.add("body", login(users.get(userId)));
        return reply;
    }

    /** Sends (that is, logs) a new 6-digit code for the phone and scene, and keeps it. */
    public synchronized String sendCode(String phone, String scene) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + scene, code);
        StubServer.log("SMS to " + phone + " (scene " + scene + "): " + code);
        return code;
    }

    /** The last code sent to the phone for the scene, as a test reads it off the SMS log. */
    public synchronized String lastCode(String phone, String scene) {
        return smsCodes.get(phone + "/" + scene);
    }

    /** True when the code is the last one sent to the phone for the scene; a code serves once. */
    public synchronized boolean useCode(String phone, String scene, String code) {
        String key = phone + "/" + scene;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /**
     * Stands in for WeChat's side of the authorisation: the one-time code that WeChat hands the app
     * in its SendAuth reply for this WeChat account; getWeChatInfo exchanges it for the account.
     */
    public synchronized String weChatCode(String openid, String unionid, String nickName) {
        JsonObject account = new JsonObject();
        account.addProperty("openid", openid);
        account.addProperty("unionid", unionid);
        account.addProperty("nickName", nickName);
        account.addProperty("headImgUrl", "https://app.example/wx/head/" + openid + ".png");
        String code = UUID.randomUUID().toString().replace("-", "");
        weChatCodes.put(code, account);
        return code;
    }

    /** The WeChat account of an authorisation code, which serves once; null when unknown. */
    public synchronized JsonObject weChatAccount(String code) {
        return weChatCodes.remove(code);
    }
}
