/*
 * Gathers build, locale and app-package details about the running device. The static fields read
 * android.os.Build values and the default Locale and timezone once, when the class is initialized.
 * Each instance copies the process name, target SDK, uid and flags from the ApplicationInfo of the
 * context held by CallingApplicationInfo. The static getDeviceId looks up the stored device-ID
 * token through TokenManager.
 */
package com.amazon.identity.auth.device;

import android.content.pm.ApplicationInfo;
import android.text.format.Time;

import com.amazon.identity.auth.device.token.Token;
import com.amazon.identity.auth.device.token.TokenManager;

import java.util.Locale;

public class DeviceInfo {

    public static String EMPTY_FIELD = "unknown";
    private final String processName;
    private final int targetSdkVersion;
    private final int uid;
    private final int flags;

	private static final String board = android.os.Build.BOARD;
	private static final String bootloader = android.os.Build.BOOTLOADER;
	private static final String brand = android.os.Build.BRAND;
	private static final String cpu_abi = android.os.Build.CPU_ABI;
	private static final String cpu_api2 = android.os.Build.CPU_ABI2;
	private static final String device = android.os.Build.DEVICE;
	private static final String display = android.os.Build.DISPLAY;
	private static final String fingerprint = android.os.Build.FINGERPRINT;
	private static final String hardware = android.os.Build.HARDWARE;
	private static final String host = android.os.Build.HOST;
	private static final String id = android.os.Build.ID;
	public static final String manufacturer = android.os.Build.MANUFACTURER;
	public static final String model = android.os.Build.MODEL;
	private static final String product = android.os.Build.PRODUCT;
	private static final String radio = android.os.Build.RADIO;
	private static final String tags = android.os.Build.TAGS;
	private static final long time = android.os.Build.TIME;
	/**
	 * Unlike their neighbours, type and user are not final, so they can be reassigned after class
	 * initialization.
	 */
	private static String type = android.os.Build.TYPE;
	private static String user = android.os.Build.USER;
    private static final String codename = android.os.Build.VERSION.CODENAME;
    private static final String incremental = android.os.Build.VERSION.INCREMENTAL;
    public static final String release = android.os.Build.VERSION.RELEASE;
    public static final int sdk_version = android.os.Build.VERSION.SDK_INT;
	/**
	 * Because these are read once at class load, a later change of locale or timezone is not seen
	 * in them.
	 */
	private static final String country = Locale.getDefault().getCountry();
	private static final String language = Locale.getDefault().getLanguage();
	private static final String timezone = Time.getCurrentTimezone();

    private String deviceId;


	/**
	 * CallingApplicationInfo.setContext or setCallingActivity must run first. Otherwise getContext
	 * throws NullPointerException, which is not the declared AuthError.
	 */
	public DeviceInfo() throws AuthError {
        final ApplicationInfo ai = CallingApplicationInfo.getContext()
                .getApplicationInfo();
        this.processName = ai.processName;
        this.targetSdkVersion = ai.targetSdkVersion;
        this.uid = ai.uid;
        this.flags = ai.flags;
    }

	@Override
	public String toString() {
		// Delegates to Object.toString, so the result is the class name and hash code rather than
		// any captured field.
		return super.toString();
	}

	/**
	 * @return DeviceId from the token manager. Can be null if no token manager or device id token is available.
	 */
	public synchronized static String getDeviceId() {
		// This local shadows the instance field of the same name, and only the local is returned.
		String deviceId = null;
                final TokenManager tm = TokenManager.getInstance();
                // A null TokenManager instance makes the method return null without a lookup. The
                // lookup itself goes through the static getLocalToken, so tm serves only as this
                // gate.
                if (null != tm) {
		final Token t = TokenManager.getLocalToken("com.amazon.identity.token.deviceIdToken", null);
		// A missing token also yields null. Otherwise the token's string form is returned.
		if (null != t) {
			deviceId = t.toString();
		}
                }
		return deviceId;
	}
}
