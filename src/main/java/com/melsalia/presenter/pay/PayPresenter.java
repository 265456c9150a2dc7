/*
 * Base presenter for the pay page. bindPayWayViews and loadCoupons store their views and start
 * background tasks, and the results come back through handleResult by message type. The pay-way
 * result decides which of Alipay, UnionPay and WeChat are enabled and whether a visitor may pay;
 * the coupon result fills a sorted list and preselects the best available coupon. A shared paying
 * flag lets only one payment run at a time. Subclasses supply the view refresh, the handling of
 * other message types, order creation and the pay web view.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.activity.AFPayActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.AFCouponAdapter;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFPayWayEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ViewContainer;
import com.melsalia.utils.crypto.CipherUtils;
import com.melsalia.utils.crypto.CryptoUtils;
import com.melsalia.widgets.AFPayLineLayout;
import com.melsalia.widgets.AFPayWayItemLayout;
import com.melsalia.widgets.TipDialogListener;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayPresenter extends BasePresenter {

    /**
     * These views are set by bindPayWayViews and loadCoupons, and each of those methods stores its
     * views before starting its task, so the result handlers find them set.
     */
    protected LinearLayout mLinearBody;
    protected AFPayLineLayout mLayoutCouponLine;
    protected TextView mPayPriceTv;
    protected TextView mTvPayCanGetCouponAmount;
    protected AFPayWayItemLayout mLayoutWX;
    protected AFPayWayItemLayout mLayoutAliPay;
    protected AFPayWayItemLayout mLayoutUnion;

    /**
     * This is the caller's list, held by reference; onCouponsLoaded clears and refills it in
     * place, so the caller sees the new contents.
     */
    protected ArrayList mCouponList;
    /**
     * The current coupon choice, shared with CouponItemClickListener; null means no coupon. The
     * index starts at 0, which matches the first entry that onCouponsLoaded may preselect.
     */
    AFCouponEntity selectedCoupon;
    int selectedCouponIndex;
    /**
     * A new popup is created on each showCouponPopup call, and CouponItemClickListener dismisses
     * it after a tap.
     */
    PopupWindow couponPopup;
    protected LinearLayout mCouponListLl;
    protected AFPayInfo mPayInfo;
    protected AFPayWayEntity payWayEntity;

    private String arrowUpIconName = "af_login_list_up";
    /**
     * Package-visible so that CouponPopupDismissListener can restore this icon.
     */
    String arrowDownIconName = "af_login_list_down";
    /**
     * Set while a payment runs. It blocks a second payment and makes onPayCancle refuse to close
     * the page; clearing it takes a 20001 message, refreshState or a failed UnionPay or WeChat
     * order.
     */
    protected boolean paying = false;
    /**
     * Static, so these values outlive this presenter: onActivityResult reads payType to choose how
     * to parse a result, and PayQueryTask reads orderId.
     */
    public static String payType;
    protected static String orderId;

    protected IWXAPI wxApi;
    
    /**
     * The pay info is kept by reference, and the pay-way entity starts with no ways set until
     * onPayWaysLoaded fills it.
     */
    public PayPresenter(Activity aty, ViewContainer vc, UserSession session, AFPayInfo payInfo) {
        super(aty, vc, session);
        mPayInfo = payInfo;
        payWayEntity = new AFPayWayEntity();
    }

    /**
     * Used for visitors who may pay; the dialog's listener either reveals the page or finishes it.
     */
    private void showVisitorPrompt() {
        TipDialogListener listener = new PayPageListener(this);
        PopupUtils.showRechargeDialog(mContext, listener);
    }

    /**
     * Used for visitors who may not pay; the listener finishes the page in both cases, and
     * continuing also opens the web home page.
     */
    private void showExitPrompt() {
        TipDialogListener listener = new PayExitConfirmListener(this);
        PopupUtils.showBindPhoneDialog(mContext, listener);
    }

    /**
     * The presenter relies on being driven by an AFPayActivity, since this cast fails otherwise.
     */
    final AFPayActivity getPayActivity() {
        return ((AFPayActivity) mContext);
    }

    // 支付方式查询结果
    private void onPayWaysLoaded(Object source) {
        // A null source reports a pay error event but leaves the page as it is.
        if (null == source) {
            AFPayEvent.onPayError("获取支付信息失败...");
        } else {
            HttpResult result = (HttpResult) source;
            // Any result code other than 1 goes to onPayCancle, which finishes the page unless a
            // payment is in progress.
            if (result.getResult() == 1) {
                // The body is shown before the data check, so it becomes visible even when the
                // data is null.
                mLinearBody.setVisibility(View.VISIBLE);
                JSONObject data = result.getmJsonData();
                if (null != data) {
                    String aliWay = data.optString("alipay");
                    // A way is stored only when the server sends a non-empty name. A missing
                    // Alipay or UnionPay way gets a disabled icon, and its pay method then shows
                    // the maintenance tip.
                    if (!TextUtils.isEmpty(aliWay)) {
                        payWayEntity.setAliWay(aliWay);
                    } else {
                        mLayoutAliPay.setIconResource(
                                ResourceUtil.getDrawableId(mContext, "af_icon_alipay_unable"));
                    }

                    String unionWay = data.optString("unionpay");
                    if (!TextUtils.isEmpty(unionWay)) {
                        payWayEntity.setUnionWay(unionWay);
                    } else {
                        mLayoutUnion.setIconResource(
                                ResourceUtil.getDrawableId(mContext, "af_icon_union_unable"));
                    }

                    String wxWay = data.optString("wechatPay");
                    if (!TextUtils.isEmpty(wxWay)) {
                        payWayEntity.setWxPayWay(wxWay);
                    } else {
                        // WeChat has no disabled icon; its item is made invisible but still keeps
                        // its space in the layout.
                        mLayoutWX.setVisibility(View.INVISIBLE);
                    }

                    // optBoolean returns false for a missing key, so a visitor then gets the exit
                    // prompt.
                    boolean touristPay = data.optBoolean("touristPay");

                    String callback = data.optString("callback");
                    // The callback field may set the notify URL that payByAlipay requires before
                    // it will start.
                    saveAlipayCallback(callback);

                    // Visitors see a dialog before the page appears, while signed-in users get the
                    // root shown at once.
                    if (mUserSession.isVisitor()) {
                        if (touristPay) {
                            showVisitorPrompt();
                        } else {
                            showExitPrompt();
                        }
                    } else {
                        getPayActivity().setRootVisible(View.VISIBLE);
                    }
                }
            } else {
                onPayCancle();
            }
        }
    }

    private void onCouponsLoaded(Object source) {
        // A null source only shows a toast, and a result other than 1 is ignored without notice.
        if (null == source) {
            PopupUtils.showToast(mContext, "获取代金券列表失败...");
        } else {
            HttpResult result = (HttpResult) source;
            if (result.getResult() == 1) {
                JSONObject obj = result.getmJsonData();
                if (null != obj) {
                    int canGetCoupon = obj.optInt("canGetCoupon");
                    int canGetCouponAmount = obj.optInt("canGetCouponAmount");
                    // The earnable flag and amount are stored whenever canGetCoupon is 1, but the
                    // text is set only for a positive amount.
                    if (canGetCoupon == 1) {
                        mPayInfo.setCanGetCoupon(true);
                        mPayInfo.setCanGetCouponAmount(canGetCouponAmount);
                        if (canGetCouponAmount > 0) {
                            mTvPayCanGetCouponAmount.setText("可获得" + canGetCouponAmount + "元代金券");
                        }
                    }
                    // The list is cleared before parsing so that a second load does not duplicate
                    // entries. Each coupon is built with the server's currentTime, which optLong
                    // gives as 0 when absent.
                    mCouponList.clear();
                    long currentTime = obj.optLong("currentTime");
                    JSONArray array = obj.optJSONArray("coupons");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tempObj = array.optJSONObject(i);
                        AFCouponEntity couponEntity = new AFCouponEntity(tempObj, currentTime);
                        mCouponList.add(couponEntity);
                    }
                    if (mCouponList.size() > 0) {
                        mLayoutCouponLine.hideRightPadding();
                        // Sorting by the entity's natural order and then reversing puts the
                        // highest first, so coupons that compare as a < b < c end up as c, b, a.
                        Collections.sort(mCouponList);
                        Collections.reverse(mCouponList);
                        // Only the top coupon is preselected, and only if it is available;
                        // otherwise the price and the coupon line stay unchanged.
                        if (((AFCouponEntity) mCouponList.get(0)).isAvailable()) {
                            ((AFCouponEntity) mCouponList.get(0)).setSelected(true);
                            selectedCoupon = ((AFCouponEntity) mCouponList.get(0));
                            mPayInfo.setUsedCoupon(selectedCoupon);
                            mPayPriceTv.setText("所需支付：" + mPayInfo.getPrice() + "元");
                            mLayoutCouponLine
                                    .setRightInfo("已优惠" + ((AFCouponEntity) mCouponList.get(0)).getAmount() + "元");
                            mLayoutCouponLine.setRightInfoColor(
                                    mContext.getResources().getColor(
                                            ResourceUtil.getColorId(mContext, "af_text_orange")));
                        }
                    } else {
                        // With no coupons, the whole coupon row is hidden.
                        mCouponListLl.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Decrypts the callback with a fixed key and uses its alipay entry as the notify URL. Empty
     * input, a missing or empty entry, or any exception leaves the previous URL in place.
     */
    private void saveAlipayCallback(String callback) {
        if (null == callback || callback.isEmpty()) {
            return;
        }
        try {
            String decryptValue = CipherUtils.decrypt(callback, "YOUR_CALLBACK_KEY");
            JSONObject obj = new JSONObject(decryptValue);
            String param = obj.optString("alipay", null);
            if (null != param && !param.isEmpty()) {
                // Written to a static field, so the URL applies to every later Alipay payment in
                // the process.
                ApiEndpoints.payNotifyUrl = param;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 统计可用代金券数量
    int countAvailableCoupons(ArrayList mCouponList) {
        // Starts from the total and subtracts one for each unavailable coupon: 5 coupons with 2
        // unavailable give 3, and an empty list gives 0.
        int count = mCouponList.size();
        for (AFCouponEntity item : (ArrayList<AFCouponEntity>) mCouponList) {
            if (!item.isAvailable()) {
                count--;
            }
        }
        return count;
    }

    // 支付宝支付
    public void payByAlipay() {
        // Three checks run in order: the Alipay way must be set, the notify URL must be set, and
        // no payment may be running. Each failed check shows its own tip.
        if (!TextUtils.isEmpty(payWayEntity.getAliWay())) {
            if (!TextUtils.isEmpty(ApiEndpoints.payNotifyUrl)) {
                if (!paying) {
                    payType = "alipay";
                    startAliPay();
                    paying = true;
                } else {
                    AndroidVersion.showTip(mContext, "支付中");
                }
            } else {
                AndroidVersion.showTip(mContext, "支付回调异常，请重试或联系客服...");
            }
        } else {
            AndroidVersion.showTip(mContext, "正在维护中...");
        }
    }

    // 微信支付
    public void payByWeChat() {
        // Unlike Alipay and UnionPay, this method checks no pay way. startWeChatPay sets paying
        // itself so that it can undo the flag when WeChat is unsupported.
        if (!paying) {
            payType = "wechatPay";
            startWeChatPay();
        } else {
            AndroidVersion.showTip(mContext, "支付中");
        }
    }

    protected void startWeChatPay() {
        paying = true;
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        // Compares the API level reported by the WeChat SDK with a fixed minimum. Below that
        // minimum, paying is reset and no task starts.
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isPaySupported) {// 微信版本不支持
            paying = false;
            AndroidVersion.showTip(mContext, "请先安装微信");
            return;
        }
        new WeChatPayTask(this).start();
    }

    /**
     * 在线支付
     */
    public void payByUnion() {
        // Requires the union way stored by onPayWaysLoaded and no payment already running.
        if (!TextUtils.isEmpty(payWayEntity.getUnionWay())) {
            if (!paying) {
                payType = "unionpay";
                startUnionPay();
                paying = true;
            } else {
                AndroidVersion.showTip(mContext, "支付中");
            }
        } else {
            AndroidVersion.showTip(mContext, "正在维护中...");
        }
    }

    protected void startAliPay() {
        new AliPayTask(this).start();
    }

    // 银联在线支付申请订单
    protected void startUnionPay() {
        new UnionPayTask(this).start();
    }

    public abstract void refreshPayView();

    /**
     * Queries with the static orderId from the latest order; the result arrives as 20003 through
     * handleOtherResult.
     */
    public void queryPayResult() {
        new PayQueryTask(this).start();
    }

    // 检查代金券
    public void loadCoupons(float price, Activity activity, ArrayList mCouponList, AFPayLineLayout mLayoutCouponLine,
                            LinearLayout mCouponListLl, TextView mPayPriceTv, TextView mTvPayCanGetCouponAmount) {
        // The views are stored before the task starts so that onCouponsLoaded finds them, and the
        // list is shared rather than copied.
        this.mCouponList = mCouponList;
        this.mLayoutCouponLine = mLayoutCouponLine;
        this.mCouponListLl = mCouponListLl;
        this.mPayPriceTv = mPayPriceTv;
        this.mTvPayCanGetCouponAmount = mTvPayCanGetCouponAmount;

        new CouponLoadTask(this, activity, price).start();
    }

    // 代金券下拉选择框
    public void showCouponPopup(View view, int couponListWidth, AFPayLineLayout layoutCouponLine, ImageView ivCouponArrow,
                                ArrayList mCouponList) {
        // With an empty list, no popup appears and the arrow stays pointing down.
        if (mCouponList.size() >= 1) {
            ListView couponListView = AndroidVersion.createListView(mContext);
            AFCouponAdapter couponAdapter = new AFCouponAdapter(mContext, mCouponList);
            couponListView.setAdapter(couponAdapter);
            AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(
                    this, mCouponList, couponAdapter, layoutCouponLine);
            couponListView.setOnItemClickListener(itemClickListener);

            // A focusable popup with a background and outside-touch enabled closes on a tap
            // outside it, which fires the dismiss listener.
            couponPopup = new PopupWindow(couponListView, couponListWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            couponPopup.setBackgroundDrawable(new BitmapDrawable());
            couponPopup.setOutsideTouchable(true);
            couponPopup.showAsDropDown(view, 0, 0);
            couponPopup.setOnDismissListener(new CouponPopupDismissListener(this, ivCouponArrow));
            // The arrow points up while the popup is open, and CouponPopupDismissListener turns it
            // back down on close.
            ivCouponArrow.setImageDrawable(
                    mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, arrowUpIconName)));
        }
    }

    // 初始化布局
    public void bindPayWayViews(LinearLayout mLinearBody, AFPayWayItemLayout mLayoutWX, AFPayWayItemLayout mLayoutAliPay,
                                AFPayWayItemLayout mLayoutUnion) {
        // The views are stored before PayInfoTask starts, so onPayWaysLoaded can update them.
        this.mLinearBody = mLinearBody;
        this.mLayoutWX = mLayoutWX;
        this.mLayoutAliPay = mLayoutAliPay;
        this.mLayoutUnion = mLayoutUnion;

        new PayInfoTask(this).start();
    }

    @Override
    protected void handleResult(Object source, int msgType) {
        // Routes task results by message type. Any type without a case here, such as 10100 from
        // AliPayTask or 20003 from PayQueryTask, goes to handleOtherResult.
        switch (msgType) {
            // 支付方式查询结果
            case 10105:
                onPayWaysLoaded(source);
                break;

            // 微信原生支付处理后台返回结果
            case 10103:
                onWeChatOrderResult(source);
                break;

            // 银联后台接口请求结果
            case 10102:
                onUnionPayPrepared(source);
                break;

            // 支付结束，重置支付状态
            case 20001:
                // This only clears the flag and reports no payment outcome.
                paying = false;
                break;

            case 10106:
                onCouponsLoaded(source);
                break;

            default:
                handleOtherResult(source, msgType);
                break;
        }
    }

    protected abstract void handleOtherResult(Object source, int msgType);

    @Override
    public void release() {
    }

    // 银联下单结果，启动银联支付控件
    public void onUnionPayPrepared(Object source) {
        HttpResult result = (HttpResult) source;
        // Result 1 with a prepare id launches the UnionPay control with that id. Result 1 without
        // an id releases paying silently, and any other result releases it and shows the server
        // message.
        if (1 == result.getResult()) {
            // The order id is saved before launching so that onActivityResult and PayQueryTask can
            // report and query it.
            orderId = result.getOrderid();
            String prepareId = result.getPrepareId();
            if (null != prepareId) {
                UPPayAssistEx.startPayByJAR(mContext, PayActivity.class, null, null, prepareId, "00");
                onPayLaunched();
            } else {
                paying = false;
            }
        } else {
            paying = false;
            AndroidVersion.showTip(mContext, result.getMessage());
        }
    }

    protected abstract void onPayOrderCreated(Object source);

    /** The vendor's pay has started; its result comes back to this page. */
    protected void onPayLaunched() {
        paying = true;
    }

    /** The pay in progress is over; another may start. */
    public void refreshState() {
        paying = false;
    }

    /**
     * The parameter, not the static field of the same name, is handed to the confirm listener,
     * which runs that flow on continue.
     */
    public void showPayTypeConfirm(final String payType, String title, String desc) {
        TipDialogListener listener = new PayTypeConfirmListener(this, payType);
        PopupUtils.showPurchaseConfirm(mContext, title, desc, listener);
    }

    @Override
    protected void initData() {
    }

    // 通过支付插件发起微信H5支付
    protected void startWeChatH5Pay(HttpResult result) {
        // The order id is stored only when a prepare id exists. The plugin receives the prepare id
        // as its token, with the WAP trade type.
        String prepay_id = result.getPrepareId();
        if (null != result.getPrepareId()) {
            orderId = result.getOrderid();
        }
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(prepay_id);

        msg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(mContext,msg);
    }

    protected abstract void startPayWebView(String url);

    // 微信请求后台结果
    protected void onWeChatOrderResult(Object source) {
        HttpResult result = (HttpResult) source;
        if (1 == result.getResult()) {
            // The way name stored by onPayWaysLoaded picks the route: wechatZX, in any letter
            // case, opens a signed web query, and any other name goes through the H5 plugin.
            // paying stays set on both routes.
            if (payWayEntity.getWxPayWay().equalsIgnoreCase("wechatZX")) { // 微信在线支付
                orderId = result.getOrderid();
                startWeChatZxPay(orderId);
            } else { // 微信H5支付
                startWeChatH5Pay(result);
            }

            onPayLaunched();
        } else {
            paying = false;
            AndroidVersion.showTip(mContext, result.getMessage());
        }
    }

    protected void startWeChatZxPay(String orderid) {
        // The price is converted to cents with rounding rather than truncation: 9.99f * 100 is
        // about 998.9999, which rounds to 999, whereas a cast would give 998.
        int price = Math.round(mPayInfo.getPrice() * 100);
        String orderidEncode = CryptoUtils.encode(orderid);
        String priceEncode = CryptoUtils.encode(String.valueOf(price));
        // The sign is CryptoUtils.encode of the encoded order id, the literal _wechatZX_ and the
        // encoded price, in that order. The query sends the plain order id and price next to it.
        String md5 = CryptoUtils.encode(orderidEncode + "_wechatZX_" + priceEncode);

        // The body and subject are URI-encoded, while the order id and price are appended as they
        // are.
        String params = "?body=" + Uri.encode(mPayInfo.getProductDesc())
                + "&subject=" + Uri.encode(mPayInfo.getProductName())
                + "&orderID=" + orderid
                + "&money=" + price
                + "&sign=" + md5;

        PageLauncher.openQueryWeb(mContext, params, orderid);
    }

    /**
     * A null intent is ignored and leaves the page open; otherwise an event is reported and the
     * page finishes. For unionpay, pay_result is matched case-insensitively against success, fail
     * or cancel, and any other value reports nothing. For other pay types, only a resultCode of
     * success counts, and anything else, including an empty code, reports a cancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            if (TextUtils.equals(payType, "unionpay")) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("pay_result");
                if (result.equalsIgnoreCase("success")) {
                    AFPayEvent.onPaySuccess(orderId);
                } else if (result.equalsIgnoreCase("fail")) {
                    AFPayEvent.onPayError("支付失败");
                } else if (result.equalsIgnoreCase("cancel")) {
                    AFPayEvent.onPayCancle();
                }
            } else {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("resultCode");
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
                    AFPayEvent.onPaySuccess(orderId);
                } else {
                    AFPayEvent.onPayCancle();
                }
            }
            mContext.finish();
        }
    }

    public void onPayCancle() {
        // While a payment runs, cancelling is refused with a tip; otherwise a cancel is reported
        // and the page finishes.
        if (paying) {
            AndroidVersion.showTip(mContext, "支付中");
        } else {
            AFPayEvent.onPayCancle();
            mContext.finish();
        }
    }

}
