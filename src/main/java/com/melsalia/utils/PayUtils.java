package com.melsalia.utils;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.utils.crypto.CryptoUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Alipay order string and the device's address sent with orders.
 */
public class PayUtils {

    /** The order's fields for Alipay; the notify address is the one the pay server handed out. */
    public static Map<String, String> buildAlipayParams(String productName, String productDesc, String price,
            String orderId) {
        // The TreeMap keeps the fields in key order. buildSignedQuery sorts them again, so this
        // order does not change the signature.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("service", "mobile.securitypay.pay");
        params.put("_input_charset", "utf-8");
        params.put("payment_type", "1");
        params.put("out_trade_no", orderId);
        params.put("subject", productName);
        params.put("body", productDesc);
        params.put("total_fee", price);
        params.put("notify_url", ApiEndpoints.payNotifyUrl);
        return params;
    }

    /** key="value" pairs in key order, then their MD5 signature with the app key. */
    public static String buildSignedQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Copying into a TreeMap signs any map type in the same key order. The server has to sort
        // the keys the same way to check the signature.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
        }
        // The MD5 covers the quoted pairs exactly as joined, with the app key appended. sign and
        // sign_type are added after hashing, so they are not signed.
        String sign = CryptoUtils.encode(query + SdkGlobals.appKey);
        return query + "&sign=\"" + sign + "\"&sign_type=\"MD5\"";
    }

    /** The first IPv4 address of this device that is not the loopback, or "" without one. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Skips loopback and IPv6 addresses. With several IPv4 addresses, the
                    // interface order decides which one is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
