/*
 * Wraps a tag string as a value: the constants are the shared origins, and the public constructor
 * makes any other tag. Two tags are equal when their strings are equal, so a tag built from
 * "search" matches ORIGIN_SEARCH. hashCode agrees with equals, so tags can serve as map keys.
 */
package com.amazon.mShop.control.item;

/**
 * Names the origin of a click (search results, wish list, a notification, ...). The tag is the
 * text sent along with the requests that the click leads to.
 */
public class ClickStreamTag {

    public static final ClickStreamTag ORIGIN_DEFAULT = new ClickStreamTag("default");
    public static final ClickStreamTag ORIGIN_HOME = new ClickStreamTag("home");
    public static final ClickStreamTag ORIGIN_SEARCH = new ClickStreamTag("search");
    public static final ClickStreamTag ORIGIN_SEARCH_VOICE = new ClickStreamTag("search_voice");
    public static final ClickStreamTag ORIGIN_BROWSE = new ClickStreamTag("browse");
    public static final ClickStreamTag ORIGIN_CART = new ClickStreamTag("cart");
    public static final ClickStreamTag ORIGIN_WISHLIST = new ClickStreamTag("wishlist");
    public static final ClickStreamTag ORIGIN_ORDER = new ClickStreamTag("order");
    public static final ClickStreamTag ORIGIN_RECOMMENDATIONS = new ClickStreamTag("recommendations");
    public static final ClickStreamTag ORIGIN_SIMILAR_ITEMS = new ClickStreamTag("similar_items");
    public static final ClickStreamTag ORIGIN_NOTIFICATION = new ClickStreamTag("notification");
    public static final ClickStreamTag ORIGIN_EXTERNAL = new ClickStreamTag("external");
    public static final ClickStreamTag ORIGIN_PUBLIC_URL = new ClickStreamTag("public_url");
    public static final ClickStreamTag ORIGIN_FLING_PHONE = new ClickStreamTag("fling_phone");
    public static final ClickStreamTag ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH =
            new ClickStreamTag("view_it_flow_search");
    public static final ClickStreamTag ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK =
            new ClickStreamTag("view_it_flow_deep_link");
    public static final ClickStreamTag ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_HOME =
            new ClickStreamTag("view_it_barcode_home");
    public static final ClickStreamTag ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_SEARCH =
            new ClickStreamTag("view_it_barcode_search");
    public static final ClickStreamTag ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_DEEP_LINK =
            new ClickStreamTag("view_it_barcode_deep_link");

    /**
     * The constructor does not check for null, so this may be null.
     */
    private final String mTag;

    public ClickStreamTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public boolean equals(Object other) {
        // String.valueOf turns a null tag into "null", so two null tags are equal, and a null tag
        // also equals a tag made from the text "null".
        return other instanceof ClickStreamTag && String.valueOf(mTag).equals(String.valueOf(((ClickStreamTag) other).mTag));
    }

    @Override
    public int hashCode() {
        // Uses the same null mapping as equals, so equal tags always get the same hash.
        return String.valueOf(mTag).hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw tag, which is null for a null tag, unlike equals and hashCode.
        return mTag;
    }
}
