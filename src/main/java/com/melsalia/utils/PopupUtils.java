/*
 * Entry points for the app's dialogs and toasts. Most methods post a small Runnable task to the
 * activity's UI thread, so they can be called from worker threads. showBindPhoneDialog,
 * showRechargeDialog and showToast build views directly on the calling thread. The single progress
 * dialog is kept in the static dialog field: ShowProgressTask replaces it and DismissDialogTask
 * clears it.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.widgets.LoadingDialog;
import com.melsalia.widgets.QueryTipCallback;
import com.melsalia.widgets.SplashCallback;
import com.melsalia.widgets.TipDialog;
import com.melsalia.widgets.TipDialogListener;

/**
 * 应用中各种弹窗显示的工具类
 */
public class PopupUtils {
    private static PopupUtils instance = new PopupUtils();
    private PopupUtils() {
    }
    /**
     * Package-private so the UI-thread tasks can read and replace it. ShowProgressTask and
     * DismissDialogTask write it, and both run via runOnUiThread.
     */
    static LoadingDialog dialog;
    /**
     * If a progress dialog is already tracked, the task dismisses it first, so at most one is
     * tracked at a time.
     */
    public static void showProgressDialog(Activity activity, final CharSequence title, String msg, boolean indeterminate, boolean cancelable, StoppableThread thread) {
        activity.runOnUiThread(new ShowProgressTask(activity, msg, cancelable, thread));
    }

    /**
     * Does nothing visible when no progress dialog is tracked.
     */
    public static void dismissDialog(Activity activity) {
        activity.runOnUiThread(new DismissDialogTask());
    }

    /**
     * Built and shown on the calling thread. setCancelable(false) means back presses do not close
     * it.
     */
    public static void showBindPhoneDialog(Activity activity, TipDialogListener listener) {
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setContinueText("绑定手机");
        tipDialog.setCancelable(false);
        tipDialog.setListener(listener);
        tipDialog.show();
    }

    public static void showRechargeDialog(Activity activity, TipDialogListener listener) {
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setContinueText("继续充值");
        // Leaves a single button; with cancel disabled, that button is the way out of the dialog.
        tipDialog.hideCancelButton();
        tipDialog.setCancelable(false);
        tipDialog.setListener(listener);
        tipDialog.show();
    }

    public static void showPermissionDialog(Activity activity, TipDialogListener listener) {
        activity.runOnUiThread(new ShowPermissionDialogTask(activity, listener));
    }

    public static PopupUtils getInstance() {
        return instance;
    }

    public static void showPurchaseConfirm(Activity activity, final String moneyAmount, final String itemName, TipDialogListener listener) {
        activity.runOnUiThread(new ShowPurchaseDialogTask(activity, moneyAmount, itemName, listener));
    }

    public static void showRealNameDialog(Activity activity, TipDialogListener listener) {
        activity.runOnUiThread(new ShowRealNameDialogTask(activity, listener));
    }

    public static void showNoticeDialog(Activity activity, QueryTipCallback noticeInfo) {
        activity.runOnUiThread(new ShowNoticeDialogTask(activity, noticeInfo));
    }

    public static void showUpdateDialog(Activity activity, SplashCallback updateInfo) {
        // When the global flag is off, this call shows nothing and the listener is not handed to
        // any dialog.
        if (SdkGlobals.updateDialogEnabled) {
            activity.runOnUiThread(new ShowUpdateDialogTask(activity, updateInfo));
    }
    }

    public static void showToast(Activity activity, String newsText) {
        // Layout and view ids are looked up by name at run time through ResourceUtil, so these
        // resource names must exist.
        View layout = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "af_layout_news_toast"), null);
        TextView text = (TextView) layout.findViewById(ResourceUtil.getViewId(activity, "af_news_toast_content_tv"));
        text.setText(newsText);

        Toast toast = new Toast(activity);
        // Centred horizontally at the top of the screen, with no offset.
        toast.setGravity(Gravity.CENTER | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
