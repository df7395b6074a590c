package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.support.v4.app.VKDialogFragment;

/**
 * Base of the update dialogs. The prompt arrives after an asynchronous version check, possibly
 * when the activity has already saved its state, so it is shown allowing state loss.
 */
public class DialogFragment extends VKDialogFragment {
}
