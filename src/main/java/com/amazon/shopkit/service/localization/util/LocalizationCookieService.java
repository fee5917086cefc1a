package com.amazon.shopkit.service.localization.util;

import com.google.common.base.Optional;

import java.util.Locale;

/**
 * The language cookie that tells the web pages the app's language.
 */
public interface LocalizationCookieService {
    Optional<String> getLanguageCookie();

    void setLanguageCookie(Locale locale);
}
