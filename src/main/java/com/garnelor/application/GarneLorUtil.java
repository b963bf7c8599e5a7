/*
 * Loads the native "garnelor" library when the class is loaded and keeps process-wide static state
 * that other code reads and writes directly: ports, flags, IDs and the chosen local IPv4 address.
 * getStartState and resetState work as a pair around a shared reference count. Each successful
 * start increments refCount, each reset decrements it, and the started flag and dlnaIp are cleared
 * only when the count returns to zero. Tokens and device names are stored in one private
 * SharedPreferences file.
 */
package com.garnelor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class GarneLorUtil {

	public final static String TAG_STRING = "GarneLorUtil";

	private static String appID;

	private static String deviceID;

	public static String dlnaIp;

	private static boolean bDlnaStartd = false;

	private static int refCount = 0;

	private static int freePort = 0;

	/**
	 * Stays -1 unless the static initializer loads the library, after which it is 0; getStartState
	 * and resetState do nothing useful while it is not 0.
	 */
	private static int status = -1;

	public static int eventPort = 49141;

	public static int remoteDMRPort;

	public static String remoteDMRIp = null;

	public static boolean bLoopPlayerStarted = false;

	public static int remoteMirrorPort;

	public static int remoteMirrorTCPPort;

	public static int remoteRaopPort;

	public static int displayScale = 1;

	public static int enableFoundDms = 0;

	public static boolean enableLocaldmc = true;

	public static boolean bUseTCPAndroidRev = true;

	public static boolean bUseTCP = true;
	
	public static boolean isPoster = false;

	static {
		try {
			System.loadLibrary("garnelor");
			status = 0;
		} catch (UnsatisfiedLinkError ule) {
			// A load failure is only logged, so the class stays usable with status left at -1.
			Log.e(TAG_STRING, ule.getMessage());
		}
	}
	
	public static void killGarneLor() {
		int pid = android.os.Process.myPid();
		// Ends the current process; System.exit is reached only if killProcess returns.
		android.os.Process.killProcess(pid);
		System.exit(10);
	}

	/**
	 * Returns -1 when the library is not loaded or no address is found, 1 when already started,
	 * and 0 on the first start. Both 0 and 1 count a reference, so two calls give refCount 2 and
	 * dlnaIp survives the first resetState.
	 */
	public static int getStartState(Context context) {

		if (status != 0) {
			Log.i(TAG_STRING,
					"GarneLor [getStartState] is not init correctly");
			return -1;
		}
		if (bDlnaStartd == true) {
			refCount++;
			Log.e(TAG_STRING,
					"GarneLor [getStartState] --------is already start.");
			return 1;
		}

		String ip = getHostIp();
		if (ip == null) {
			Log.e(TAG_STRING,
					"Ip is unavailable,getStartState fails");
			return -1;
		}
		dlnaIp = ip;

		bDlnaStartd = true;
		refCount++;

		return 0;

	}

	/**
	 * Before any successful start this returns at once, so an extra call cannot drive refCount
	 * below zero.
	 */
	public static void resetState(Context context) {

		if (status != 0) {
			Log.e(TAG_STRING,
					"GarneLor [resetState] is not init correctly");
			return;
		}
		if (bDlnaStartd == false) {
			return;
		}
		refCount--;
		if (refCount == 0) {
			bDlnaStartd = false;
			dlnaIp = null;
			Log.e(TAG_STRING,
					"GarneLor resetState");
		}

		Log.e(TAG_STRING, "resetState");
		return;
	}

	/**
	 * Walks interfaces in enumeration order, considers only names containing "eth" or "wlan", and
	 * returns the dotted text of the first qualifying non-loopback IPv4 address. Returns null if
	 * none is found.
	 */
	public static String getHostIp() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {

				final NetworkInterface ni = en.nextElement();

				if (ni.getName().contains("eth")
						|| ni.getName().contains("wlan")) {
					final Enumeration<InetAddress> enumIp = ni.getInetAddresses();

					// first IPv4 address of the interface, if any
					InetAddress inetaddress = null;
					while (enumIp.hasMoreElements()) {
						// Keeps the first Inet4Address found. Each non-IPv4 address is reset to
						// null, so an interface with only IPv6 addresses ends with null and is
						// skipped.
						inetaddress = enumIp.nextElement();
						if (inetaddress instanceof Inet4Address) {
							break;
						} else {
							inetaddress = null;
						}
					}

					// The colon check rejects IPv6-style text as a second guard alongside the
					// instanceof test.
					if (inetaddress != null
							&& !inetaddress.isLoopbackAddress()
							&& (inetaddress.getHostAddress()
									.indexOf(":") == -1)) {

						Log.e(TAG_STRING,
								"getHostip = "
										+ inetaddress.getHostAddress());
						return inetaddress.getHostAddress();
					}
				}

			}

		} catch (final Exception ex) {
			// Any exception while scanning ends the search, and the method returns null.
			Log.e(TAG_STRING, "fail to get host ip :\n");
		}
		return null;
	}

	public static void setPort(int n) {
		freePort = n;
	}

	public static int getPort() {
		return freePort;
	}

	public static String getAppID() {
		return appID;
	}

	public static void setAppID(String appid) {
		appID = appid;
	}

	public static String getDeviceID() {
		return deviceID;
	}

	public static void setDeviceID(String deviceid) {
		deviceID = deviceid;
	}

	/* preference */
	private final static String TAG_PREF_PACKAGE_NAME = "GarneLorUtil";

	/* Dlna SharedPreferences */
	public static void putPreference(Context context, String key, Boolean value) {
		// A null context skips the write silently; commit writes the preference before returning.
		if (null != context) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void putPreference(Context context, String key, String value) {
		if (null != context) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	private final static String TAG_PREF_MEDIA_SERVER_TOKEN_KEY = "DMS Authorization Token";

	/**
	 * Configure the authorization token of a media server.
	 * 
	 * @param: token, A user identification token.
	 * @return: final result of the setting.
	 */
	public static int setAuthorizationToken(Context context, String token) {
		// Returns -1 only for a null context and 0 once the editor has been committed.
		int result = -1;
		if (null != context) {
			result = 0;
			SharedPreferences.Editor editor = context.getSharedPreferences(
					TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(TAG_PREF_MEDIA_SERVER_TOKEN_KEY,
					token);
			editor.commit();
		}
		return result;
	}

	/**
	 * Inquire authorization token of the current user.
	 * 
	 * @return: A user identification token.
	 */
	public static String getAuthorizationToken(Context context) {
		if (null != context) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE);
			// Returns the empty string when no token is stored, the same value returned for a null
			// context.
			return sharedPreferences.getString(
					TAG_PREF_MEDIA_SERVER_TOKEN_KEY, "");
		}
		return "";
	}

	private final static String TAG_PREF_MEDIA_SERVER_UNIQUE_DEVICE_NAME_KEY = "DMS Unique Device Name";

	public static int setMediaServerUUID(Context context,
			String uuideviceName) {
		int result = -1;
		if (null != context) {
			result = 0;
			SharedPreferences.Editor editor = context.getSharedPreferences(
					TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(TAG_PREF_MEDIA_SERVER_UNIQUE_DEVICE_NAME_KEY,
					uuideviceName);
			editor.commit();
		}
		return result;
	}

	public static String getMediaServerUUID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TAG_PREF_PACKAGE_NAME, Context.MODE_PRIVATE);
		// Returns the empty string when no name has been stored.
		return sharedPreferences.getString(
				TAG_PREF_MEDIA_SERVER_UNIQUE_DEVICE_NAME_KEY, "");
	}

	private static int globalNotificationId = -1;

	/**
	 * global auto-increment NotificationId in whole application.
	 * 
	 * @return the next notification id.
	 */
	public static int getNotificationId() {
		// The counter starts at -1, so the first call returns 0, then 1, and so on.
		return ++globalNotificationId;
	}
}
