package com.solnolia.extra;

import android.content.Context;

import com.melsalia.utils.PayUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class NetManager {
	/**
	 * The hardware address of the network interface that holds this device's local IPv4 address,
	 * as aa:bb:cc:dd:ee:ff, or "" when there is none.
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		try {
			String ip = PayUtils.getLocalIpAddress();
			if (ip.length() == 0) {
				return "";
			}
			// Parsing a numeric address does no DNS lookup, and the MAC comes from the interface
			// holding that address.
			NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			byte[] mac = nif == null ? null : nif.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder text = new StringBuilder();
			for (byte b : mac) {
				if (text.length() > 0) {
					text.append(':');
				}
				// Formatter shows a negative byte unsigned, so (byte) -86 gives "aa".
				text.append(String.format("%02x", b));
			}
			return text.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
