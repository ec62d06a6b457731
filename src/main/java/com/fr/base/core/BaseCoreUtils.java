/*
 * Lists this machine's network hardware addresses as upper-case hex text and tests a given address
 * against that list, ignoring case.
 */
package com.fr.base.core;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class BaseCoreUtils {

	/**
	 * This machine's MAC addresses, like 00-1A-2B-3C-4D-5E.
	 */
	public static String[] getMacAddresses() {
		List list = new ArrayList();
		try {
			Enumeration e = NetworkInterface.getNetworkInterfaces();
			while (e != null && e.hasMoreElements()) {
				byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, are skipped.
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					// Each byte is printed as two upper-case hex digits, joined by '-', so byte -1
					// becomes "FF" and byte 10 becomes "0A".
					sb.append(i > 0 ? "-" : "").append(String.format("%02X", new Object[]{new Byte(mac[i])}));
				}
				// An address shared by several interfaces is listed only once.
				if (!list.contains(sb.toString())) {
					list.add(sb.toString());
				}
			}
		} catch (Exception ignore) {
		}
		// A failure while enumerating stops the scan, and the addresses collected so far, possibly
		// none, are returned.
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static boolean matchMacAddress(String macAddress) {
		String[] macs = getMacAddresses();
		for (int i = 0; i < macs.length; i++) {
			// A match needs the same '-' separators, so "00:1A:..." never matches.
			if (macs[i].equalsIgnoreCase(macAddress)) {
				return true;
			}
		}
		return false;
	}
}
