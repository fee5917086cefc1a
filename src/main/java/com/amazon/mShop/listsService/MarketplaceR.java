/*
 * Holds constant keys for the lists service's marketplace strings, grouped under a nested class
 * named string.
 */
package com.amazon.mShop.listsService;

/** Resource keys of the marketplace string resources used by the lists service. */
@SuppressWarnings("unused")
public final class MarketplaceR {
    /**
     * Each value is the package name, then ":string/", then the field's own name. A renamed field
     * therefore needs its string changed to match.
     */
    public static final class string {
        public static final String lists_HZ_endpoint_get_items = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_get_items";
        public static final String lists_HZ_endpoint_lol = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_lol";
        public static final String lists_HZ_endpoint_create_list = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_create_list";
        public static final String lists_HZ_endpoint_add_item = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_add_item";
        public static final String lists_HZ_endpoint_move_item = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_move_item";
        public static final String lists_HZ_endpoint_delete_item = "com.amazon.mShop.listsService:string/lists_HZ_endpoint_delete_item";

    }
}
