package com.aldemex.zxj.base;

import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.zxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How AbstractRequest hands each failure of a BaseRequest to its caller. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorTest extends TestSupport {

    private static String[] call(String url, int type, String... params) {
        // Every request built here passes true as the last argument. Only url, type and params
        // vary.
        return call(new BaseRequest<>(url, String.class, type, true), params);
    }

    /** Executes the request with the params (name, value, ...); its outcome lands in the array. */
    private static String[] call(BaseRequest<String> request, String... params) {
        // The anonymous callback can only capture an effectively final local, so the outcome goes
        // into a one-slot array. The slot stays null until a callback runs.
        final String[] got = new String[1];
        request.setResultCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                got[0] = "ok";
            }

            @Override
            public void onFail(int statusCode, String error) {
                got[0] = statusCode + ":" + error;
            }
        });
        Map<String, String> map = new HashMap<>();
        // Params come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        request.execute(map);
        return got;
    }

    private static String result(String[] got) {
        // execute can return before the callback runs, so this waits until the slot is filled.
        await(() -> got[0] != null);
        return got[0];
    }

    /** A request that throws on its worker thread still reaches its caller, as an unknown error. */
    @Test
    public void aRequestThatThrowsReachesTheCaller() {
        String[] got = call(new BaseRequest<String>("https://api.example/x", String.class, 0, true) {
            @Override
            protected JsonResult request(Map<String, String> map) {
                throw new IllegalStateException("no reply");
            }
        });
        // An exception inside request arrives as status -1 with 未知错误, not as a crash.
        assertEquals("-1:未知错误", result(got));
    }

    @Test
    public void eachFailureCodeReachesTheCallerAsTheEnvelopeSays() throws Exception {
        // 10022 (the refresh token is unknown) is dropped: run it on this thread, then hand its
        // reply over, and nothing reaches the caller.
        String[] relogin = onThisThread(() -> call("https://api.example/userSvc/login", 1));
        // Draining the main looper first means any callback that was posted has run before the
        // null check.
        idle();
        assertNull(relogin[0]);
        String[] refused = call("https://api.example/mobile/api/login/getMsgCode", 1, "mobilePhone", "123", "scene", "1");
        assertEquals("4001:手机号码格式不正确", result(refused));
        // A missing file on a reachable host gives 10003, an unknown host gives 10004, and a
        // malformed URL gives 0.
        assertEquals("10003:网络错误", result(call("https://oss-cn-shenzhen.aliyuncs.com/zxj-bucket/none.json", 0)));
        assertEquals("10004:网络错误", result(call("https://no-such-host.example/x", 0)));
        assertEquals("0:未知错误", result(call("not a url", 0)));
    }
}
