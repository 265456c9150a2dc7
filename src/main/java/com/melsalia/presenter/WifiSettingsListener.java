/*
 * Positive button of the no-network dialog: opens the system Wi-Fi settings screen through the
 * account activity and starts no login afterwards.
 */
package com.melsalia.presenter;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final LoginPresenter presenter;

    WifiSettingsListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        presenter.getAccountActivity(presenter.mContext).startActivity(intent);
    }
}
