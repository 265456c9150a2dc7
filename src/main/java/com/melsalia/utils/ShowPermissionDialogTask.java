/*
 * Runnable posted by PopupUtils.showPermissionDialog. It shows a non-cancelable TipDialog asking
 * the user to allow the floating window permission, with a refuse button and a settings button.
 * The supplied listener decides what each button does, and back presses cannot dismiss the dialog.
 */
package com.melsalia.utils;

import android.app.Activity;

import com.melsalia.widgets.TipDialog;
import com.melsalia.widgets.TipDialogListener;

class ShowPermissionDialogTask implements Runnable {
    private final Activity activity;
    private final TipDialogListener callback;

    ShowPermissionDialogTask(Activity activity, TipDialogListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        TipDialog tipDailog = new TipDialog(activity);
        tipDailog.setTitle("权限申请");
        tipDailog.setCancelText("拒绝");
        tipDailog.setContinueText("设置");
        tipDailog.setBodyText("游戏需要显示悬浮窗权限，请进行设置，若不允许，则无法显示悬浮窗。");
        tipDailog.setListener(callback);
        tipDailog.setCancelable(false);
        tipDailog.show();
    }
}
