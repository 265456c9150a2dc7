package com.melsalia.mixsdk;

import android.content.Intent;

import com.melsalia.mixsdk.listener.IActivityCallback;

/**
 * IActivityCallback that does nothing, so a channel overrides only the callbacks it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Left empty, so a channel without result handling ignores activity results and permission
     * answers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
