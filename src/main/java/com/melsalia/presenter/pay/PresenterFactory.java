/*
 * Chooses the payment presenter: a type equal to SdkGlobals.defaultTag, ignoring case, gives the
 * web-page flow, and every other value gives the native Alipay flow.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.UserSession;
import com.melsalia.utils.ViewContainer;

public class PresenterFactory {
   public static PayPresenter create(String type, Activity context, ViewContainer parentView, UserSession userSession, AFPayInfo payInfo) {
      // type must be non-null, because equalsIgnoreCase is called on it.
      return type.equalsIgnoreCase(SdkGlobals.defaultTag) ? new WebPayPresenter(context, parentView, userSession, payInfo) : new AlipayPresenter(context, parentView, userSession, payInfo);
   }
}
