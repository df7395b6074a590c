/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Settings area, computed from the request and the state seeded from seed.json: the bank-card BIN
 * table ("bankBins"), the bound cards ("bankCards", one per user), the password change, and the
 * app version ("appVersion") with the package that the update downloads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SettingsApi {

    private static final String API = "/mobile/api/";
    private static final String APK_PATH = API + "app/download/";

    /** userId -> the user's bound card (accountName, bankCard, bankName, bankBranch, bankImageUrl). */
    public static final Map<String, JsonObject> cards = new LinkedHashMap<>();

    private SettingsApi() {
    }

    static void register(final StubServer server) throws Exception {
        final Accounts accounts = server.accounts;
        final JsonArray bins = server.seed.getAsJsonArray("bankBins");
        cards.clear();
        for (JsonElement c : server.seed.getAsJsonArray("bankCards")) {
            cards.put(c.getAsJsonObject().get("userId").getAsString(), c.getAsJsonObject().deepCopy());
        }
        server.route(API + "bankCard/mappingBankName", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String six = request.param("frontSixNum");
                if (six == null || !six.matches("\\d{6}")) {
                    return StubServer.fail(4001, "请输入卡号前六位");
                }
                return StubServer.ok(banks(bins, six));
            }
        });
        server.route(API + "bankCard/queryBankCard", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                synchronized (cards) {
                    return StubServer.ok(cards.get(user.get("userId").getAsString()));
                }
            }
        });
        server.route(API + "imageUpload/getAgentOssPolicy", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String[] key = server.storage.issueKey();
                JsonObject policy = new JsonObject();
                policy.addProperty("dir", "bankcard/" + user.get("userId").getAsString() + "/");
                policy.addProperty("accessId", key[0]);
                policy.addProperty("secret", key[1]);
                policy.addProperty("bucket", ObjectStore.BUCKET);
                policy.addProperty("host", "https://" + ObjectStore.BUCKET + "." + ObjectStore.HOST);
                return StubServer.ok(policy);
            }
        });
        server.route(API + "bankCard/createBankCard", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                JsonObject card = new JsonObject();
                for (String name : new String[]{"accountName", "bankCard", "bankName", "bankBranch", "bankImageUrl"}) {
                    String value = request.param(name);
                    if (value == null || value.trim().isEmpty()) {
                        return StubServer.fail(4001, "请填写完整的银行卡信息");
                    }
                    card.addProperty(name, value.trim());
                }
                String number = card.get("bankCard").getAsString();
                if (!number.matches("\\d{16,19}")) {
                    return StubServer.fail(4101, "银行卡号错误");
                }
                if (!banks(bins, number.substring(0, 6)).contains(card.get("bankName"))) {
                    return StubServer.fail(4102, "银行卡号与开户行不符");
                }
                synchronized (cards) {
                    cards.put(user.get("userId").getAsString(), card);
                }
                return StubServer.ok(null);
            }
        });
        server.route(API + "bankCard/deleteBankCard", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                synchronized (cards) {
                    if (cards.remove(user.get("userId").getAsString()) == null) {
                        return StubServer.fail(4103, "尚未绑定银行卡");
                    }
                }
                return StubServer.ok(null);
            }
        });
        server.route(API + "user/updatePassword", new StubServer.Gated(accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String old = request.param("passwordOld");
                String pwd = request.param("passwordNew");
                synchronized (accounts) {
                    if (old == null || !user.has("pwd") || user.get("pwd").isJsonNull()
                            || !old.equals(user.get("pwd").getAsString())) {
                        return StubServer.fail(4005, "原密码错误");
                    }
                    if (pwd == null || !pwd.equals(request.param("passwordNew2"))) {
                        return StubServer.fail(4006, "两次密码输入不一致");
                    }
                    if (pwd.length() < 6 || pwd.length() > 18) {
                        return StubServer.fail(4007, "密码格式不正确(长度6--18位组成)");
                    }
                    user.addProperty("pwd", pwd);
                }
                return StubServer.ok(new JsonPrimitive("true"));
            }
        });

        // The newest version; a check from an older one is answered with the package's URL.
        final JsonObject latest = server.seed.getAsJsonObject("appVersion");
        final String apkName = "zxj_" + latest.get("version").getAsString() + ".apk";
        final byte[] apk = apk(latest);
        server.route(API + "app/version", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String version = request.param("version");
                if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
                    return StubServer.fail(4001, "版本号不正确");
                }
                JsonObject data = latest.deepCopy();
                boolean newer = compare(latest.get("version").getAsString(), version) > 0;
                data.addProperty("newAppUrl", newer ? "https://" + request.host + APK_PATH + apkName : "");
                data.addProperty("size", apk.length);
                JsonObject reply = StubServer.ok(null);
                reply.add("data", data);
                return reply;
            }
        });
        server.route(APK_PATH + apkName, new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                return new StubServer.Reply(200, apk).header("Content-Type", "application/vnd.android.package-archive");
            }
        });
    }

    /** The distinct bank names whose BIN begins with the six digits (BINs may be longer). */
    private static JsonArray banks(JsonArray bins, String six) {
        JsonArray names = new JsonArray();
        for (JsonElement b : bins) {
            JsonObject bin = b.getAsJsonObject();
            if (bin.get("bin").getAsString().startsWith(six) && !names.contains(bin.get("bankName"))) {
                names.add(bin.get("bankName"));
            }
        }
        return names;
    }

    /** Compares dotted version names part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A small package for the version: a zip holding a manifest that names it. */
    private static byte[] apk(JsonObject version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The package holds only a plain-text manifest, unlike a real Android package, whose
        // manifest is compiled binary XML and which carries signed code, so Android's installer
        // would not accept these bytes.
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"" + version.get("appId").getAsString() + "\" android:versionCode=\""
                + version.get("versionCode").getAsInt() + "\" android:versionName=\""
                + version.get("version").getAsString() + "\"/>").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
