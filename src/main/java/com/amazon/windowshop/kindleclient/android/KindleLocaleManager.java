/*
 * Applies the Kindle locale rules. Each enforcement call can start a language switch for Canadian
 * users, when the app locale differs from the one recorded by the last completed switch. The base
 * enforcement then runs on every call. On first start, a default locale is picked once and saved
 * to the data store.
 */
package com.amazon.windowshop.kindleclient.android;

import android.content.Context;

import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.windowshop.locale.LocaleController;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.locale.LocaleSwitchSubscriber;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.LocaleUtils;

/**
 * Locale manager implementation for Kindle.
 */
public class KindleLocaleManager extends LocaleManager {

    /**
     * Locale code of the last switch that completed. It is null until then and is held only in
     * memory, so a new instance switches again on its first Canadian call.
     */
    private String cookieLocaleName;

    @Override
	public final void enforceCustomLocale(final Context context) {

        final AppLocale ensuredAppLocale = LocaleUtils.ensureAppLocale(context);
        // A switch starts only when the recorded code differs from the ensured locale. For
        // example, a null record with a present locale switches, while a record equal to the
        // ensured code skips.
        if (ensuredAppLocale != null && WindowshopLocale.isCanada()
            && (cookieLocaleName == null || !cookieLocaleName.equals(ensuredAppLocale.code))) {

            LocaleSwitchSubscriber localeSwitchSubscriber = new LocaleSwitchSubscriber() {

                @Override
                public void onLocaleSwitchCompleted(String message) {
                    // The cache is cleared only after the switch reports completion.
                    LRUCache.clearCache();
                    cookieLocaleName = ensuredAppLocale.code;
                }

                // Errors are ignored and cookieLocaleName keeps its old value, so the next
                // enforcement call tries the switch again.
                @Override
                public void onError(Exception error, ServiceCall call) {
                }
            };

            LocaleController localeController = new LocaleController(localeSwitchSubscriber);
            localeController.switchLanguage(ensuredAppLocale, null);
        }

		// Runs whether or not a switch was started above.
		super.enforceCustomLocale(context);
	}

	@Override
	public final void setLocaleOnFirstStart(Context context) {
		// The flag is written before any other step, so this block runs once per stored data, even
		// if a later step throws.
		if (!AndroidDataStore.getInstance(context).getBoolean("appStartedOnceForUserCorPfm")) {
			AndroidDataStore.getInstance(context).putBoolean("appStartedOnceForUserCorPfm", true);
			// Mark the India prompt as already shown
			AndroidDataStore.getInstance(context).putBoolean("promptedForIndia", true);

			final AppLocale switchedLocale = CORPFMUtils.switchAppLocaleToPfmDefault(context);
			final AppLocale appLocale;

			// In the case we switch to Portuguese or English Australia we fallback to English US.
			if (switchedLocale == AppLocale.PT_BR || switchedLocale == AppLocale.EN_AU) {
				appLocale = AppLocale.EN_US;
			} else {
				appLocale = switchedLocale;
			}
			AndroidDataStore.getInstance(context).putString("applicationCurrentLocale", appLocale.code);
		}
	}
}
