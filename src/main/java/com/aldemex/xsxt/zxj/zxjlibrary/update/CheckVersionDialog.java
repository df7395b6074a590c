/*
 * Dialog fragment that shows the text of an available update and a download button. It is built
 * from an UpdateInfo or, through the deprecated constructor, from a Version. A button click first
 * runs any listener set from outside, then closes the dialog unless the update is forced. The view
 * is inflated once and kept for later onCreateView calls.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.Utils;

@SuppressLint("ValidFragment")
public class CheckVersionDialog extends DialogFragment implements View.OnClickListener {
    private Version update ;
    private View  rootView ;
    private Button download_new_version;
    /**
     * 更新信息对象
     */
    private UpdateInfo              versionUpdateModel;
    private View.OnClickListener mOnClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    public CheckVersionDialog() {
    }

    @Deprecated
    public CheckVersionDialog(Version version) {
        this.update = version ;
    }

    /**
     * isForce on this object decides whether a click closes the dialog.
     */
    public CheckVersionDialog(UpdateInfo info) {
        this.versionUpdateModel = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated without attaching to the container, and initView runs only on this first
            // inflation, so text and button listener are bound once per instance.
            rootView = inflater.inflate(R.layout.dialog_update_found, container, false);
            initView(rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        return rootView;
    }


    private void  initView(View root){
        TextView desc = (TextView) root.findViewById(R.id.app_update_desc);
        //版本更新内容详情
        if (versionUpdateModel != null) {
            desc.setText(versionUpdateModel.updateContent);
        }else if (update != null){
            desc.setText(update.ver_content);
        }
        download_new_version = (Button)root.findViewById(R.id.download_new_version) ;
        download_new_version.setOnClickListener(this);
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        ToastUtils.showToast("新版本已添加至下载列表，请知悉", Utils.getContext());
        if (id == R.id.download_new_version) {
            // The outer listener is looked up at click time, so a listener set after show() still
            // runs.
            if (getOnClickListener() != null) {
                getOnClickListener().onClick(v);
            }
            // A forced update, or a dialog built only from a Version, stays open after the click.
            if (versionUpdateModel != null && !versionUpdateModel.isForce) {
                dismiss();
            }
        }
    }
}
