package com.amazon.mShop.wonderland;

import java.util.Locale;

/**
 * The trailing numbers match each constant's ordinal. Inserting or reordering constants shifts
 * them.
 */
public enum WonderlandEvent {
    /** Wonderland events */
    WND_NO_NETWORK, //0
    WND_NETWORK_FAIL_C, //1
    WND_NETWORK_FAIL_S, //2
    WND_CACHE_PARSE_FAIL, //3
    WND_PARSE_FAIL, //4
    WND_PARSE_MISS, //5
    WND_FETCH_S, //6
    WND_FETCH_E, //7
    WND_ZERO_CAMPAIGN, //8
    WND_JSON_FETCH_LATENCY, //9
    WND_NETWORK_TIME,//10
    WND_CACHE_HIT, //11
    WND_START, //12

    // Closed out of Wonderland by tapping on the X cross on the image
    WND_CLOSE_X, // 13

    // Closed out of Wonderland by tapping on the X cross on the header space
    // outside of the image
    WND_CLOSE_OUT_X, //14

    WND_CLOSE_O, //15

    // How many times a card is hidden by the user.
    WND_CARD_REMOVE, // 16

    // Image load time
    WND_IMG_LOAD_TIME, //17

    // Image net load time
    WND_IMG_LOAD_NET_TIME, //18

    // FRAGMENT instance is null
    WND_FRAGMENY_NULL, //19

    // Some internal errors
    WND_INTERNAL_ERROR, //20

    // Weblab state
    WND_WEBLAB; //21
    @Override
    public String toString() {
        // Metric names are the lowercased constant names, for example WND_CLOSE_X logs as
        // "wnd_close_x".
        return super.toString().toLowerCase(Locale.US);
    }
}
