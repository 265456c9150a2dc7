/*
 * Content observer that reads the latest SMS code and fills the registration code field, but only
 * while the container shows the phone-code screen. onChange runs through the handler given at
 * construction.
 */
package com.melsalia.presenter;

import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.melsalia.utils.SmsCodeReader;
import com.melsalia.utils.ViewContainer;

class RegisterSmsObserver extends ContentObserver {

    final RegisterPresenter presenter;

    RegisterSmsObserver(RegisterPresenter presenter, Handler handler) {
        super(handler);
        this.presenter = presenter;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (presenter.mContainer.getCurrentState()
                .equals(ViewContainer.REGISTER_PHONE_CODE_STATE)) {
            String code = SmsCodeReader
                    .getSmsCodeSafely(presenter.mContext);
            // Only a non-empty code of exactly 6 characters is written into the field; other codes
            // are ignored.
            if ((!TextUtils.isEmpty(code)) && (code.length() == 6)) {
                (presenter.getAccountActivity(presenter.mContext))
                        .setEditTextContent(
                                presenter.phoneCodeEditId, code);
            }
        }
    }

}
