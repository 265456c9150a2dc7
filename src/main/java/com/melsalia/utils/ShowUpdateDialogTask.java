/*
 * Runnable posted by PopupUtils.showUpdateDialog, only when SdkGlobals.updateDialogEnabled is set.
 * It creates a SplashDialog on the UI thread, gives it the caller's listener and shows it.
 */
package com.melsalia.utils;

import android.app.Activity;

import com.melsalia.widgets.SplashCallback;
import com.melsalia.widgets.SplashDialog;

class ShowUpdateDialogTask implements Runnable {
    private final Activity activity;
    private final SplashCallback updateInfo;

    ShowUpdateDialogTask(Activity activity, SplashCallback updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        SplashDialog splashDialog = new SplashDialog(activity);
        splashDialog.setListener(updateInfo);
        splashDialog.show();
    }
}
