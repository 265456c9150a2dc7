/*
 * Restores the down-arrow image on the account dropdown's arrow view when the popup closes,
 * undoing the up-arrow that LoginPresenter.showUserList set; the drawable name comes from the
 * presenter's listDownDrawableName field.
 */
package com.melsalia.presenter;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melsalia.utils.ResourceUtil;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final LoginPresenter presenter;
    private final ImageView arrowView;

    DropdownDismissListener(LoginPresenter presenter, ImageView arrowView) {
        this.presenter = presenter;
        this.arrowView = arrowView;
    }

    @Override
    public void onDismiss() {
        arrowView.setImageDrawable(presenter.mContext.getResources().getDrawable(
                ResourceUtil.getDrawableId(presenter.mContext, presenter.listDownDrawableName)));
    }
}
