/*
 * Part of the stand-in server (see StubServer): the login endpoints of the app's backend
 * (https://api.example/mobile/api/login/...): SMS codes, login by password, SMS code and WeChat,
 * register, password reset, the WeChat account of an authorisation code, phone binding, the owner
 * type and owner verification; and the token refresh (/userSvc/login).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LoginApi {

    private static final String API = "/mobile/api/login/";
    /** The code the client reads as "WeChat account not bound to a phone" (ReCode.WECHAT_NOT_BIND). */
    private static final int WECHAT_NOT_BIND = 3002;

    private LoginApi() {
    }

    static void register(final StubServer server) {
        final Accounts accounts = server.accounts;
        server.route("/userSvc/login", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                return accounts.refresh(request);
            }
        });
        server.route(API + "getMsgCode", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("mobilePhone");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return StubServer.fail(4001, "手机号码格式不正确");
                }
                accounts.sendCode(phone, request.param("scene"));
                return StubServer.ok(null);
            }
        });
        server.route(API + "loginByPwd", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = accounts.byPhone(request.param("mobilePhone"));
                String pwd = request.param("pwd");
                if (user == null || pwd == null || !pwd.equals(Accounts.text(user, "pwd"))) {
                    return StubServer.fail(4002, "账号或密码错误");
                }
                return StubServer.ok(accounts.login(user));
            }
        });
        server.route(API + "loginBySms", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("mobilePhone");
                if (!accounts.useCode(phone, "1", request.param("msgCode"))) {
                    return StubServer.fail(4003, "验证码错误或已失效");
                }
                JsonObject user = accounts.byPhone(phone);
                if (user == null) {
                    user = accounts.register(phone, phone.substring(7), null);
                }
                return StubServer.ok(accounts.login(user));
            }
        });
        server.route(API + "register", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("mobilePhone");
                if (accounts.byPhone(phone) != null) {
                    return StubServer.fail(4004, "该手机号已注册");
                }
                if (!accounts.useCode(phone, "1", request.param("verifyCode"))) {
                    return StubServer.fail(4003, "验证码错误或已失效");
                }
                return StubServer.ok(accounts.login(
                        accounts.register(phone, request.param("nickName"), request.param("pwd"))));
            }
        });
        server.route(API + "resetPassword", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("mobilePhone");
                JsonObject user = accounts.byPhone(phone);
                if (user == null) {
                    return StubServer.fail(4005, "该手机号未注册");
                }
                if (!accounts.useCode(phone, "1", request.param("msgCode"))) {
                    return StubServer.fail(4003, "验证码错误或已失效");
                }
                synchronized (accounts) {
                    user.addProperty("pwd", request.param("newPwd"));
                }
                return StubServer.ok(null);
            }
        });
        // The reply carries the WeChat account at the top level, beside the envelope's keys.
        server.route(API + "getWeChatInfo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject account = accounts.weChatAccount(request.param("code"));
                if (account == null) {
                    return StubServer.fail(4007, "微信授权已失效，请重新授权");
                }
                JsonObject reply = StubServer.ok(null);
                for (Map.Entry<String, JsonElement> e : account.entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
                return reply;
            }
        });
        server.route(API + "loginByWeChat", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = accounts.find("unionId", request.param("unionId"));
                if (user == null) {
                    return StubServer.fail(WECHAT_NOT_BIND, "微信未绑定手机号");
                }
                synchronized (accounts) {
                    user.addProperty("headImgUrl", request.param("headImgUrl"));
                }
                return StubServer.ok(accounts.login(user));
            }
        });
        // Binds the WeChat account to a new user with the phone; a phone already in use is refused.
        server.route(API + "bindPhone", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String phone = request.param("mobilePhone");
                if (accounts.byPhone(phone) != null) {
                    return StubServer.fail(4006, "手机号码已经被使用，请更换手机号码！");
                }
                if (!accounts.useCode(phone, "1", request.param("verificationCode"))) {
                    return StubServer.fail(4003, "验证码错误或已失效");
                }
                JsonObject user = accounts.register(phone, request.param("nickName"), null);
                synchronized (accounts) {
                    user.addProperty("openId", request.param("openId"));
                    user.addProperty("unionId", request.param("unionId"));
                }
                return StubServer.ok(accounts.login(user));
            }
        });
        server.route(API + "getUserType", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject result = new JsonObject();
                result.addProperty("userOwnerType", Integer.parseInt(Accounts.text(user, "ownerType")));
                return StubServer.ok(result);
            }
        });
        // An owner awaiting verification (type 1) whose ID number matches the one on record
        // becomes a verified owner (type 2).
        server.route(API + "ownerVerify", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String idCard = Accounts.text(user, "idCard");
                boolean match = idCard != null && idCard.equalsIgnoreCase(request.param("cardNum"));
                synchronized (accounts) {
                    if (match && "1".equals(Accounts.text(user, "ownerType"))) {
                        user.addProperty("ownerType", "2");
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("userOwnerType", Integer.parseInt(Accounts.text(user, "ownerType")));
                result.addProperty("checkResult", match);
                return StubServer.ok(result);
            }
        });
        server.route(API + "checkLoginStatus", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject result = new JsonObject();
                result.addProperty("isLogin", accounts.user(request) != null);
                return StubServer.ok(result);
            }
        });
        // A session that the server no longer knows has ended already: its logout succeeds.
        server.route(API + "logout", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request) {
                Object reply = super.handle(request);
                return ((JsonObject) reply).get("code").getAsInt() == StubServer.NOT_LOGGED_IN ? StubServer.ok(null) : reply;
            }

            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                accounts.logout(user.get("userId").getAsString());
                return StubServer.ok(null);
            }
        });
    }
}
