/*
 * Reads and writes the language cookie for whichever marketplace Localization reports as current
 * at the moment of each call, and leaves storage to the LanguageCookieService singleton.
 */
package com.amazon.shopkit.service.localization.impl.util;

import com.amazon.internationalization.service.localization.locale.LanguageCookieService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.util.LocalizationCookieService;
import com.google.common.base.Optional;

import java.util.Locale;

public class LocalizationCookieServiceImpl implements LocalizationCookieService {

    @Override
    public Optional<String> getLanguageCookie() {
        final String languageCookie = LanguageCookieService.getInstance().getLanguageCookie(
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace()
        );
        // A null cookie becomes Optional.absent(), so callers test isPresent() instead of checking
        // for null.
        return Optional.fromNullable(languageCookie);
    }

    @Override
    public void setLanguageCookie(final Locale locale) {
        LanguageCookieService.getInstance().setLanguageCookie(
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace(),
                locale
        );
    }
}
