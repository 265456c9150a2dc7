package android.support.v4.app;

import android.app.Activity;

/**
 * STAND-IN for the Android support library's ActivityCompat (not served by the registries here):
 * the one call the SDK makes, handed on to the platform.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
