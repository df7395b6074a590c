/*
 * Checks a password change locally and, once the three inputs pass, posts the old password, the
 * new password and its repeat to the server. The outcome is reported through an UpdataPswListener,
 * both for local rejections and for the server's answer.
 */
package com.aldemex.zxj.my.moldel;

import android.text.TextUtils;

import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.AttenBean;

import java.util.WeakHashMap;

public class UpdataPswMoldel extends BasePresenterIml implements IUpdataPswIml {

    @Override
    public void updataPsw(String oldPsw, String newPsw, String newPswOk, final UpdataPswListener listener) {
        // Checks run in this order and stop at the first failure, each reported with code -11
        // before any request is made. For example, old "abc123" with new and confirm both "abc12"
        // passes the empty checks and then fails the length check, since 5 < 6.
        if (TextUtils.isEmpty(oldPsw)) {
            listener.updataFailed(-11, "原密码不能为空");
            return;
        } else if (TextUtils.isEmpty(newPsw) || TextUtils.isEmpty(newPswOk)) {
            listener.updataFailed(-11, "新密码不能为空");
            return;
        } else if (newPsw.length() < 6) {
            listener.updataFailed(-11, "密码格式不正确(长度6--18位组成)");
            return;
        } else if (!newPsw.equals(newPswOk)) {
            listener.updataFailed(-11, "两次密码输入不一致");
            return;
        } else if (oldPsw.equals(newPsw)) {
            listener.updataFailed(-11, "新密码不能与旧密码相同");
            return;
        }
        BaseRequest<AttenBean> request = new BaseRequest<AttenBean>("https://api.example/mobile/api/user/updatePassword", AttenBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("passwordOld", oldPsw);
        map.put("passwordNew", newPsw);
        map.put("passwordNew2", newPswOk);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                String result = obj.getResult();
                String message = obj.getMessage();
                // Success needs the result to be exactly the string "true". Anything else,
                // including null, fails with code -1 and the server's message.
                if ("true".equals(result))
                    listener.updataSuccess();
                else
                    listener.updataFailed(-1, message);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Transport or server failures pass their own code and message through, unlike the
                // local checks, which use -11.
                listener.updataFailed(code, errMsg);
            }
        });
    }
}
