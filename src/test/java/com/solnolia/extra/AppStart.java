package com.solnolia.extra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host (not a test; run it with the README's command):
 * starts the stand-in game server, launches UnityTestActivity, answers its permission prompt as a
 * player would, prints each message the app sends to the engine, and saves what shows as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Registered before the host exists, so the messages sent during the app's start are
        // printed as well.
        UnityPlayer.MessageListener print = (gameObject, method, arg) ->
                System.out.println("[to engine] " + gameObject + "." + method + " " + arg);
        UnityPlayer.addMessageListener(print);
        HostSupport host = new HostSupport();
        try {
            UnityTestActivity activity = host.launchAndInit();
            View screen = activity.getWindow().getDecorView();
            // The decor view has its size once launchAndInit returns. Bitmap.createBitmap throws
            // if the width or height is 0. Real pixels come only from the NATIVE graphics mode set
            // on the class.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or FileOutputStream throws.
            File shot = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screenshot saved: " + shot.getAbsolutePath());
        } finally {
            // Removed even when the launch fails, so the printer does not outlive this run.
            UnityPlayer.removeMessageListener(print);
            host.stop();
        }
    }
}
