/*
 * Groups constant strings that each name a resource as package, colon, resource type, slash and
 * the field's own name, with one nested class per resource type.
 */
package com.amazon.mShop.navigationmenu;

/**
 * Final and holding only static nested classes, so it acts as a namespace and cannot be
 * subclassed.
 */
public final class MarketplaceR {

    /**
     * String resource names; every value ends in string/ followed by its field name, so renaming a
     * field needs the same change in its value to keep the two matched.
     */
    public static final class string {

        public static final String config_mobile_serviceSecureURL =
                "com.amazon.mShop.navigationmenu:string/config_mobile_serviceSecureURL";

        public static final String config_link_tree_serviceURL =
                "com.amazon.mShop.navigationmenu:string/config_link_tree_serviceURL";

        public static final String config_storepicker_prime_uri =
                "com.amazon.mShop.navigationmenu:string/config_storepicker_prime_uri";

        public static final String gno_sign_out_with_name =
                "com.amazon.mShop.navigationmenu:string/gno_sign_out_with_name";

        public static final String gno_buy_it_again  =
                "com.amazon.mShop.navigationmenu:string/gno_buy_it_again";

        public static final String gno_welcome_user  =
                "com.amazon.mShop.navigationmenu:string/gno_welcome_user";

        public static final String gno_try_prime  =
                "com.amazon.mShop.navigationmenu:string/gno_try_prime";

        public static final String gno_help  =
                "com.amazon.mShop.navigationmenu:string/gno_help";

        public static final String gno_sign_in_hello  =
                "com.amazon.mShop.navigationmenu:string/gno_sign_in_hello";

        public static final String gno_sign_out  =
                "com.amazon.mShop.navigationmenu:string/gno_sign_out";

    }

    /**
     * Boolean resource names: each field holds the name as a String, not the flag itself, so it
     * says nothing about whether a feature is on.
     */
    public static final class bool {

        public static final String config_hasGiftCards =
                "com.amazon.mShop.navigationmenu:bool/config_hasGiftCards";

        public static final String config_hasDeals = "com.amazon.mShop.navigationmenu:bool/config_hasDeals";

        public static final String config_hasSns = "com.amazon.mShop.navigationmenu:bool/config_hasSns";

        public static final String config_showPrimeInMenu =
                "com.amazon.mShop.navigationmenu:bool/config_showPrimeInMenu";

        public static final String config_buyItAgainEnabled =
                "com.amazon.mShop.navigationmenu:bool/config_buyItAgainEnabled";

    }

}
