/*
 * Helpers for promo slot items that pick a density-specific image URL, wrap an image in a
 * pressed-state selector, report clicks and impressions to both the Amabot and Nexus metrics
 * loggers, and load images through Picasso on the main thread. The URL and metrics methods are
 * stateless; the URL helpers read the device density from the application context on every call.
 */
package com.amazon.mShop.gno.promoslot.promov2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.amabot.AmabotData;
import com.amazon.mShop.amabot.AmabotMetricsLogger;
import com.amazon.mShop.amabot.ClickStreamMetaData;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.platform.AndroidPlatform;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.apache.commons.io.FilenameUtils;

public class PromoSlotUtil {
    /**
     * A null src gives null. If "1x" appears anywhere in the URL, the density variant is chosen by
     * renaming; otherwise a size segment is spliced in before the extension. For example,
     * ".../img-1x.png" on a 320 dpi device becomes ".../img-2x.png".
     */
    public static String getDPIAdjustedImageURL(String src) {
        if (src == null) {
            return null;
        }
        if (src.contains("1x")) {
            return getURLByChangingFileName(src);
        } else {
            return getURLByAddingExtension(src);
        }
    }

    public static int getDeviceDpi() {
        return AndroidPlatform.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    private static String getURLByAddingExtension(String src) {
        String extention = FilenameUtils.getExtension(src);
        String filenameNoExt = FilenameUtils.removeExtension(src);
        int dpi = getDeviceDpi();
        StringBuilder builder = new StringBuilder();
        switch (dpi) {
            case DisplayMetrics.DENSITY_HIGH:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX630_CR30,0,600,140_.");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX630_CR30,0,600,140_.");
                break;
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX315_CR15,0,300,70_.");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX945_CR45,0,900,210_.");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX945_CR45,0,900,210_.");
                break;
            case DisplayMetrics.DENSITY_400:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX945_CR45,0,900,210_.");
                break;
            case 420:
            case 560:
            default:
                builder.append(filenameNoExt);
                builder.append("._QL90_SX945_CR45,0,900,210_.");
                break;
        }
        builder.append(extention);
        return builder.toString();
    }

    /**
     * String.replace swaps every "1x" occurrence, not only the one in the file name. Any density
     * above xhigh, or not listed, gets the 3x image.
     */
    private static String getURLByChangingFileName(String src) {
        int dpi = getDeviceDpi();
        String resultURL;
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                // Low densities keep the 1x image
                resultURL = src;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                resultURL = src.replace("1x", "2x");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_XXXHIGH:
                resultURL = src.replace("1x", "3x");
                break;
            case 420:
            case 560:
            default:
                resultURL = src.replace("1x", "3x");
                break;
        }
        return resultURL;
    }

    /**
     * When pressed, the image is drawn with a translucent overlay color layered on top; in every
     * other state it is drawn plain. The same drawable instance appears in both states.
     */
    public static Drawable makePromoSlotSelector(Drawable drawable) {
        int color = GNOUtils.getColor(R.color.gno_promo_slot_selected_overlay);
        ColorDrawable selectedOverlay = new ColorDrawable(color);
        LayerDrawable hotImage = new LayerDrawable(new Drawable[] {drawable, selectedOverlay});
        StateListDrawable states = new StateListDrawable();
        // A zero exit fade makes the overlay vanish as soon as the press ends.
        states.setExitFadeDuration(0);
        states.addState(new int[] {android.R.attr.state_pressed}, hotImage);
        // The empty state set matches every state, and StateListDrawable picks the first match, so
        // it must be added after the pressed state.
        states.addState(new int[] {}, drawable);
        return states;
    }

    public static void logAmabotPromoSlotClick(Item item) {
        // Both the click metadata and, for impressions, the Amabot data are parsed from the item's
        // raw data.
        ClickStreamMetaData clickStreamMetaData = ClickStreamMetaData.fromRawData(item.getData());
        AmabotMetricsLogger.getInstance().logAmabotClick(clickStreamMetaData);
    }

    public static void logAmabotPromoSlotImpression(Item item) {
        ClickStreamMetaData clickStreamMetaData = ClickStreamMetaData.fromRawData(item.getData());
        AmabotData amabotData = AmabotData.fromRawData(item.getData());
        AmabotMetricsLogger.getInstance().logAmabotImpression(clickStreamMetaData, amabotData);
    }

    /**
     * Category and source are always set. The item id field takes the personalization metrics id
     * when it is non-empty, else the plain item id, and the event is then logged as a click.
     */
    public static void logNexusPromoSlotClick(Item item) {
        AppChromeNexusMetricEvent appChromeMetricEvent = new AppChromeNexusMetricEvent();
        appChromeMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.PROMOSLOT.name());
        appChromeMetricEvent.putStringMetric(AppNavEventField.SOURCE, item.getSource());
        if (!Strings.isNullOrEmpty(item.getP13nMetricsId())) {
            appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getP13nMetricsId());
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(appChromeMetricEvent);
        } else {
            appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getItemId());
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(appChromeMetricEvent);
        }
    }

    /**
     * Builds the same event as logNexusPromoSlotClick, with the same choice of id, but logs it as
     * an impression.
     */
    public static void logNexusPromoSlotImpression(Item item) {
        AppChromeNexusMetricEvent appChromeMetricEvent = new AppChromeNexusMetricEvent();
        appChromeMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.PROMOSLOT.name());
        appChromeMetricEvent.putStringMetric(AppNavEventField.SOURCE, item.getSource());
        if (!Strings.isNullOrEmpty(item.getP13nMetricsId())) {
            appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getP13nMetricsId());
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeMetricEvent);
        } else {
            appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getItemId());
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeMetricEvent);
        }
    }

    /**
     * Downloads the image at url (through Picasso's cache) into target, on the main thread.
     * target must be held strongly by the caller until the download ends, as Picasso keeps
     * only a weak reference to it.
     */
    public static void updateDrawableUsingPicasso(final Target target, final String url) {
        // Posting to a main-looper Handler lets callers invoke this from any thread. Even on the
        // main thread, the load is deferred to a later pass of the loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(AndroidPlatform.getInstance().getApplicationContext()).load(url).into(target);
            }
        });
    }
}
