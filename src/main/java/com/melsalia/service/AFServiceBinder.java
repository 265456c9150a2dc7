/*
 * Binder returned by AFService.onBind that hands bound clients the service instance itself.
 */
package com.melsalia.service;

import android.os.Binder;

public class AFServiceBinder extends Binder {
   final AFService service;

   public AFServiceBinder(AFService service) {
      this.service = service;
   }

   public AFService getService() {
      return this.service;
   }
}
