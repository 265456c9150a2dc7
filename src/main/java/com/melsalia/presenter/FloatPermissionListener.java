/*
 * Reacts to the overlay-permission tip dialog shown by SdkPresenter. On continue it opens the
 * system overlay-permission screen for this app's package, and initialization resumes later
 * through the activity result.
 */
package com.melsalia.presenter;

import android.content.Intent;
import android.net.Uri;

import com.melsalia.constants.AFConfig;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PermissionUtil;
import com.melsalia.widgets.TipDialogListener;

class FloatPermissionListener implements TipDialogListener {
    final SdkPresenter presenter;

    FloatPermissionListener(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        // On cancel the float view is hidden before initialization continues.
        presenter.config.setFloatViewLocation(AFConfig.FLOAT_HIDE);
        presenter.init(presenter.mContext);
    }

    @Override
    public void onContinue() {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(
                "package:" + presenter.asActivity(presenter.mContext).getPackageName()));
        // On this one manufacturer's devices the general settings screen is opened instead of the
        // per-app overlay screen.
        if ("Meizu".equalsIgnoreCase(AndroidVersion.getManufacturer())) {
            intent = new Intent("android.settings.SETTINGS");
        }
        try {
            // The request code must match the result handling in the activity.
            presenter.asActivity(presenter.mContext).startActivityForResult(intent, PermissionUtil.REQUEST_CODE_OVERLAY);
        } catch (Exception e) {
            // If no activity can take the intent, initialization carries on without the permission
            // rather than stalling.
            e.printStackTrace();
            presenter.init(presenter.mContext);
        }
    }
}
