package com.aldemex.zxj.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.aldemex.xsxt.zxj.zxjlibrary.update.CheckVersionDialog;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.main.MainActivity;

/** Shared by the bank-card, settings and update tests: the 银行卡 row, the update dialog. */
final class SettingSupport {

    private SettingSupport() {
    }

    /**
     * Opens MainActivity on the My tab and, once its own start requests have answered (the screens
     * that they started passed over), taps the 银行卡 row.
     */
    static void tapBankCardRow() {
        MainActivity main = TestSupport.onThisThread(() -> TestSupport.mainOn(R.id.mine_btn));
        // Passes over the screens MainActivity started on its own, so the next started screen is
        // the one the 银行卡 row opens.
        TestSupport.next(null);
        main.findViewById(R.id.frg_home_bankcard).performClick();
    }

    /** Waits until the screen shows the update dialog (CheckVersionDialog, tag "up_dialog"). */
    static CheckVersionDialog awaitUpdateDialog(FragmentActivity screen) {
        TestSupport.await(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("up_dialog");
            // The fragment can be found by its tag before its view exists; waiting for the view
            // keeps callers from reading an empty dialog.
            return f != null && f.getView() != null;
        });
        return (CheckVersionDialog) screen.getSupportFragmentManager().findFragmentByTag("up_dialog");
    }
}
