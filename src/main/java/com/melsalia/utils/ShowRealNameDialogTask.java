/*
 * Runnable posted by PopupUtils.showRealNameDialog. It shows a non-cancelable TipDialog that asks
 * for identity verification, with a "not now" button and a "go" button; the supplied listener
 * handles both choices. Because cancel is disabled, back presses do not dismiss it.
 */
package com.melsalia.utils;

import android.app.Activity;

import com.melsalia.widgets.TipDialog;
import com.melsalia.widgets.TipDialogListener;

class ShowRealNameDialogTask implements Runnable {
    private final Activity activity;
    private final TipDialogListener callback;

    ShowRealNameDialogTask(Activity activity, TipDialogListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        TipDialog tipDailog = new TipDialog(activity);
        tipDailog.setTitle("实名认证");
        tipDailog.setCancelText("暂不");
        tipDailog.setContinueText("前往");
        tipDailog.setBodyText("为了更好地保障您的个人权益，网络游戏用户需要使用有效身份证件进行实名认证，确保安全登录游戏。");
        tipDailog.setListener(callback);
        tipDailog.setCancelable(false);
        tipDailog.show();
    }
}
