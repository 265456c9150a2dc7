/*
 * The login button handler for LoginActivity: it reads the account and password fields and starts
 * the activity's login only when both hold text.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.text.TextUtils;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed, but the password is taken exactly as typed, so spaces in it
        // count.
        String username = activity.et_account.getText().toString().trim();
        String password = activity.et_password.getText().toString();
        // An account of only spaces is empty after trimming, so it is refused too and a toast is
        // shown.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            UiHelper.showToast(activity, "请输入帐号和密码");
            return;
        }
        activity.login(username, password);
    }
}
