/*
 * Each check queries the system through iXActivity.m_Activity or reads the hosts file, and wraps
 * the work in a catch that returns a fixed default. Every default is false except background data,
 * which defaults to true.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Network state of the device, read through the shared activity. A failure answers false.
 */
public class NetworkUtils {

	private static ConnectivityManager connectivity() {
		// Every caller goes through iXActivity.m_Activity; if it is null, the call throws and the
		// caller's catch returns its default.
		return (ConnectivityManager)iXActivity.m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isNetworkConnected() {
		try {
			NetworkInfo info = connectivity().getActiveNetworkInfo();
			// With no active network the info is null, which reads as not connected.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAirplaneModeOn() {
		try {
			// The default 0 applies when the setting is absent, so absence reads as airplane mode
			// off.
			return Settings.System.getInt(iXActivity.m_Activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isMeteredConnection() {
		try {
			// Any exception, for example a missing connectivity service, reads as unmetered.
			return connectivity().isActiveNetworkMetered();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True unless the background data setting is off; a failure answers true.
	 */
	public static boolean isBackgroundDataEnabled() {
		try {
			return connectivity().getBackgroundDataSetting();
		} catch (Exception e) {
			// The only check whose failure answers true, so an error never reads as background
			// data being switched off.
			return true;
		}
	}

	/**
	 * An ad blocker maps ad servers in the hosts file: any name there but a localhost one
	 * (localhost, ip6-localhost, localhost.localdomain) counts.
	 */
	public static boolean isAdBlockerPresent() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/system/etc/hosts"));
			String line;
			while ((line = reader.readLine()) != null) {
				// parts[0] is the address field and parts[1] the first host name. A blank line
				// splits into one part, and a line starting with # or a line whose name ends in
				// localhost is skipped.
				String[] parts = line.trim().split("\\s+");
				if (parts.length > 1 && !parts[0].startsWith("#") && !parts[1].endsWith("localhost")) {
					return true;
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even after an early true. If the file could not be opened, reader is null, and
			// the exception from close is caught here, so the answer stays false.
			try {
				reader.close();
			} catch (Exception e2) {
			}
		}
		return false;
	}
}
