package com.amazon.alexa.sdk.primitives.masnsclient.response;

import java.util.Optional;

/**
 * The web pages that MASNS gives adaptive hints for, named in requests and responses by their web page type:
 * DEFAULT, the hints for no page in particular (always allowed in a request), and OTHER, a page that has no entry
 * of its own. A type names its constant (picked: no type string is given anywhere).
 */
public enum MASNSSupportedWebPage {
    DEFAULT,
    OTHER;

    public String getWebPageType() {
        return name();
    }

    public static Optional<MASNSSupportedWebPage> fromWebPageType(final String webPageType) {
        for (final MASNSSupportedWebPage page : values()) {
            if (page.getWebPageType().equals(webPageType)) {
                return Optional.of(page);
            }
        }
        return Optional.empty();
    }

    /** A page that may be asked for without a weblab of its own. */
    public static boolean isAllowListedForMASNSRequest(final MASNSSupportedWebPage page) {
        return page == DEFAULT;
    }
}
