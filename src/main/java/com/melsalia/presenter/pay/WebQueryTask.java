/*
 * Asks the server, on a worker thread, for the status of the current web order. The answer goes
 * back to WebPayPresenter as task 20002, with a progress dialog shown while the request runs.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class WebQueryTask extends StoppableThread {
   final WebPayPresenter presenter;

   WebQueryTask(WebPayPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void run() {
      PopupUtils.showProgressDialog(this.presenter.mContext, "", "查询支付结果...", false, false, this);
      HttpResult data = HttpApiClient.getInstance().queryAliWebOrder(WebPayPresenter.orderId);
      PopupUtils.dismissDialog(this.presenter.mContext);
      // A stopped task drops the answer, so nothing is dispatched after cancellation.
      if (!this.isStopped()) {
         this.presenter.dispatchResult(data, 20002);
      }

   }
}
