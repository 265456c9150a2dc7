package com.melsalia.mixsdk.listener;

import android.content.Intent;

/**
 * The host activity's callbacks that JoySDK hands on to the channel.
 */
public interface IActivityCallback {
    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Handed on only while JoySDKImpl has a callback set; otherwise it is dropped.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
