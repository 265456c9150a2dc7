package com.melsalia.mixsdk.utils;

import com.galretix.util.HttpClientHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class JoyHttpUtils {
    /** Posts the form and returns the answer's body. */
    public static String syncConnect(String url, ArrayList<NameValuePair> params) throws IOException {
        // Network failures reach the caller as IOException; they are not turned into an empty
        // body.
        return HttpClientHelper.post(url, params);
    }
}
