package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the Unity engine's player (the engine can't be had here): a plain view that names
 * itself, takes the input it is handed, and passes each message sent to the game's scripts
 * (UnitySendMessage) to whoever listens.
 */
public class UnityPlayer extends FrameLayout {
    /** Receives what the app sends to the engine's GameObjects. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String arg);
    }

    private static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(34, 44, 54));
        setFocusable(true);
        TextView label = new TextView(activity);
        label.setText("Unity player");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public static void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run at once on the caller's thread; Unity instead queues the message for its
     * engine thread.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        for (MessageListener listener : listeners) {
            listener.onMessage(gameObject, method, arg);
        }
    }

    /** The engine takes every input event it is handed. */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public View getView() {
        return this;
    }
}
