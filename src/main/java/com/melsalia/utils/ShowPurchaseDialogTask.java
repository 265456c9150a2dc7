/*
 * Runnable posted by PopupUtils.showPurchaseConfirm that shows a non-cancelable purchase
 * confirmation TipDialog. Both buttons get the same drawable, and the text and divider take
 * colours from named resources. The body is HTML built from the amount and item name, and the
 * supplied listener receives the button choice.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.melsalia.widgets.TipDialog;
import com.melsalia.widgets.TipDialogListener;

class ShowPurchaseDialogTask implements Runnable {
    private final Activity activity;
    private final String amount;
    private final String itemName;
    private final TipDialogListener callback;

    ShowPurchaseDialogTask(Activity activity, String amount, String itemName, TipDialogListener callback) {
        this.activity = activity;
        this.amount = amount;
        this.itemName = itemName;
        this.callback = callback;
    }

    @Override
    public void run() {
        TipDialog tipDailog = new TipDialog(activity);
        tipDailog.setTitle("购买确认");
        tipDailog.setCancelText("取消");
        tipDailog.setContinueText("前往支付");
        // Drawables and colours are resolved by resource name through ResourceUtil when this runs,
        // so every name used here must exist in the app's resources.
        tipDailog.setCancelBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "af_paycomfire_button_bg")));
        tipDailog.setContinueBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "af_paycomfire_button_bg")));
        tipDailog.setContinueTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "af_refuse_button_text")));
        tipDailog.setCancelTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "af_text_black")));
        tipDailog.setDividerColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "af_text_black")));
        // Makes the divider visible, in the same colour as the cancel text.
        tipDailog.setDividerVisibility(View.VISIBLE);
        // amount and itemName are inserted into HTML without escaping, so markup characters in
        // them are parsed. The literal &lt; and &gt; display as angle brackets around the item
        // name.
        tipDailog.setBodySpanned(Html.fromHtml("<font color ='#565657'>用" + amount + "元购买&lt;" + itemName + "&gt;吗?<br/></font><font color ='#84888f'>(适度娱乐，理性消费)</font>"));
        tipDailog.setListener(callback);
        // Back presses do not close the dialog, so the user must pick one of the two buttons.
        tipDailog.setCancelable(false);
        tipDailog.show();
    }
}
