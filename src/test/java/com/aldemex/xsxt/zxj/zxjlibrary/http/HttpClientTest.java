package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.aldemex.zxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HTTPClientUtil over the OkGo replacement, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends TestSupport {

    @Test
    public void getTurnsTheReplyIntoAJsonResult() throws Exception {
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
        JsonResult ok = HTTPClientUtil.getInstance().post("https://api.example/mobile/api/login/loginByPwd", map);
        assertTrue(ok.isOK());
        assertEquals("10001", ok.getDataString("userId"));

        map.put("pwd", "wrong1");
        JsonResult refused = HTTPClientUtil.getInstance().post("https://api.example/mobile/api/login/loginByPwd", map);
        assertFalse(refused.isOK());
        assertEquals(4002, refused.getState().errCode);
        assertEquals("账号或密码错误", refused.getState().errMsg);
    }
}
