/*
 * Part of the stand-in server (see StubServer): the login endpoints of the app's backend
 * (https://api.example/mobile/api/login/...) and the token refresh (/userSvc/login).
 */
package stubserver;

import com.google.gson.JsonObject;

final class LoginApi {

    private static final String API = "/mobile/api/login/";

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
                if (user == null || !user.get("pwd").getAsString().equals(request.param("pwd"))) {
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
        server.route(API + "checkLoginStatus", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject result = new JsonObject();
                result.addProperty("isLogin", accounts.user(request) != null);
                return StubServer.ok(result);
            }
        });
        server.route(API + "logout", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = accounts.user(request);
                if (user == null) {
                    return accounts.denied(request);
                }
                accounts.logout(user.get("userId").getAsString());
                return StubServer.ok(null);
            }
        });
    }
}
