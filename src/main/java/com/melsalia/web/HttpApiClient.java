/*
 * Sends the SDK's account, notice, coupon and payment requests to the server through one shared
 * instance and turns each reply into an HttpResult. Each implemented request method builds a
 * HashMap of form fields, most with a signature from CryptoUtils.encode over concatenated values
 * ending in SdkGlobals.appKey, posts it with a new HttpPoster, and hands the JSON reply to
 * parseResponse. Exceptions thrown inside those try blocks go to handleError, so callers get a
 * result code instead of an exception. Order requests share the time field: buildOrderParams
 * stamps it and handleOrder reads it again, so the two must run in that order within one build.
 */
package com.melsalia.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.presenter.EventType;
import com.melsalia.presenter.TrackPresenter;
import com.melsalia.utils.PayUtils;
import com.melsalia.utils.crypto.CryptoUtils;
import com.melsalia.utils.http.HttpClientConfig;
import com.melsalia.utils.http.HttpPoster;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no declared constructor; the static initializer creates the one instance that getInstance
 * hands out, so the time field is shared by every caller.
 */
public class HttpApiClient implements PaymentApi {
	private static HttpApiClient instance;
	// Timestamp of the last order request, sent as "rand" in the sdk extension
	private long time;

    /**
     * Collects the order fields common to the plain, merchant and notify builders. Session and
     * role values are read at call time. If getRoleInfo() returns null, the NullPointerException
     * reaches the caller's catch and ends up as result 3 with the class name in the message.
     */
    private HashMap buildOrderParams(AFPayInfo payInfo, String imei, String mac, boolean withMerchantInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("action", "getOrderID");
        hashMap.put("userID", UserSession.getInstance().getCurrentUserId());
        hashMap.put("username", UserSession.getInstance().currentUsername);
        hashMap.put("appID", SdkGlobals.appId);
        hashMap.put("roleID", UserSession.getInstance().getRoleInfo().getRoleId());
        hashMap.put("roleLevel", String.valueOf(UserSession.getInstance().getRoleInfo().getRoleLevel()));
        hashMap.put("serverID", UserSession.getInstance().getRoleInfo().getServerId());
        hashMap.put("serverName", UserSession.getInstance().getRoleInfo().getServerName());
        hashMap.put("accessToken", UserSession.getInstance().getCurrentToken());
        hashMap.put("roleName", UserSession.getInstance().getRoleInfo().getRoleName());
        // couponID is sent only when a coupon is attached. canGetCoupon is always sent, as "1" or
        // "0".
        if (payInfo.getUsedCoupon() != null) {
            hashMap.put("couponID", String.valueOf(payInfo.getUsedCoupon().getId()));
        }
        hashMap.put("canGetCoupon", payInfo.isCanGetCoupon() ? "1" : "0");
        // The price is scaled by 100 and formatted as a float string. For example, 6.0f becomes
        // "600.0". handleOrder signs the same product, so the two strings agree.
        hashMap.put("money", String.valueOf(payInfo.getBeforeDiscountPrice() * 100.0f));
        hashMap.put("coin", String.valueOf(payInfo.getCoin()));
        hashMap.put("currency", "RMB");
        hashMap.put("productID", payInfo.getProductId());
        hashMap.put("productName", payInfo.getProductName());
        hashMap.put("productDesc", payInfo.getProductDesc());
        // This literal must match the "3.3.0" concatenated into the signature in handleOrder, or
        // the server's signature check would see different input.
        hashMap.put("sdkVersion", "3.3.0");
        hashMap.put("device", Build.MODEL);
        hashMap.put("osVersion", Build.VERSION.RELEASE);
        hashMap.put("imei", imei);
        hashMap.put("mac", mac);
        // Stamped before the extension is built, so "rand" in sdkExtension carries this time.
        // handleOrder rebuilds the extension from the same field.
        this.time = Calendar.getInstance().getTimeInMillis();
        if (withMerchantInfo) {
            hashMap.put("sdkExtension", buildMerchantExtension());
        } else {
            hashMap.put("sdkExtension", buildRandExtension());
        }
        // packageVersion is filled from SdkGlobals.deviceId, the same value the signature places
        // right after the version string.
        hashMap.put("packageVersion", SdkGlobals.deviceId);
        hashMap.put("extension", payInfo.getExtInfo());
        hashMap.put("cpOrderID", payInfo.getCpOrderId());
        return hashMap;
    }

