package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * STAND-IN for the Android support library's ContextCompat (not served by the registries here):
 * the one call the SDK makes, handed on to the platform.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
