/*
 * Drives the native Alipay flow for one purchase. A task 10100 result means the server created an
 * order: the order ID is stored, a signed parameter string is built from the pay info, and
 * AlipayPayTask is started. That task's result returns as task 10101 and is mapped to a success,
 * error or cancel event before the activity closes. Task 20003 carries a server-side order check.
 * A failed order creation clears the paying flag so another attempt can start.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.PayResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PayUtils;
import com.melsalia.utils.ViewContainer;

import java.util.Map;

public class AlipayPresenter extends PayPresenter {
   public AlipayPresenter(Activity activity, ViewContainer parentView, UserSession userSession, AFPayInfo payInfo) {
      super(activity, parentView, userSession, payInfo);
   }

   @Override
   public void refreshPayView() {
   }

   @Override
   protected void handleOtherResult(Object result, int taskId) {
      switch(taskId) {
         case 10100:
            this.onPayOrderCreated(result);
            break;
         case 10101:
            this.handleAlipayResult(result);
            break;
         case 20003:
            HttpResult data = (HttpResult)result;
            // A result of 1 counts as paid; both branches finish the activity.
            if (data.getResult() == 1) {
               AFPayEvent.onPaySuccess(this.orderId);
               this.mContext.finish();
            } else {
               AFPayEvent.onPayError("支付失败");
               this.mContext.finish();
            }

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
      // The price is passed as the float's plain string form, so 12.5 becomes "12.5" here rather
      // than the cents value the web flow uses.
      Map<String, String> keyValues = PayUtils.buildAlipayParams(this.mPayInfo.getProductName(), this.mPayInfo.getProductDesc(), String.valueOf(this.mPayInfo.getPrice()), orderId);
      String orderInfo = PayUtils.buildSignedQuery(keyValues);
      new AlipayPayTask(this, orderId, orderInfo).start();
   }

   public void handleAlipayResult(Object result) {
      HttpResult data = (HttpResult)result;
      PayResult payResult = new PayResult(data.getMessage());
      String resultInfo = payResult.getResultStatus();
      // 9000 is the success status. 8000 is reported as an error carrying the whole result text.
      // Any other status, including a null one, is treated as a cancel.
      if (TextUtils.equals(resultInfo, "9000")) {
         AFPayEvent.onPaySuccess(this.orderId);
      } else if (TextUtils.equals(resultInfo, "8000")) {
         AFPayEvent.onPayError(result.toString());
      } else {
         AFPayEvent.onPayCancle();
      }

      // The activity closes on every outcome.
      this.mContext.finish();
   }
}
