/*
 * Click handler for the update dialog. The download button starts UpdateService with the update
 * info and a target file path, and for a forced update it then closes every activity and ends the
 * process. Any other view makes the agent ignore the update.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IUpdateAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.impl.UpdateAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityManagerUtil;

import java.io.File;

public class VKViewUpdateClickListener implements View.OnClickListener {
    private final IUpdateAgent mAgent;
    private final boolean      mIsAutoDismiss;

    public VKViewUpdateClickListener(IUpdateAgent agent, boolean autoDismiss) {
        mAgent = agent;
        mIsAutoDismiss = autoDismiss;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Without an agent, every click is dropped.
        if (mAgent == null) {
            return;
        }
        // library R.id values are not constants, so no switch here
        if (view.getId() == R.id.download_new_version) {
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra(DownConstant.Key_UpInfo, mAgent.getInfo());
                // An UpdateAgent supplies its own temp path; any other agent gets a file in the
                // update directory named by info.md5, or by the current millis when there is no
                // info.
                if (mAgent instanceof UpdateAgent ) {
                    intent.putExtra(DownConstant.Key_File_Path, ((UpdateAgent)mAgent).getTempFilePath());
                } else {
                    File   mTmpFile;
                    if (mAgent.getInfo() != null) {
                        mTmpFile =   new File(UpdateUtil.getUpdateFile(context),mAgent.getInfo().md5);
                    } else {
                        mTmpFile =   new File(UpdateUtil.getUpdateFile(context)  , System.currentTimeMillis() + "");
                    }
                    intent.putExtra(DownConstant.Key_File_Path,mTmpFile.getAbsoluteFile());
                }
                // The service is started before any process exit below, so the download request is
                // handed off first.
                view.getContext().startService(intent);


                // A forced update leaves the user no way to keep using the old app.
                if (mAgent.getInfo().isForce) {
                    //退出应用
                    ActivityManagerUtil.getInstance().finishAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    // 系统退出
                    System.exit(0);
                }
        } else {
                // Covers every id other than the download button.
                mAgent.ignore();
        }
    }


}
