/*
 * Runnable posted by PopupUtils.showNoticeDialog. It builds a QueryTipDialog on the UI thread,
 * hands it the caller's callback and shows it; each run creates a new dialog.
 */
package com.melsalia.utils;

import android.app.Activity;

import com.melsalia.widgets.QueryTipCallback;
import com.melsalia.widgets.QueryTipDialog;

class ShowNoticeDialogTask implements Runnable {
    private final Activity activity;
    private final QueryTipCallback noticeInfo;

    ShowNoticeDialogTask(Activity activity, QueryTipCallback noticeInfo) {
        this.activity = activity;
        this.noticeInfo = noticeInfo;
    }

    @Override
    public void run() {
        QueryTipDialog queryTipDialog = new QueryTipDialog(activity);
        queryTipDialog.setCallback(noticeInfo);
        queryTipDialog.show();
    }
}
