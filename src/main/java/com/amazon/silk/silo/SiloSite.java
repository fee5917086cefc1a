package com.amazon.silk.silo;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Configuration data for a Silo Web application as defined by meta data in the
 * AndroidManifest.xml file. The site data must contain an HTTP(S) URL, a title
 * and an identifier.
 */
public class SiloSite {
    /**
     * Added by getPresentableTitle only; getTitle returns the raw manifest value.
     */
    static final String TITLE_PREFIX = "Amazon Silk: ";
    static final String META_DATA_IDENTIFIER = "silo.identifier";
    static final String META_DATA_TITLE = "silo.title";
    static final String META_DATA_URL = "silo.url";

    /**
     * Set once, after createFrom's checks, so all three are non-null and non-empty.
     */
    private final String mUrl;
    private final String mTitle;
    private final String mIdentifier;

    /**
     * Create SiloSite containing configuration data for a Silo Web application.
     * @param activityMetaData The Activity meta data from an AndroidManifest.xml.
     * @return The new SiloSite from the meta data, or null if the site data is
     *         invalid.
     */
    public static SiloSite createFrom(Bundle activityMetaData) {
        // Returns null unless all three checks pass: an http or https URL, then a non-empty title
        // and identifier. A missing key yields null from getString, which fails the same checks.
        SiloSite site = null;
        String url = activityMetaData.getString(META_DATA_URL);
        // Only the scheme prefix is checked, case-insensitively; the rest of the URL is not
        // validated.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            String title = activityMetaData.getString(META_DATA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                String identifier = activityMetaData.getString(META_DATA_IDENTIFIER);
                if (!TextUtils.isEmpty(identifier)) {
                     site = new SiloSite(url, title, identifier);
                }
             }
        }
        return site;
    }

    private SiloSite(String url, String title, String identifier) {
        mUrl = url;
        mTitle = title;
        mIdentifier = identifier;
    }

    /**
     * @return URL for the Silo Web application.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @return Title in the meta data for an Activity in an AndroidManifest.xml
     *         file.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return The title prefixed with the Silk name, for display.
     */
    public String getPresentableTitle() {
        return TITLE_PREFIX + mTitle;
    }

    /**
     * @return Identifier string for the Silo application.
     */
    public String getIdentifier() {
        return mIdentifier;
    }
}
