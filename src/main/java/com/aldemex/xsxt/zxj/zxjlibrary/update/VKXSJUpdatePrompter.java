/*
 * Reacts to an available update: caches the info, posts an UpdateEvent on the default EventBus,
 * then shows CheckVersionDialog and wires its button to a VKViewUpdateClickListener. The cache and
 * the event happen even when the dialog cannot be shown.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IUpdateAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.inter.IUpdatePrompter;
import com.aldemex.xsxt.zxj.zxjlibrary.update.listener.UpdateEvent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SharePreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class VKXSJUpdatePrompter implements IUpdatePrompter {
    private Context mContext;

    public VKXSJUpdatePrompter(Context context) {
        mContext = context;
    }

    @Override
    public void prompt(IUpdateAgent agent) {
        // A missing agent or info means there is nothing to prompt.
        if (agent == null || agent.getInfo() == null) {
            return;
        }

        //发送可以更新事件
        final UpdateInfo versionUpdateModel = agent.getInfo();
        SharePreferenceHelper.saveObjectCache(mContext, DownConstant.PREFERENCE_UPDATE_NAME, versionUpdateModel);
        UpdateEvent event = new UpdateEvent(versionUpdateModel);
        EventBus.getDefault().post(event);

        CheckVersionDialog dialog = new CheckVersionDialog(versionUpdateModel);
        // 强制升级，不可取消
        dialog.setCancelable(!versionUpdateModel.isForce);
        // The dialog appears only in a FragmentActivity; other contexts still get the cache and
        // event but no dialog.
        if (!dialog.isAdded() && mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                // A finishing activity returns here, so no click listener is attached.
                return;
            }
            dialog.show(activity.getSupportFragmentManager(), "up_dialog");
        }


        VKViewUpdateClickListener listener =
                new VKViewUpdateClickListener(agent, true);

        // Set after show(), which works because the dialog reads its listener on each click.
        dialog.setOnClickListener(listener);
    }
}
