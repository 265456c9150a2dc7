package com.melsalia.presenter;

import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.melsalia.utils.SmsCodeReader;

/**
 * Fills a 6-character SMS code into the reset code field, but only while the reset code page is
 * showing.
 */
class ResetSmsObserver extends ContentObserver {

    final ResetPasswordPresenter presenter;

    ResetSmsObserver(ResetPasswordPresenter presenter, Handler handler) {
        super(handler);
        this.presenter = presenter;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (presenter.mContainer.getCurrentState().equals(
                "get_pwd_input_code")) {
            String code = SmsCodeReader
                    .getSmsCodeSafely(presenter.mContext);
            if ((!TextUtils.isEmpty(code)) && (code.length() == 6)) {
                presenter
                        .getAccountActivity(presenter.mContext)
                        .setEditTextContent(presenter.codeEditId, code);
            }
        }
    }

}
