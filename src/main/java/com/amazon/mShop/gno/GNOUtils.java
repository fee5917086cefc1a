package com.amazon.mShop.gno;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.web.ModalContext;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Static helpers for the drawer; all resource lookups go through the application context's
 * resources.
 */
public class GNOUtils {
    private static final String TAG = GNOUtils.class.getSimpleName();

    /**
     * The setBackgroundDrawable method is deprecated as of API 16.
     * @param backgroundDrawable Background drawable.
     * @param source View to set the background on.
     */
    public static void setBackgroundDrawable(final Drawable backgroundDrawable, final View source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            source.setBackground(backgroundDrawable);
        } else {
            source.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public static int getColor(final int colorId) {
        // Resources.getColor(int, Theme) exists only from API 23; passing a null theme means no
        // theme attributes are resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getAppResources().getColor(colorId, null);
        } else {
            return getAppResources().getColor(colorId);
        }
    }

    /**
     * BitmapDrawable(bitmap) is deprecated; the resources-based constructor is used where available.
     * @param bitmap Bitmap.
     * @return Drawable, or null if the bitmap is null.
     */
    public static Drawable bitmapToDrawable(final Bitmap bitmap) {
        if (bitmap != null) {
            // The Resources-based constructor sets the drawable's density from the app's display
            // metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return new BitmapDrawable(getAppResources(), bitmap);
            } else {
                return new BitmapDrawable(bitmap);
            }
        }
        return null;
    }

    public static boolean isBeta(){
        final MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
        // Returns false rather than failing when no MBPService is registered.
        return mbpService != null && mbpService.isBetaProgramSupported();
    }
    /**
     * @return true if the current flavor is a tablet flavor
     */
    public static boolean isTablet() {
        final String currentFlavor = getCurrentFlavor();
        // Locale.US keeps lowercasing independent of the device locale; any other flavor name,
        // including an empty one, counts as not a tablet.
        final String lowercaseFlavor = currentFlavor.toLowerCase(Locale.US);
        switch (lowercaseFlavor){
            case "burnetts": return true;
            case "firefly": return true;
        }
        return false;
    }

    public static String getCurrentFlavor() {
        return getAppResources().getString(R.string.flavor_name);
    }

    /**
     * Determine if an activity is a modal with modal disabled
     * @param activity  The activity
     * @return true if the activity is a ModalContext and is not modal enabled, false otherwise
     */
    @SuppressWarnings("unused")
    public static boolean isDisabledModal(final Activity activity) {
        return activity instanceof ModalContext && !((ModalContext) activity).isModalEnabled();
    }
    /**
     * Determine if an activity is a modal and enabled
     * @param activity  The activity
     * @return true if the activity is a ModalContext and is modal enabled, false otherwise
     */
    public static boolean isModal(final Activity activity) {
        return activity instanceof ModalContext && ((ModalContext) activity).isModalEnabled();
    }

    /**
     * Returns the resources of the application context.
     */
    private static Resources getAppResources() {
        // Uses the application context, so the result does not depend on any single activity.
        return AndroidPlatform.getInstance().getApplicationContext().getResources();
    }

    /**
     * @return true when the coin balance is a number (a count of coins, "0" included).
     */
    public static boolean shouldShowCoinsBalance(final String coinBalance) {
        return coinBalance != null && coinBalance.matches("\\d+");
    }

    /**
     * The settings group's separator before the sign-in/out entry is hidden where that entry is
     * left out: on Fire devices.
     */
    public static boolean shouldHideSettingsSignOut() {
        return ShopKitProvider.getService(FireDeviceContextService.class).isFireDevice();
    }

    /**
     * @return the device's first IPv4 address that is not a loopback one, or "" when there is none.
     */
    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            Log.e(TAG, "Failed to read the device's IP address", e);
        }
        return "";
    }

    /**
     * Logs the screen density, for debugging layouts.
     */
    public static void printScreenDensity() {
        final DisplayMetrics metrics = getAppResources().getDisplayMetrics();
        Log.d(TAG, String.format(Locale.US, "Screen density: %.2f (%d dpi)", metrics.density, metrics.densityDpi));
    }

    /**
     * Help pages are those of the local store: the help entry is hidden in an international
     * (export) store.
     */
    public static boolean shouldHideHelpGNOMenuItem(final Marketplace marketplace) {
        return marketplace != null && Boolean.TRUE.equals(marketplace.isInternationalStore());
    }
}
