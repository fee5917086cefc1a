/*
 * Registers typefaces under fixed family names with React Native's font manager.
 * adjustEmberTypeface loads the regular and bold fonts from assets and passes them through the
 * font service, while setEmberFallbackTypeface maps six names to system typefaces. Loaded
 * typefaces stay in static fields shared across all calls.
 */
package com.amazon.mobile.ssnap.util;

import android.content.Context;
import android.graphics.Typeface;

import com.amazon.mShop.font.api.FontService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.views.text.ReactFontManager;

public class FontAdjustUtil {
    private static final String TAG = FontAdjustUtil.class.getSimpleName();
    /**
     * Static caches that also mark work as done: once a field is set, later adjustEmberTypeface
     * calls skip that weight entirely.
     */
    private static Typeface EMBER_RG;
    private static Typeface EMBER_BD;

    /**
     * Adjusts the bold and regular amazon ember typefaces according to the font service and
     * registers them with the React font manager.
     */
    public static void adjustEmberTypeface(final Context context) {
        final FontService fontService = ShopKitProvider.getServiceOrNull(FontService.class);
        // Without a font service nothing is loaded or registered, and both fields stay null.
        if (fontService != null) {
            final ReactFontManager reactFontManager = ReactFontManager.getInstance();

            if (EMBER_RG == null) {
                // If loading the asset throws, the field stays null and the next call retries; if
                // only the adjustment or the registration throws, the field is already set and no
                // retry happens.
                try {
                    EMBER_RG = Typeface.createFromAsset(context.getAssets(), "fonts/amazonember_rg.ttf");
                    reactFontManager.setTypeface("amazonember_rg", Typeface.NORMAL, fontService.adjustTypeface(EMBER_RG));
                } catch (Exception e) {
                    Log.e(TAG, "Error while creating font assets", e);
                }
            }

            if (EMBER_BD == null) {
                try {
                    EMBER_BD = Typeface.createFromAsset(context.getAssets(), "fonts/amazonember_bd.ttf");
                    reactFontManager.setTypeface("amazonember_bd", Typeface.NORMAL, fontService.adjustTypeface(EMBER_BD));
                } catch (Exception e) {
                    Log.e(TAG, "Error while creating font assets", e);
                }
            }
        }
    }

    public static void setEmberFallbackTypeface() {
        final ReactFontManager reactFontManager = ReactFontManager.getInstance();
        // Every name is registered under the NORMAL style key; the weight or slant comes from the
        // system typeface itself.
        reactFontManager.setTypeface("amazonember_rg", Typeface.NORMAL, Typeface.DEFAULT);

        reactFontManager.setTypeface("amazonember_bd", Typeface.NORMAL, Typeface.defaultFromStyle(Typeface.BOLD));

        reactFontManager.setTypeface("amazonember_it", Typeface.NORMAL, Typeface.defaultFromStyle(Typeface.ITALIC));

        reactFontManager.setTypeface(
                "amazonember_bdit", Typeface.NORMAL, Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

        // The light weights fall back to sans-serif-light
        reactFontManager.setTypeface("amazonember_lt", Typeface.NORMAL, Typeface.create("sans-serif-light", Typeface.NORMAL));
        reactFontManager.setTypeface("amazonember_ltit", Typeface.NORMAL, Typeface.create("sans-serif-light", Typeface.ITALIC));
    }
}
