package com.amazon.shopkit.service.localization.util;

import android.content.Context;

/**
 * Notices when a page would load in another language than the app's, and corrects the cookie.
 */
public interface LocaleMismatchHandler {
    void recordAndUpdateLanguageCookieIfMismatch(Context context, String urlToLoad);
}
