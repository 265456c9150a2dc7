/*
 * Drives the web-page payment flow. When the order-created result (task 10100) succeeds, the order
 * ID is saved and a signed query string opens the payment web view for result. refreshPayView
 * later starts WebQueryTask, whose server answer arrives as task 20002. That answer ends the
 * purchase with a success or failure event and a finished activity.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;
import android.net.Uri;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.ViewContainer;
import com.melsalia.utils.crypto.CryptoUtils;

public class WebPayPresenter extends PayPresenter {
   public WebPayPresenter(Activity activity, ViewContainer parentView, UserSession userSession, AFPayInfo payInfo) {
      super(activity, parentView, userSession, payInfo);
   }

   @Override
   public void refreshPayView() {
      new WebQueryTask(this).start();
   }

   @Override
   protected void handleOtherResult(Object result, int taskId) {
      switch(taskId) {
         case 10100:
            this.onPayOrderCreated(result);
            break;
         case 20002:
            HttpResult data = (HttpResult)result;
            if (data.getResult() == 1) {
               AFPayEvent.onPaySuccess(this.orderId);
               this.mContext.finish();
            } else {
               AFPayEvent.onPayError("支付失败");
               this.mContext.finish();
            }

            // Reached after either branch, so paying is cleared whatever the outcome.
            this.paying = false;
            this.mContext.finish();
      }

   }

   @Override
   protected void onPayOrderCreated(Object result) {
      HttpResult data = (HttpResult)result;
      if (data.getResult() == 1) {
         this.orderId = data.getOrderid();
         this.startPayWebView(this.orderId);
         this.onPayLaunched();
      } else {
         this.paying = false;
         AndroidVersion.showToast(this.mContext, data.getMessage());
      }

   }

   @Override
   protected void startPayWebView(String orderId) {
      // sign = encode(encode(orderId) + "_aliWeb_" + encode(price in cents))
      String encodeOrderId = CryptoUtils.encode(orderId);
      // Price in cents, rounded: 12.5 gives 1250, so the signed part is encode("1250").
      String encodePrice = CryptoUtils.encode(String.valueOf(Math.round(this.mPayInfo.getPrice() * 100.0F)));
      String src = encodeOrderId + "_aliWeb_" + encodePrice;
      String sign = CryptoUtils.encode(src);
      // Only body and subject are URL-encoded; orderID and money go in as they are, and money must
      // equal the cents value that was signed.
      String params = "?body=" + Uri.encode(this.mPayInfo.getProductDesc()) + "&subject=" + Uri.encode(this.mPayInfo.getProductName()) + "&orderID=" + orderId + "&money=" + Math.round(this.mPayInfo.getPrice() * 100.0F) + "&sign=" + sign;
      PageLauncher.openPayWeb(this.mContext, params, orderId);
   }
}