    // Signs the order parameters with an MD5 digest
    private void handleOrder(AFPayInfo payInfo, String payChannel, HashMap hashMap, boolean withMerchantInfo) {
        // Must run after buildOrderParams and with the same withMerchantInfo flag. Each builder
        // below passes the same flag to both calls.
        hashMap.put("signType", "MD5");
        // The extension is rebuilt rather than read back from the map. It equals the sent
        // sdkExtension only while time has not been restamped by another order build in between.
        String extension = withMerchantInfo ? buildMerchantExtension() : buildRandExtension();
        // The signed string joins these values with no separators: userId, appId, roleId,
        // serverId, payChannel, scaled money (for example "600.0"), productId, version, deviceId,
        // token, extension JSON, then appKey. The server must rebuild it in this exact order.
        String signature = CryptoUtils.encode(UserSession.getInstance().getCurrentUserId() + SdkGlobals.appId + UserSession.getInstance().getRoleInfo().getRoleId() + UserSession.getInstance().getRoleInfo().getServerId() + payChannel + 100.0f * payInfo.getBeforeDiscountPrice() + payInfo.getProductId() + "3.3.0" + SdkGlobals.deviceId + UserSession.getInstance().getCurrentToken() + extension + SdkGlobals.appKey);
        hashMap.put("signature", signature);
        // payIP is added after signing, so it is not covered by the signature.
        hashMap.put("payIP", PayUtils.getLocalIpAddress());
    }

    /**
     * Converts a failed request into result codes on the given HttpResult: 3 for a timeout or an
     * unlisted exception, 4 for network or SSL peer failures, 5 for JSON errors, 6 for
     * FileNotFoundException and 7 for ProtocolException.
     */
    public static void handleError(HttpResult httpResult, Exception exception) {
        // Failure is reported to TrackPresenter before the result is changed. The last argument
        // says whether the URL carries a token.
        TrackPresenter.getInstance().logRequest(EventType.FAILURE, httpResult.getUrl(), exception, HttpClientConfig.containsToken(httpResult.getUrl()));
        if (exception instanceof SocketTimeoutException) {
            httpResult.setResult(3);
            httpResult.setMessage("\u8fde\u63a5\u8d85\u65f6");
        } else if (exception instanceof UnknownHostException) {
            httpResult.setResult(4);
            httpResult.setMessage("\u7f51\u7edc\u5f02\u5e38");
        } else if (exception instanceof ConnectException) {
            httpResult.setResult(4);
            httpResult.setMessage("\u7f51\u7edc\u5f02\u5e38");
        } else if (exception instanceof SSLPeerUnverifiedException) {
            httpResult.setResult(4);
            httpResult.setMessage("\u8bbf\u95ee\u51fa\u9519\uff0c\u8bf7\u6b63\u786e\u8bbe\u7f6e\u672c\u673a\u7cfb\u7edf\u65e5\u671f\u65f6\u95f4\u540e\u91cd\u8bd5\uff01");
        } else if (exception instanceof JSONException) {
            httpResult.setResult(5);
            httpResult.setMessage("\u670d\u52a1\u5668\u8fd4\u56dejson\u5f02\u5e38");
        } else if (exception instanceof FileNotFoundException) {
            httpResult.setResult(6);
            httpResult.setMessage("\u7cfb\u7edf\u5f02\u5e386");
        } else if (exception instanceof ProtocolException) {
            httpResult.setResult(7);
            httpResult.setMessage("\u7cfb\u7edf\u5f02\u5e387");
        } else {
            // Shares code 3 with timeouts; only the message, which ends with the exception's class
            // name, tells them apart.
            httpResult.setResult(3);
            httpResult.setMessage("\u672a\u77e5\u5f02\u5e38\n" + exception.getClass().getName());
        }
        exception.printStackTrace();
    }

