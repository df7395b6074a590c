package android.support.v4.app;

/**
 * DialogFragment that may be shown after its activity has saved its state. It sits in the support
 * package to set the package-private show flags that DialogFragment.show sets before committing.
 */
public class VKDialogFragment extends DialogFragment {

    /**
     * Same as DialogFragment.show, but commits with commitAllowingStateLoss, so a dialog shown
     * from a late callback does not throw IllegalStateException.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Shown, or its add still pending: a second add of the same fragment would throw.
        if (mShownByMe && !mDismissed) {
            return;
        }
        // Both flags are set before the commit, so a second show arriving while this add is still
        // pending returns early above.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // If the activity state is already saved, this add is not part of it and is lost on
        // restore instead of throwing.
        ft.commitAllowingStateLoss();
    }
}
