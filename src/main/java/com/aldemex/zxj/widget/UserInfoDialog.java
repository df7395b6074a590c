/*
 * Declares a DialogFragment with no members of its own and the ValidFragment lint check
 * suppressed.
 */
package com.aldemex.zxj.widget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;

@SuppressLint("ValidFragment")
public class UserInfoDialog extends DialogFragment {
}
