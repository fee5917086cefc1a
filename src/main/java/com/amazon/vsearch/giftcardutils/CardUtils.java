package com.amazon.vsearch.giftcardutils;

import android.content.res.Resources;

/**
 * Holds the resources of the screen hosting the card scan modes.
 */
public final class CardUtils {

    private static Resources sResources;

    private CardUtils() {
    }

    public static void setResources(Resources resources) {
        sResources = resources;
    }
}
