/*
 * Android service that owns the floating widget and a periodic sync timer. The widget is built in
 * onCreate and torn down in onDestroy together with the timer. Bound clients reach these methods
 * through AFServiceBinder.
 */
package com.melsalia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsalia.widgets.AFFloatView;

import java.util.Timer;

public class AFService extends Service {
   private AFFloatView floatWidget;
   private Timer refreshTimer;

   public void showWidget() {
      if (floatWidget != null) {
         floatWidget.show();
      }

   }

   public void hideWidget() {
      if (floatWidget != null) {
         floatWidget.hide();
      }

   }

   public void destroyWidget() {
      if (floatWidget != null) {
         floatWidget.destroy();
      }

      // Cleared after destroy, so showWidget and hideWidget become no-ops.
      this.floatWidget = null;
   }

   /**
    * Any running timer is cancelled first, so at most one exists. The daemon timer fires
    * RefreshTask at once and then every 600000 ms (10 minutes).
    */
   public void startRefreshTimer() {
      this.stopRefreshTimer();
      this.refreshTimer = new Timer(true);
      RefreshTask task = new RefreshTask(this);
      this.refreshTimer.schedule(task, 0L, 10L * 60L * 1000L);
   }

   public void stopRefreshTimer() {
      if (this.refreshTimer != null) {
         this.refreshTimer.cancel();
         this.refreshTimer = null;
      }

   }

   /**
    * setLocation, isShowing and refresh use the widget without a null check, so they need onCreate
    * to have run and destroyWidget not to have run.
    */
   public void setLocation(int code) {
      this.floatWidget.setState(code);
   }

   public boolean isShowing() {
      return this.floatWidget.isShowing();
   }

   @Override
   public IBinder onBind(Intent intent) {
      return new AFServiceBinder(this);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.floatWidget = new AFFloatView(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.stopRefreshTimer();
      this.destroyWidget();
   }

   public void refresh() {
      this.floatWidget.refresh();
   }
}
