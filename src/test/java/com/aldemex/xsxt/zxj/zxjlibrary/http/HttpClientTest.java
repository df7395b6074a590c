package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.aldemex.zxj.TestSupport;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HTTPClientUtil over the OkGo replacement, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends TestSupport {

    @Test
    public void getTurnsTheReplyIntoAJsonResult() throws Exception {
        // An empty parameter map sends the request with no query values.
        JsonResult result = HTTPClientUtil.getInstance()
                .get("https://api.example/mobile/api/login/checkLoginStatus", new HashMap<String, String>());
        assertTrue(result.isOK());
        assertEquals("false", result.getDataString("isLogin"));
    }

    @Test
    public void postSendsTheMapAndKeepsTheServerCodeAndMessage() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", "13800138000");
        map.put("pwd", "abc123");
        // With the number and password as seeded, the test expects the reply to be OK with userId
        // 10001.
        JsonResult ok = HTTPClientUtil.getInstance().post("https://api.example/mobile/api/login/loginByPwd", map);
        assertTrue(ok.isOK());
        assertEquals("10001", ok.getDataString("userId"));

        // The same map is reused with only the password changed, so the second request differs in
        // that one value alone.
        map.put("pwd", "wrong1");
        JsonResult refused = HTTPClientUtil.getInstance().post("https://api.example/mobile/api/login/loginByPwd", map);
        assertFalse(refused.isOK());
        // A refusal keeps the server's own code (4002) and message in the result's state, not a
        // generic failure.
        assertEquals(4002, refused.getState().errCode);
        assertEquals("账号或密码错误", refused.getState().errMsg);
    }

    /** Path pieces are joined with one "/" each, also after a base path that ends with one. */
    @Test
    public void getJoinsPathPiecesAfterABaseEndingInASlash() throws Exception {
        // The base ends in "/" and two pieces follow. Getting the same isLogin as the full URL in
        // the first test shows that no doubled slash was produced.
        JsonResult result = HTTPClientUtil.getInstance().get("https://api.example/mobile/api/", "login", "checkLoginStatus");
        assertEquals("false", result.getDataString("isLogin"));
    }

    /** A call that reaches no server has no data, so no key of it either. */
    @Test
    public void failedCallHasNoDataKey() {
        // The host is one the server has no answer for, so the call is expected to fail. The
        // result is not OK and has no data to look a key up in.
        JsonResult result = HTTPClientUtil.getInstance().get("https://unknown.example/x", new HashMap<String, String>());
        assertFalse(result.isOK());
        assertFalse(result.hasDataOfKey("isLogin"));
    }

    /** A post with files sends them and the map as one multipart form. */
    @Test
    public void postWithFilesSendsAMultipartForm() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        // This route replies with the request's Content-Type header and body text, joined by a
        // newline. The client then sees in Body exactly what the server received.
        server().route("/test/upload", request -> StubServer.ok(new JsonPrimitive(request.header("Content-Type") + "\n" + request.bodyText())));
        Map<String, String> map = new HashMap<>();
        map.put("name", "note");
        String received = HTTPClientUtil.getInstance()
                .post("https://api.example/test/upload", map, Collections.singletonList(file)).Body;
        // The Content-Type must be multipart/form-data. The body must hold the map's field, the
        // file's part with its file name, and the file's contents.
        assertTrue(received.startsWith("multipart/form-data"));
        assertTrue(received.contains("name=\"name\""));
        assertTrue(received.contains("filename=\"note.txt\""));
        assertTrue(received.contains("hello"));
    }
}
