/*
 * A thin static wrapper over HttpPoster for the default channel's server calls; each request makes
 * a new poster, and its I/O and TLS setup errors go straight to the caller.
 */
package com.melsalia.mixsdk.defaultchannel;

import com.melsalia.utils.http.HttpPoster;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class HttpHelper {
    /** Posts the form and returns the answer's body. */
    public static String request(String url, HashMap params)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        return new HttpPoster().doPost(url, params);
    }
}
