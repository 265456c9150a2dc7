/*
 * Handles a tap in the coupon drop-down. Tapping the selected available coupon clears the choice,
 * and tapping another available coupon moves the selection to it; in both cases the pay info and
 * the shown price are refreshed. Tapping an unavailable coupon changes nothing, but the popup
 * still closes after every tap. The listener shares selectedCouponIndex, selectedCoupon and
 * couponPopup with PayPresenter.
 */
package com.melsalia.presenter.pay;

import android.view.View;
import android.widget.AdapterView;

import com.melsalia.model.AFCouponAdapter;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.widgets.AFPayLineLayout;

import java.util.ArrayList;

// 勾选代金券
class CouponItemClickListener implements AdapterView.OnItemClickListener {
    private final PayPresenter presenter;
    private final ArrayList coupons;
    private final AFCouponAdapter couponAdapter;
    private final AFPayLineLayout couponLine;

    CouponItemClickListener(PayPresenter presenter, ArrayList coupons, AFCouponAdapter couponAdapter, AFPayLineLayout couponLine) {
        this.presenter = presenter;
        this.coupons = coupons;
        this.couponAdapter = couponAdapter;
        this.couponLine = couponLine;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AFCouponEntity coupon = (AFCouponEntity) coupons.get(position);
        if (coupon.isAvailable()) {
            if (((AFCouponEntity) coupons.get(position)).isSelected()) {
                ((AFCouponEntity) coupons.get(presenter.selectedCouponIndex)).setSelected(false);
                couponAdapter.notifyDataSetChanged();
                presenter.selectedCoupon = null;
                // With no coupon chosen, the right-hand text shows how many coupons are available
                // instead of a discount.
                couponLine.setRightInfo(presenter.countAvailableCoupons(coupons) + "张可用");
            } else {
                ((AFCouponEntity) coupons.get(presenter.selectedCouponIndex)).setSelected(false);
                ((AFCouponEntity) coupons.get(position)).setSelected(true);
                couponAdapter.notifyDataSetChanged();
                // The index is kept so that the next tap can unselect this entry.
                presenter.selectedCouponIndex = position;
                presenter.selectedCoupon = coupon;
                couponLine.setRightInfo("已优惠" + presenter.selectedCoupon.getAmount() + "元");
            }
            // A null coupon here removes the discount from the pay info, and the price is read
            // again after the change.
            presenter.mPayInfo.setUsedCoupon(presenter.selectedCoupon);
            presenter.mPayPriceTv.setText("所需支付：" + presenter.mPayInfo.getPrice() + "元");
        }
        presenter.couponPopup.dismiss();
    }
}
