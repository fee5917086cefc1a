package com.amazon.mShop.appCX.bottomsheet;

import android.view.animation.Interpolator;

import com.amazon.mShop.appCX.bottomsheet.config.AppCXBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXBottomSheetHeight;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXModalBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXPersistentBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXStandardBottomSheetConfig;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers of the AppCX bottom sheet: the arguments of the web plugin's "present" call (type,
 * title, defaultHeight "medium" or "large", extendable, bottomTabVisible, dragDownToClose, url),
 * and the math of its movement.
 */
public final class AppCXBottomSheetUtil {

    private AppCXBottomSheetUtil() {
    }

    /**
     * Piecewise linear interpolation: maps value from the ascending inputRange onto the
     * outputRange (same length). Values outside the input range take the nearest end's output.
     */
    public static float interpolate(final float value, final float[] inputRange, final float[] outputRange) {
        final int last = inputRange.length - 1;
        if (value <= inputRange[0]) {
            return outputRange[0];
        }
        if (value >= inputRange[last]) {
            return outputRange[last];
        }
        int i = 1;
        while (value > inputRange[i]) {
            i++;
        }
        final float start = inputRange[i - 1];
        final float end = inputRange[i];
        if (end == start) {
            return outputRange[i];
        }
        return outputRange[i - 1] + (value - start) / (end - start) * (outputRange[i] - outputRange[i - 1]);
    }

    /**
     * @return an interpolator that starts fast and slows down: 1 - (1 - t)^4
     */
    public static Interpolator getEaseOutQuartInterpolator() {
        return input -> 1f - (float) Math.pow(1f - input, 4);
    }

    /**
     * @return a builder of the given type, set from the arguments
     * @throws IllegalArgumentException if the default height is neither "medium" nor "large"
     */
    public static AppCXBottomSheetConfig.Builder<?> parseArgsToConfig(final AppCXBottomSheetConfig.Type type,
                                                                      final JSONObject arguments) {
        final AppCXBottomSheetConfig.Builder<?> builder;
        switch (type) {
            case STANDARD:
                builder = new AppCXStandardBottomSheetConfig.Builder()
                        .setBottomTabVisible(arguments.optBoolean("bottomTabVisible", false))
                        .setDragDownToCloseEnabled(arguments.optBoolean("dragDownToClose", false));
                break;
            case MODAL:
                builder = new AppCXModalBottomSheetConfig.Builder();
                break;
            default:
                builder = new AppCXPersistentBottomSheetConfig.Builder();
                break;
        }
        final String height = arguments.optString("defaultHeight", AppCXBottomSheetHeight.MEDIUM.name());
        try {
            builder.setDefaultHeight(AppCXBottomSheetHeight.valueOf(height.toUpperCase(Locale.ROOT)));
        } catch (final IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid bottom sheet height: " + height, e);
        }
        builder.setTitle(arguments.optString("title", null));
        builder.setExtendable(arguments.optBoolean("extendable", false));
        return builder;
    }

    /**
     * @return a generator of the web page that the sheet shows
     * @throws IllegalArgumentException if the arguments have no url
     */
    public static FragmentGenerator getFragmentGenerator(final JSONObject arguments) {
        final String url = arguments.optString("url", "");
        if (url.isEmpty()) {
            throw new IllegalArgumentException("No bottom sheet url provided");
        }
        return new MShopWebFragmentGenerator(NavigationParameters.get(url));
    }
}
