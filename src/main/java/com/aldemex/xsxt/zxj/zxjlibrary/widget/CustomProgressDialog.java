/*
 * Shows a frameless loading dialog fragment that plays a GIF and can be tied to an AsyncTask. The
 * Context given to a constructor is kept and cast to FragmentActivity by both show methods, so it
 * must be one; the no-arg constructor leaves it null, which makes those show methods do nothing.
 * Cancelling the dialog (back press, or an outside touch when enabled) reaches onCancel, which
 * cancels the task with interruption. The outside-touch flag is kept in a field and only applied
 * to the Dialog in onStart, once the Dialog exists.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.VKDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ValidFragment")
public class CustomProgressDialog extends VKDialogFragment {

    private static final String TAG = CustomProgressDialog.class.getName();
    private Context mContext;
    /**
     * Task cancelled in onCancel; when null, a cancel only closes the dialog.
     */
    private AsyncTask<?, ?, ?> task;
    private boolean cancelable;
    private GifImageView gifImageView;


    public CustomProgressDialog() {
    }

    public CustomProgressDialog(Context context) {
        this(context, null, null);
    }

    public CustomProgressDialog(Context context, String message) {
        this(context, message, null);
    }

    public CustomProgressDialog(Context context, int message, AsyncTask<?, ?, ?> task) {
        this(context, context.getResources().getString(message), task);
    }

    public CustomProgressDialog(Context context, String message, AsyncTask<?, ?, ?> task) {
        this.mContext = context;
        this.task = task;
        // Cancelable is on by default, so back press routes through onCancel and can cancel the
        // task.
        setCancelable(true);
    }


    /**
     * Unlike the Dialog method of the same name, this only records the flag; onStart copies it to
     * the Dialog, so a call made after the dialog has started takes effect at the next onStart.
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
    }


    public void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    public AsyncTask<?, ?, ?> getTask() {
        return task;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame, leaving the look to the loading_dialog style.
        setStyle(STYLE_NO_FRAME, R.style.loading_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_loading, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gifImageView = (GifImageView) view.findViewById(R.id.gif_iv);
        gifImageView.setImageResource(R.drawable.loading_gif);
    }

    /**
     * Shows only when the flag is true and the fragment is not already showing, so repeated calls
     * add no second fragment.
     */
    public void show(boolean show) {
        if (mContext != null && show && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    public void show() {
        if (mContext != null && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets dismiss run after the activity has saved its state without
        // throwing IllegalStateException.
        dismissAllowingStateLoss();
    }

    /**
     * Counts as showing when the fragment is added and displays as a dialog.
     */
    public boolean isShowing() {
        return isAdded() && getShowsDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.d(TAG, "CustomProgressDialog onCancel");
        if (task != null) {
            // cancel(true) may interrupt the task's thread; how the task stops depends on its own
            // code.
            task.cancel(true);
            LogUtils.d(TAG,"CustomProgressDialog task cancel");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gifImageView != null){
            // Resource 0 clears the GIF image from the view when the fragment is destroyed.
            gifImageView.setImageResource(0);
        }
    }
}
