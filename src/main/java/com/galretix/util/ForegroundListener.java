/*
 * Callbacks fired by the foreground tracker when the app enters or leaves the foreground.
 */
package com.galretix.util;

public interface ForegroundListener {

	public void onBecameForeground();

	public void onBecameBackground();
}
