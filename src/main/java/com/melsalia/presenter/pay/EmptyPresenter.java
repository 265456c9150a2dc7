/*
 * A PayPresenter whose every override does nothing: choosing Alipay or WeChat, refreshing state or
 * the view, handling task results, order creation and activity results are all ignored, so calls
 * routed to it have no effect beyond what the base class itself does.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;
import android.content.Intent;

import com.melsalia.model.AFPayInfo;
import com.melsalia.model.UserSession;
import com.melsalia.utils.ViewContainer;

public class EmptyPresenter extends PayPresenter {
   public EmptyPresenter(Activity activity, ViewContainer parentView, UserSession userSession, AFPayInfo payInfo) {
      super(activity, parentView, userSession, payInfo);
   }

   @Override
   public void payByAlipay() {
   }

   @Override
   public void payByWeChat() {
   }

   @Override
   public void refreshState() {
   }

   @Override
   public void refreshPayView() {
   }

   @Override
   protected void handleOtherResult(Object result, int taskId) {
   }

   @Override
   protected void onPayOrderCreated(Object result) {
   }

   @Override
   protected void startPayWebView(String orderId) {
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }
}
