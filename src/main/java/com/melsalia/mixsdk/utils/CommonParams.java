package com.melsalia.mixsdk.utils;

import android.content.ContextWrapper;

import com.galretix.util.DeviceParams;

import java.util.HashMap;

import org.json.JSONObject;

public class CommonParams {
    /** The device and app fields that every report carries, as JSON text. */
    public static String getCommonData(ContextWrapper context) {
        // A new map on each call, so nothing carries over from one report to the next.
        HashMap params = new HashMap();
        DeviceParams.fillCommonParams(params, context);
        // The compact text has no indentation.
        return new JSONObject(params).toString();
    }
}
