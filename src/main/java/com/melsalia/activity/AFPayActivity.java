/*
 * Shows the pay page for one AFPayInfo taken from the intent. It fills the product, account,
 * server and price lines and sends every click, back press and page result to a platform-specific
 * PayPresenter. Coupons load only when AFCouponEntity.COUPON_SWITCH is on; the coupon list field
 * is filled by the presenter and reused by its popup. The static instance points at the live page
 * until that page is destroyed.
 */
package com.melsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.UserSession;
import com.melsalia.presenter.pay.PayPresenter;
import com.melsalia.presenter.pay.PresenterFactory;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.widgets.AFPayLineLayout;
import com.melsalia.widgets.AFPayWayItemLayout;

import java.util.ArrayList;

/**
 * The pay page (layout af_layout_pay): the product, account, server and price lines, the coupons
 * and the pay ways, run by the presenter of this app's platform. The page stays hidden until the
 * pay ways have loaded.
 */
public class AFPayActivity extends Activity implements View.OnClickListener {
    /**
     * Lets other code reach the open pay page. onDestroy clears it only when it still refers to
     * this page.
     */
    public static AFPayActivity instance;
    private PayPresenter presenter;
    private AFPayInfo payInfo;
    private View root;
    private AFPayLineLayout couponLine;
    private LinearLayout couponListLl;
    private ImageView couponArrow;
    private final ArrayList couponList = new ArrayList();

    /**
     * Views are looked up by resource name, not by a generated R id.
     */
    private View view(String idName) {
        return findViewById(ResourceUtil.getViewId(this, idName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Every later step reads payInfo, so the intent must carry a "payInfo" extra.
        payInfo = (AFPayInfo) getIntent().getSerializableExtra("payInfo");
        setContentView(ResourceUtil.getLayoutId(this, "af_layout_pay"));
        root = view("af_layout_pay_root");
        // INVISIBLE keeps the layout measured but unseen. setRootVisible shows it later.
        root.setVisibility(View.INVISIBLE);
        // The presenter is chosen by SdkGlobals.platformTag and gets no page container (null).
        presenter = PresenterFactory.create(SdkGlobals.platformTag, this, null, UserSession.getInstance(), payInfo);

        UserSession session = UserSession.getInstance();
        ((AFPayLineLayout) view("af_layout_pay_business_line")).setRightInfo(payInfo.getProductName());
        ((AFPayLineLayout) view("af_layout_pay_account_line")).setRightInfo(session.getCurrentUsername());
        ((AFPayLineLayout) view("af_layout_pay_server_line")).setRightInfo(session.getRoleInfo().getServerName());
        TextView priceTv = (TextView) view("af_layout_pay_price_tv");
        // The price is joined as its own string form between the label and the unit.
        priceTv.setText("所需支付：" + payInfo.getPrice() + "元");
        couponLine = (AFPayLineLayout) view("af_layout_pay_coupon_line");
        couponListLl = (LinearLayout) view("af_pay_coupon_list_ll");
        couponArrow = (ImageView) view("af_pay_coupon_list_bt");

        AFPayWayItemLayout wx = (AFPayWayItemLayout) view("af_layout_payway_wx");
        AFPayWayItemLayout alipay = (AFPayWayItemLayout) view("af_layout_payway_alipay");
        AFPayWayItemLayout union = (AFPayWayItemLayout) view("af_layout_payway_union");
        // The close button is wired here too. It has no branch of its own in onClick, so it
        // reaches the final else and cancels.
        for (View v : new View[] { wx, alipay, union, couponListLl, view("af_layout_pay_close") }) {
            v.setOnClickListener(this);
        }
        // The presenter gets the body layout and the three pay way items so it can show or hide
        // them.
        presenter.bindPayWayViews((LinearLayout) view("af_linear_body"), wx, alipay, union);
        // With the switch off, the whole coupon block is hidden and couponList stays empty.
        if (AFCouponEntity.COUPON_SWITCH) {
            // The presenter fills couponList and updates the coupon line, price and tip. onClick
            // later passes the same list to the coupon popup.
            presenter.loadCoupons(payInfo.getPrice(), this, couponList, couponLine, couponListLl, priceTv,
                    (TextView) view("af_layout_pay_can_get_coupon_tip"));
        } else {
            view("af_layout_pay_coupon_component").setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The price is passed to each confirm dialog as text.
        String priceText = String.valueOf(payInfo.getPrice());
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (v.getId() == ResourceUtil.getViewId(this, "af_layout_payway_alipay")) {
            presenter.showPayTypeConfirm("alipay", priceText, payInfo.getProductName());
        } else if (v.getId() == ResourceUtil.getViewId(this, "af_layout_payway_union")) {
            presenter.showPayTypeConfirm("unionpay", priceText, payInfo.getProductName());
        } else if (v.getId() == ResourceUtil.getViewId(this, "af_layout_payway_wx")) {
            presenter.showPayTypeConfirm("wechatPay", priceText, payInfo.getProductName());
        } else if (v == couponListLl) {
            presenter.showCouponPopup(couponListLl, couponListLl.getWidth(), couponLine, couponArrow, couponList);
        } else {
            // Every view not matched above, which means the close button, cancels the payment.
            presenter.onPayCancle();
        }
    }

    public void setRootVisible(int visibility) {
        root.setVisibility(visibility);
    }

    /**
     * Back does not call super. The presenter's cancel handles leaving the page.
     */
    @Override
    public void onBackPressed() {
        presenter.onPayCancle();
    }

    /** Back from the web pay page: query the order; from the H5 query page: query the result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the web pay page, the pay view is refreshed. Back from the H5 query page, the
        // result is queried. Any other request code goes to the presenter.
        if (requestCode == PageLauncher.REQUEST_PAY_WEB) {
            presenter.refreshPayView();
        } else if (requestCode == PageLauncher.REQUEST_H5_QUERY) {
            presenter.queryPayResult();
        } else {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the static reference is cleared.
        presenter.release();
        // If a newer pay page has already taken the static slot, an older page being destroyed
        // leaves it in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
