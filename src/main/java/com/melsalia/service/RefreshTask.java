/*
 * Timer task scheduled by AFService; each tick asks the shared SdkPresenter to start its sync
 * thread.
 */
package com.melsalia.service;

import com.melsalia.presenter.SdkPresenter;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
   final AFService service;

   RefreshTask(AFService service) {
      this.service = service;
   }

   @Override
   public void run() {
      SdkPresenter.getInstance().startSyncThread();
   }
}
