/*
 * Restores the down-arrow icon when the coupon popup closes, undoing the up-arrow that
 * showCouponPopup sets on opening. The drawable is looked up by name through ResourceUtil on each
 * dismissal.
 */
package com.melsalia.presenter.pay;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melsalia.utils.ResourceUtil;

class CouponPopupDismissListener implements PopupWindow.OnDismissListener {
    private final PayPresenter presenter;
    private final ImageView arrowIcon;

    CouponPopupDismissListener(PayPresenter presenter, ImageView arrowIcon) {
        this.presenter = presenter;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public void onDismiss() {
        arrowIcon.setImageDrawable(
                presenter.mContext.getResources()
                        .getDrawable(
                                ResourceUtil.getDrawableId(presenter.mContext, presenter.arrowDownIconName))
        );
    }
}
