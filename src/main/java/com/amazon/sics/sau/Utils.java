/*
 * Holds static helpers: log tags, a debug switch that turns warnings into exceptions, main-thread
 * and network checks, and an MD5 hex digest built from a precomputed byte-to-hex table.
 */
package com.amazon.sics.sau;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * Read by both warnOrDie overloads through isDebugBuild; it stays false until setDebugFlag
     * changes it.
     */
    private static boolean isDebugBuild = false;

    public static String getTag(Class<?> c) {
        return "AmazonLauncher." + c.getSimpleName();
    }

    public static void warnOrDie(String tag, String errorMessage, Throwable cause) {
        // When the debug flag is set, the message is thrown as an unchecked exception that keeps
        // the cause; otherwise it is only logged as a warning.
        if (isDebugBuild()) {
            throw new RuntimeException(errorMessage, cause);
        } else {
            Log.w(tag, errorMessage, cause);
        }
    }

    public static void warnOrDie(String tag, String errorMessage) {
        if (isDebugBuild()) {
            throw new RuntimeException(errorMessage);
        } else {
            Log.w(tag, errorMessage);
        }
    }

    public static boolean isMainThread(Thread t) {
        // Compares by identity with the thread that runs the application's main looper.
        return t == Looper.getMainLooper().getThread();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Deprecated
    public static boolean isDebugBuild() {
        return isDebugBuild;
    }

    @Deprecated
    public static void setDebugFlag(boolean newVal) {
        isDebugBuild = newVal;
    }

    private static final String[] HEX_LOOKUP = new String[256];
    static {
        for (int i = 0; i < 256; i++) {
            // Each entry is the two-digit lowercase hex form of its index, padded with a leading
            // zero, e.g. 10 gives "0a" and 255 gives "ff".
            HEX_LOOKUP[i] =
                    Integer.toHexString(i).length() == 1 ? "0" + Integer.toHexString(i) : Integer.toHexString(i);
        }
    }

    /**
     * Creates a MD5 digest string of the input, as lowercase hex.
     * Falls back to the last path segment of the input parsed as a uri if MD5 is unavailable.
     *
     * @param input The string to digest.
     * @return The hex digest, or the uri basename on fallback.
     */
    public static String digestString(String input) {
        // MD5 yields 16 bytes, which become 32 hex characters.
        StringBuilder sb = new StringBuilder(32);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(input.getBytes());
            for (byte b : md5) {
                // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and looks
                // up "ff".
                sb.append(HEX_LOOKUP[b & 0xFF]);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.w("Utils", "MD5 algorithm not found. Using uri basename");
            Uri uri = Uri.parse(input);
            return uri.getLastPathSegment();
        }
        return sb.toString();
    }
}
