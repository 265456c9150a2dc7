/*
 * Sends a track record with free-form content to the crash-log endpoint and turns the reply into
 * an HttpResult. report signs device, guid and os with a built-in key, posts the fields plus that
 * signature through HttpPoster, and reads result and code from the JSON reply. Failures are caught
 * and recorded on the returned result, not thrown.
 */
package com.melsalia.web;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.model.AFTrackEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.crypto.CryptoUtils;
import com.melsalia.utils.http.HttpPoster;

import java.io.FileNotFoundException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackReporter {
    private static TrackReporter instance;
    /**
     * The key is appended to the string that gets signed, and it is never sent as a field itself.
     */
    private final String secretKey = "SIGN_KEY_PLACEHOLDER";//sign key

    private TrackReporter() {
    }

    /**
     * Network, TLS, JSON and missing-resource errors set result 51, and any other exception leaves
     * result as it was.
     */
    private void handleError(HttpResult httpResult, Exception e) {
        if (e instanceof UnknownHostException
                || e instanceof SSLPeerUnverifiedException
                || e instanceof JSONException
                || e instanceof FileNotFoundException
                || e instanceof ProtocolException) {
            httpResult.setResult(51);
        }
        e.printStackTrace();
    }

    private void parseResponse(HttpResult httpResult, JSONObject jo) {
        try {
            // optInt yields 0 when a key is missing or not numeric, so a reply without "result"
            // reads as 0.
            httpResult.setResult(jo.optInt("result"));
            httpResult.setCode(jo.optInt("code"));
        } catch (Exception e) {
            e.printStackTrace();
            httpResult.setResult(5);
            httpResult.setMessage("服务器返回json异常");
        }
    }

    public static TrackReporter getInstance() {
        if (instance == null) {
            instance = new TrackReporter();
        }
        return instance;
    }

    /**
     *
     * @param trackEntity AFTrackEntity
     * @param content track content
     */
    public HttpResult report(AFTrackEntity trackEntity, String content) {
        HttpResult httpResult = new HttpResult(ApiEndpoints.crashLogUrl);
        try {
            // The order matters: device "d1", guid "g1" and os "android" sign "d1g1android"
            // followed by the key, so reordering changes every signature.
            String unsignedStr = trackEntity.device + trackEntity.guid +
                    trackEntity.os + secretKey;
            String signStr = CryptoUtils.encode(unsignedStr);

            HashMap p = new HashMap<>();
            p.put("OS", trackEntity.os);
            p.put("appID", trackEntity.appID);
            p.put("device", trackEntity.device);
            p.put("guid", trackEntity.guid);
            p.put("osVersion", trackEntity.osVersion);
            p.put("packageVersion", trackEntity.packageVersion);
            p.put("sdkVersion", trackEntity.sdkVersion);
            p.put("content", content);
            p.put("sign", signStr);

            HttpPoster httpPoster = new HttpPoster();
            String resp = httpPoster.post(httpResult.getUrl(), p);
            // A non-JSON reply throws JSONException here, which handleError maps to 51.
            JSONObject jo = new JSONObject(resp);
            parseResponse(httpResult, jo);
        } catch (Exception e) {
            handleError(httpResult, e);
        }
        return httpResult;
    }
}
