package com.amazon.shopapp.voice.communication;

/**
 * Contains string constants used for the app context.
 */
public class AppContextConstants {

    // AppContext Name
    public static final String APP_CONTEXT_V1 = "AppContext_v1";

    // AppContext Types
    public static final String KEYWORD_APP_CONTEXT_TYPE = "KeyWordRequest";
    /**
     * The two context type names, kept apart from the keys and values defined for each type below.
     */
    public static final String ADD_TO_LIST_CONTEXT_TYPE = "AddToList";

    // AppContext Type specific constants
    public static final String ADD_TO_LIST_TYPE = "ListType";
    /**
     * The two values defined for the ADD_TO_LIST_TYPE key, written in upper case, unlike the key
     * and type names.
     */
    public static final String ADD_TO_LIST_TYPE_CART = "CART";
    public static final String ADD_TO_LIST_TYPE_WISH_LIST = "WISHLIST";
}
