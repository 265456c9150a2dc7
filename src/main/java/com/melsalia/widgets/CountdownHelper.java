package com.melsalia.widgets;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps the send-code button disabled for 60 seconds after a code is sent, counting down on it.
 */
public class CountdownHelper extends CountDownTimer {
    private final Activity activity;
    private final Button button;
    private final CharSequence label;

    public CountdownHelper(Activity activity, Button button) {
        // Runs for 60 s, one tick per second. Integer division shows whole seconds rounded down.
        super(60000L, 1000L);
        this.activity = activity;
        this.button = button;
        // The text at construction is what reset restores.
        this.label = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000L + "秒后重发");
    }

    @Override
    public void onFinish() {
        reset();
    }

    /** Stops the countdown and lets the button send again. */
    public void reset() {
        // Cancelling first stops a later tick from disabling the button again. The restore is
        // posted because reset may run off the UI thread.
        cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
                button.setText(label);
            }
        });
    }
}
