/*
 * Sends string messages to a Unity GameObject by name via UnitySendMessage; the two-argument call
 * targets defaultGameObj, which setDefaultCallbackGameObj replaces for all later calls.
 */
package com.solnolia.extra;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {
	private static String defaultGameObj = "MonoObject";

	public static void call(String methodName, String params) {
		UnityPlayer.UnitySendMessage(UnityUtils.defaultGameObj, methodName,
				params);
	}

	public static void call(String methodName, String params, String GameObj) {
		UnityPlayer.UnitySendMessage(GameObj, methodName, params);
	}

	public static void setDefaultCallbackGameObj(String GameObj) {
		UnityUtils.defaultGameObj = GameObj;
	}

}
