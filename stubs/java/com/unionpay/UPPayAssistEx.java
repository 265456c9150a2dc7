package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * STAND-IN for the UnionPay SDK's UPPayAssistEx (billing service, not to be had here): starts its
 * pay activity for the order's tn; the result comes back to the caller's onActivityResult.
 */
public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
            String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode),
                REQUEST_CODE);
        return 0;
    }
}
