package com.melsalia.mixsdk.defaultchannel;

import android.view.View;

/** The default channel has no registration of its own. */
class RegisterClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only shows a toast; no page opens and nothing is sent.
        UiHelper.showToast(activity, "暂不支持注册");
    }
}
