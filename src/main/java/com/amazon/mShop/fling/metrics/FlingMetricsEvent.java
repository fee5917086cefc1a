package com.amazon.mShop.fling.metrics;

/**
 * Defines the metric event strings to be reported.
 */
public enum FlingMetricsEvent {

    /** Recognizable Fling motion was confirmed. */
    GESTURE_CONFIRMED("gesture_confirmed"),

    /** Fling gesture send finished. */
    GESTURE_SEND_FINISH("gesture_send_finished"),

    /** Fling gesture reset started. */
    GESTURE_RESET_START("gesture_reset_started"),

    /** A placeholder item was inserted into the tray. */
    GESTURE_PLACEHOLDER_INSERTED("gesture_placeholder_inserted"),

    /** The Fling tray has been hidden. */
    TRAY_HIDE("tray_hide"),

    /** The Fling tray has been shown. */
    TRAY_SHOW("tray_show"),

    /** The Fling tray has been collapsed. */
    TRAY_COLLAPSE("tray_collapse"),

    /** The Fling tray has been expanded. */
    TRAY_EXPAND("tray_expand"),

    /** User cleared a list from the tray. */
    TA_CLEAR_LIST("ta_clear_list"),

    /** User changed list targeted by the tray. */
    TA_CHANGE_LIST("ta_change_list"),

    /** User started creating a list. */
    TA_CREATE_LIST("ta_create_list"),

    /** User created a list successfully. */
    TA_CREATE_LIST_NEW_SUCCESS("ta_create_list_new_success"),

    /** User failed to create a list. */
    TA_CREATE_LIST_NEW_FAIL("ta_create_list_new_fail"),

    /** User dismissed list creation without creating a list. */
    TA_CREATE_LIST_NEW_DISMISSED("ta_create_list_new_dismissed"),

    /** User added an item to tray. */
    TA_ITEM_ADDED("item_added"),

    /** User removed an item from tray. */
    TA_ITEM_REMOVED("item_removed"),

    /** User moved an item from tray to a different list. */
    TA_ITEM_MOVED("item_moved"),

    /** The Fling long press menu has been invoked. */
    LONG_PRESS_MENU_INVOKED("lpm_invoked"),

    /** The Fling main menu has been invoked. */
    MAIN_MENU_INVOKED("menu_main_invoked"),

    /** The Fling price drop item list has been invoked. */
    MAIN_MENU_MORE_PRICE_DROPS_INVOKED("main_menu_price_drops_invoked"),

    /** The Fling menu has been canceled via button tap. */
    MENU_CANCELED_VIA_BTN_TAP("menu_canceled_btn"),

    /** The Fling menu has been canceled via overlay tap. */
    MENU_CANCELED_VIA_OVERLAY_TAP("menu_canceled_overlay"),

    /** The Fling tutorial 'introduce fling' page being invoked. */
    TUT_INTRO_FLING_INVOKED("tut_if_invoked"),

    /** The Fling tutorial 'introduce fling' page being marked. */
    TUT_INTRO_FLING_MARKED("tut_if_marked"),

    /** The Fling tutorial 'introduce fling' page being marked due to first fling item received. */
    TUT_INTRO_FLING_FIRST_FLING_MARKED("tut_if_ff_marked"),

    /** The Fling tutorial 'first fling' page being invoked. */
    TUT_FIRST_FLING_INVOKED("tut_ff_invoked"),

    /** The Fling tutorial 'first fling' page being marked. */
    TUT_FIRST_FLING_MARKED("tut_ff_marked"),

    /** The Fling tutorial 'first fling' page being marked due to being logged in. */
    TUT_FIRST_FLING_LOGIN_MARKED("tut_ff_login_marked"),

    /** The Fling tutorial 'remove item' page being invoked. */
    TUT_REMOVE_ITEM_INVOKED("tut_ri_invoked"),

    /** The Fling tutorial 'remove item' page being marked. */
    TUT_REMOVE_ITEM_MARKED("tut_ri_marked"),

    /** Item share button clicked */
    ITEM_SHARE_CLICK("item_share_click"),
    
    /** Item price drop notification displayed */
    ITEM_PRICE_DROP_NOTIFIED("item_pd_notified"),
    
    /** Item price drop notification clicked */
    ITEM_PRICE_DROP_CLICKED("item_pd_clicked"),
    
    /** Item price drop fetch failed */
    ITEM_PRICE_DROP_FETCH_FAILED("item_pd_fetch_failed"),
    
    /** setSeenPriceDrop failed */
    ITEM_SET_SEEN_PRICE_DROP_FAILED("item_set_seen_pd_failed"),
    /**
     * The tray was shown with a notification after an item was added to a list on a web page.
     */
    NOTIFIED_POST_ADD_TO_LIST("notified_post_atl")
    ;

    /**
     * Prepended to every event name, so GESTURE_CONFIRMED reports as "flgs_ap_gesture_confirmed".
     */
    private static final String FLING_ANDROID_PREFIX = "flgs_ap_";
    /**
     * Several constants differ from their strings, such as TA_ITEM_ADDED with "item_added", so
     * match reported metrics by string, not by constant name.
     */
    private String mEventName;

    /**
     * FlingMetricsEvent default constructor.
     *
     * @param eventName The event name to create.
     */
    private FlingMetricsEvent(String eventName) {
        // Names are stored without the prefix. The prefix is added on every getEventName call.
        mEventName = eventName;
    }

    /**
     * The returned string is the counter key, and the logger appends an orientation suffix after
     * it. Changing a name string or the prefix changes what is reported, and two constants with
     * the same string would share one counter.
     */
    public String getEventName() {
        return FLING_ANDROID_PREFIX + mEventName;
    }
}