    static {
        instance = new HttpApiClient();
    }

    public static HttpApiClient getInstance() {
        return instance;
    }

    @Override
    public HttpResult loginWithPassword(String userName, String password) {
        // Runs before the try, so a null userName throws NullPointerException to the caller
        // instead of returning an HttpResult. Lowercasing uses the default locale. The lowercased
        // name is both sent and signed, so the two match.
        String lowerUserName = userName.toLowerCase();
        HttpResult httpResult = new HttpResult(ApiEndpoints.loginSdkUrl);
        try {
            // Signs appId, lowercased name, encoded password, channel and appKey. The raw password
            // itself is neither sent nor signed, only its encoded form.
            String signature = CryptoUtils.encode(SdkGlobals.appId + lowerUserName + CryptoUtils.encode(password) + SdkGlobals.channel + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", lowerUserName);
            hashMap.put("password", CryptoUtils.encode(password));
            hashMap.put("channel", String.valueOf(SdkGlobals.channel));
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                // Only this login passes the plain password to getEntityFromJson. The other
                // account calls use the one-argument form.
                httpResult.setObj(AFAccountEntity.getEntityFromJson(json.getJSONObject("data"), password));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult changePassword(String oldPassword, String newPassword) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.passwordChangeUrl);
        try {
            String currentUsername = UserSession.getInstance().currentUsername;
            String currentToken = UserSession.getInstance().getCurrentToken();
            // Signs appId, username, token, encoded old password, encoded new password and appKey.
            // The repeat field is not part of it.
            String signature = CryptoUtils.encode(SdkGlobals.appId + currentUsername + currentToken + CryptoUtils.encode(oldPassword) + CryptoUtils.encode(newPassword) + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", currentUsername);
            hashMap.put("accessToken", currentToken);
            hashMap.put("oldset", CryptoUtils.encode(oldPassword));
            hashMap.put("newset", CryptoUtils.encode(newPassword));
            // The repeat field always gets the same encoded value as newset, so any confirmation
            // check must happen before this call.
            hashMap.put("newset_repeat", CryptoUtils.encode(newPassword));
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult sendResetCode(String userName) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.forgotPwdCaptchaUrl);
        try {
            // Signs appId, the name exactly as given (not lowercased), and appKey.
            // sendRegisterCode uses the same scheme against a different URL.
            String signature = CryptoUtils.encode(SdkGlobals.appId + userName + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", userName);
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    /**
     * Builds the sdkExtension used by the plain and notify orders, holding only "rand". If put
     * fails, the exception is printed and whatever JSON was built so far is returned.
     */
    private String buildRandExtension() {
        JSONObject json = new JSONObject();
        try {
            json.put("rand", this.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public HttpResult confirmPayment(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.orderDetailUrl);
        try {
            // Uses the merchant parameters, so sdkExtension and the signature both include the
            // device and app fields from buildMerchantExtension.
            String response = new HttpPoster().post(httpResult.getUrl(), buildMerchantOrderParams(payInfo, imei, mac, payChannel));
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                JSONObject dataObject = json.getJSONObject("data");
                // getString throws JSONException when orderID is missing. handleError then records
                // result 5, even though the server reported success.
                if (dataObject.getString("orderID") != null) {
                    httpResult.setOrderid(dataObject.optString("orderID"));
                    JSONObject extensionObject = dataObject.optJSONObject("extension");
                    if (extensionObject != null) {
                        // prepay_id is read only inside the orderID branch. optString yields an
                        // empty string when the key is absent.
                        httpResult.setPrepareId(extensionObject.optString("prepay_id"));
                    }
                }
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    /**
     * Extends the "rand" extension with device_info, mch_app_name and mch_app_id. Its JSON text is
     * signed verbatim, so key order and values must not change between the two builds.
     */
    private String buildMerchantExtension() {
        JSONObject json = new JSONObject();
        try {
            json.put("rand", this.time);
            json.put("device_info", ApiEndpoints.platformId);
            json.put("mch_app_name", SdkGlobals.gameName);
            json.put("mch_app_id", SdkGlobals.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same as the plain order plus notifyUrl. notifyUrl is not in the signature, while payChannel
     * is.
     */
    private HashMap buildNotifyOrderParams(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        HashMap hashMap = buildOrderParams(payInfo, imei, mac, false);
        hashMap.put("payChannel", payChannel);
        hashMap.put("notifyUrl", ApiEndpoints.payNotifyUrl);
        handleOrder(payInfo, payChannel, hashMap, false);
        return hashMap;
    }

    @Override
    public HttpResult fetchConfig() {
        HttpResult httpResult = new HttpResult(ApiEndpoints.serverApiBaseUrl);
        try {
            // The config request is signed only over appId and appKey.
            String signature = CryptoUtils.encode(SdkGlobals.appId + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult fetchPayWays() {
        HttpResult httpResult = new HttpResult(ApiEndpoints.payChannelUrl);
        try {
            HashMap hashMap = new HashMap();
            // Posts an empty map with no signature, so the reply depends on the URL alone.
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    /**
     * Used by startPayment. The extension holds only "rand".
     */
    private HashMap buildPlainOrderParams(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        HashMap hashMap = buildOrderParams(payInfo, imei, mac, false);
        hashMap.put("payChannel", payChannel);
        handleOrder(payInfo, payChannel, hashMap, false);
        return hashMap;
    }

    /**
     * Used by confirmPayment. Passing true to both builder steps keeps the sent and signed
     * extension identical.
     */
    private HashMap buildMerchantOrderParams(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        HashMap hashMap = buildOrderParams(payInfo, imei, mac, true);
        hashMap.put("payChannel", payChannel);
        handleOrder(payInfo, payChannel, hashMap, true);
        return hashMap;
    }

    public HttpResult loginWithToken(String userName, String accessToken) {
        // Sends the stored name and token with no signature field; the token alone vouches for the
        // request.
        HttpResult httpResult = new HttpResult(ApiEndpoints.loginCheckUrl);
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", userName);
            hashMap.put("accessToken", accessToken);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                httpResult.setObj(AFAccountEntity.getEntityFromJson(json.getJSONObject("data")));
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult registerPhone(String userName, String password, String captcha) {
        String lowerUserName = userName.toLowerCase();
        HttpResult httpResult = new HttpResult(ApiEndpoints.registerPhoneUrl);
        try {
            // The captcha is signed between channel and appKey. The name is lowercased as in
            // loginWithPassword, and a null name fails the same way before the try.
            String signature = CryptoUtils.encode(SdkGlobals.appId + lowerUserName + CryptoUtils.encode(password) + SdkGlobals.channel + captcha + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", lowerUserName);
            hashMap.put("password", CryptoUtils.encode(password));
            hashMap.put("password_repeat", CryptoUtils.encode(password));
            hashMap.put("captcha", captcha);
            hashMap.put("channel", String.valueOf(SdkGlobals.channel));
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                httpResult.setObj(AFAccountEntity.getEntityFromJson(json.getJSONObject("data")));
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult queryAliWebOrder(String orderId) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.orderQueryUrl);
        try {
            // The aliWeb query differs from queryOrder only in URL and in the suffix mixed into
            // the sign.
            String response = new HttpPoster().post(httpResult.getUrl(), buildOrderQueryParams(orderId, "_aliWeb"));
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult queryOrder(String orderId) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.orderQueryAltUrl);
        try {
            String response = new HttpPoster().post(httpResult.getUrl(), buildOrderQueryParams(orderId, "_query"));
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    /**
     * Produces the sign as encode(encode(orderId) + suffix). For example, order "123" with
     * "_query" signs encode(encode("123") + "_query"). No appId or appKey is involved.
     */
    private HashMap buildOrderQueryParams(String orderId, String suffix) {
        HashMap hashMap = new HashMap();
        String sign = CryptoUtils.encode(CryptoUtils.encode(orderId) + suffix);
        hashMap.put("orderID", orderId);
        hashMap.put("sign", sign);
        return hashMap;
    }

    public HttpResult sendRegisterCode(String userName) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.registerCaptchaUrl);
        try {
            // Same fields and signature layout as sendResetCode, sent to the registration captcha
            // URL.
            String signature = CryptoUtils.encode(SdkGlobals.appId + userName + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", userName);
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult register(String userName, String password, String captcha) {
        return null;
    }

    @Override
    public HttpResult resetPassword(String userName, String captcha, String newPassword, String pwdConfirm) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.passwordResetUrl);
        try {
            // Signs appId, name, encoded new password, captcha and appKey. pwdConfirm is neither
            // sent nor checked here.
            String signature = CryptoUtils.encode(SdkGlobals.appId + userName + CryptoUtils.encode(newPassword) + captcha + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("username", userName);
            hashMap.put("newset", CryptoUtils.encode(newPassword));
            hashMap.put("newset_repeat", CryptoUtils.encode(newPassword));
            hashMap.put("captcha", captcha);
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                httpResult.setObj(AFAccountEntity.getEntityFromJson(json.getJSONObject("data")));
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult fetchNotices(Context context) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.noticeIndexUrl);
        try {
            HashMap hashMap = new HashMap();
            String currentUserId = UserSession.getInstance().getCurrentUserId();
            String currentToken = UserSession.getInstance().getCurrentToken();
            hashMap.put("appID", SdkGlobals.appId);
            hashMap.put("subChannelID", HttpClientConfig.getSubChannelId(context));
            hashMap.put("userID", currentUserId);
            hashMap.put("appID", SdkGlobals.appId);
            hashMap.put("token", currentToken);
            // Signs a query string with keys in alphabetical order (appID, subChannelID, token,
            // userID). The encoded appKey is appended directly after the userID value with no
            // separator. Each field value must stay identical to what is put in the map.
            hashMap.put("sign", CryptoUtils.encode("appID=" + SdkGlobals.appId + "&subChannelID=" + HttpClientConfig.getSubChannelId(context) + "&token=" + currentToken + "&userID=" + currentUserId + CryptoUtils.encode(SdkGlobals.appKey)));
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult verifySession(Context context) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.aofeiUrl);
        try {
            String currentUsername = UserSession.getInstance().getCurrentUsername();
            String currentUserId = UserSession.getInstance().getCurrentUserId();
            String currentToken = UserSession.getInstance().getCurrentToken();
            HashMap hashMap = new HashMap();
            hashMap.put("appID", SdkGlobals.appId);
            hashMap.put("username", currentUsername);
            hashMap.put("subChannelID", HttpClientConfig.getSubChannelId(context));
            hashMap.put("token", currentToken);
            hashMap.put("userID", currentUserId);
            // Same scheme as fetchNotices with username added last, keeping alphabetical order.
            // The encoded appKey again follows without a separator.
            hashMap.put("sign", CryptoUtils.encode("appID=" + SdkGlobals.appId + "&subChannelID=" + HttpClientConfig.getSubChannelId(context) + "&token=" + currentToken + "&userID=" + currentUserId + "&username=" + currentUsername + CryptoUtils.encode(SdkGlobals.appKey)));
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    public HttpResult fetchCoupons(Activity activity, float price) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.couponListUrl);
        try {
            String currentToken = UserSession.getInstance().getCurrentToken();
            HashMap hashMap = new HashMap();
            hashMap.put("appID", SdkGlobals.appId);
            hashMap.put("subChannelID", HttpClientConfig.getSubChannelId(activity));
            hashMap.put("token", currentToken);
            hashMap.put("userID", UserSession.getInstance().getCurrentUserId());
            // The price is sent unscaled, unlike order money. String.valueOf and string
            // concatenation both format the float the same way, for example 6.0f gives "6.0", so
            // the signed and sent orderMoney agree.
            hashMap.put("orderMoney", String.valueOf(price));
            hashMap.put("sign", CryptoUtils.encode("appID=" + SdkGlobals.appId + "&orderMoney=" + price + "&subChannelID=" + HttpClientConfig.getSubChannelId(activity) + "&token=" + currentToken + "&userID=" + UserSession.getInstance().getCurrentUserId() + CryptoUtils.encode(SdkGlobals.appKey)));
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            parseResponse(httpResult, new JSONObject(response));
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult loginVisitor(String guid) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.loginVisitorUrl);
        try {
            // The guest login signs appId, guid, channel and appKey, and on success builds the
            // account the same way as the other logins.
            String signature = CryptoUtils.encode(SdkGlobals.appId + guid + SdkGlobals.channel + SdkGlobals.appKey);
            HashMap hashMap = new HashMap();
            hashMap.put("appId", SdkGlobals.appId);
            hashMap.put("guid", guid);
            hashMap.put("channel", String.valueOf(SdkGlobals.channel));
            hashMap.put("signature", signature);
            String response = new HttpPoster().post(httpResult.getUrl(), hashMap);
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                httpResult.setObj(AFAccountEntity.getEntityFromJson(json.getJSONObject("data")));
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult queryPayment(String value) {
        return null;
    }

    @Override
    public HttpResult queryDetail(String value) {
        return null;
    }

    /**
     * Copies result, code, data and msg from the reply. Absent keys give 0 for the numbers, null
     * for data and an empty string for msg. Callers treat only result 1 as success.
     */
    public void parseResponse(HttpResult httpResult, JSONObject json) {
        try {
            // A reply without "result" leaves 0 here, so the caller skips its success branch while
            // no exception is raised.
            httpResult.setResult(json.optInt("result"));
            httpResult.setCode(json.optInt("code"));
            JSONObject optJSONObject = json.optJSONObject("data");
            httpResult.setmJsonData(optJSONObject);
            httpResult.setMessage(json.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same code and message that handleError gives a JSONException.
            httpResult.setResult(5);
            httpResult.setMessage("\u670d\u52a1\u5668\u8fd4\u56dejson\u5f02\u5e38");
        }
    }

    @Override
    public HttpResult startPayment(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        // Posts the plain order. On success, the extension's "tn" value is stored as the prepare
        // id.
        HttpResult httpResult = new HttpResult(ApiEndpoints.orderListUrl);
        try {
            String response = new HttpPoster().post(httpResult.getUrl(), buildPlainOrderParams(payInfo, imei, mac, payChannel));
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                JSONObject dataObject = json.getJSONObject("data");
                if (dataObject.getString("orderID") != null) {
                    httpResult.setOrderid(dataObject.optString("orderID"));
                }
                // Unlike confirmPayment, this runs whether or not orderID was present. The earlier
                // getString would already have thrown if orderID were absent.
                JSONObject extensionObject = dataObject.optJSONObject("extension");
                if (extensionObject != null) {
                    httpResult.setPrepareId(extensionObject.optString("tn"));
                }
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult submitPayment(AFPayInfo payInfo, String imei, String mac, String payChannel) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.orderUrl);
        try {
            // Posts the notify order, which carries notifyUrl. Only the order id is taken from a
            // successful reply.
            String response = new HttpPoster().post(httpResult.getUrl(), buildNotifyOrderParams(payInfo, imei, mac, payChannel));
            JSONObject json = new JSONObject(response);
            parseResponse(httpResult, json);
            if (httpResult.getResult() == 1) {
                JSONObject dataObject = json.getJSONObject("data");
                if (dataObject.getString("orderID") != null) {
                    httpResult.setOrderid(dataObject.optString("orderID"));
                }
            }
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }

    @Override
    public HttpResult submitPaymentDetailed(AFPayInfo payInfo, String imei, String mac, String payChannel, String extra, String extension) {
        return null;
    }

    @Override
    public HttpResult submitResult(int code, String message) {
        return null;
    }
}
