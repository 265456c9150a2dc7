/*
 * Runs one Alipay payment on a worker thread. It shows a progress dialog, passes the signed order
 * string to the Alipay SDK, and hands the raw SDK result back to the presenter as task 10101,
 * unless the task was stopped in the meantime.
 */
package com.melsalia.presenter.pay;

import com.alipay.sdk.app.PayTask;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;

class AlipayPayTask extends StoppableThread {
   final AlipayPresenter presenter;
   private final String orderId;
   private final String payString;

   AlipayPayTask(AlipayPresenter presenter, String orderId, String payString) {
      this.presenter = presenter;
      this.orderId = orderId;
      this.payString = payString;
   }

   @Override
   public void run() {
      PopupUtils.showProgressDialog(this.presenter.mContext, "", "正在加载中...", false, false, this);
      PayTask alipay = new PayTask(this.presenter.mContext);
      HttpResult result = new HttpResult();
      result.setOrderid(this.orderId);
      // PayTask.pay blocks until the Alipay flow ends, which is why it runs off the UI thread; its
      // result string travels in the message field for AlipayPresenter.handleAlipayResult to
      // parse.
      result.setMessage(alipay.pay(this.payString));
      // The dialog is dismissed before the stop check, so it closes even when the result is
      // dropped.
      PopupUtils.dismissDialog(this.presenter.mContext);
      if (!this.isStopped()) {
         this.presenter.dispatchResult(result, 10101);
      }

   }
}
