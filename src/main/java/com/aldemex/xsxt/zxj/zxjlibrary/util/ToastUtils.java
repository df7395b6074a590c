/*
 * Shows toasts one at a time, because every show first cancels the toast held in sToast. setView,
 * setGravity and setMessageColor store static state that show reads. The custom view is cleared
 * after one use, while gravity and colour stay for every later showShort and showLong. showToast
 * uses the context it is given and ignores that state, apart from the cancel.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <pre>
 *     desc   : 吐司相关工具类，同一时刻只显示一个吐司
 *     setView / setGravity / setMessageColor 作用于之后的 showShort / showLong；
 *     自定义 View 只用于下一次显示
 * </pre>
 */
public final class ToastUtils {

    /**
     * Sentinel meaning no colour was set. While sMsgColor equals it, show leaves the system text
     * colour alone, so this exact colour can never be applied.
     */
    private static final int COLOR_DEFAULT = 0xFEFFFFFF;

    private static Toast sToast;
    private static View sCustomView;
    /**
     * Becomes true on the first setGravity call, and nothing here resets it.
     */
    private static boolean sHasGravity;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;
    private static int sMsgColor = COLOR_DEFAULT;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 显示短时吐司
     *
     * @param msg     文本
     * @param context 上下文
     */
    public static void showToast(String msg, Context context) {
        cancel();
        // The application context keeps the toast from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 设置下一次 showShort / showLong 使用的自定义 View，此时文本不再显示
     */
    public static void setView(View view) {
        sCustomView = view;
    }

    /**
     * 设置吐司位置
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sHasGravity = true;
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /**
     * 设置文本吐司的文字颜色
     */
    public static void setMessageColor(int msgColor) {
        sMsgColor = msgColor;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 取消正在显示的吐司
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(CharSequence text, int duration) {
        cancel();
        Context context = Utils.getContext();
        if (sCustomView != null) {
            sToast = new Toast(context);
            sToast.setView(sCustomView);
            sToast.setDuration(duration);
            // The view is used once, so a later text toast shows its own text.
            sCustomView = null;
        } else {
            sToast = Toast.makeText(context, text, duration);
            View view = sToast.getView();
            // getView can return null, and then no text colour is set.
            TextView message = view == null ? null : (TextView) view.findViewById(android.R.id.message);
            if (message != null && sMsgColor != COLOR_DEFAULT) {
                message.setTextColor(sMsgColor);
            }
        }
        // Gravity applies to both custom-view toasts and text toasts.
        if (sHasGravity) {
            sToast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast.show();
    }
}
