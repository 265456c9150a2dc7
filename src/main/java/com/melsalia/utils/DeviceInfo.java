/*
 * Static helpers that read device facts from Build, WifiManager and TelephonyManager and return
 * them as strings or ints. The Wi-Fi helpers catch any exception and return null. The telephony
 * helpers turn a null platform answer into an empty string and let exceptions reach the caller.
 */
package com.melsalia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 格式化Ipv4地址
     */
    public static String formatIpv4(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        // The mask after the shift strips sign-extended bits, so a negative int still yields an
        // octet in 0–255.
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获得WifiIP
     */
    public static String getWifiIp(Context context) {
        String ip = null;

        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ip = formatIpv4(wifiMan.getConnectionInfo().getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 获得WIFI的MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        String result = null;
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            result = wifiInf.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // Callers get an empty string rather than null when no IMEI is available.
        return imei != null ? imei : "";
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        return phoneNumber != null ? phoneNumber : "";
    }
}
