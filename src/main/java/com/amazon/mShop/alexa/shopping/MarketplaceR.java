package com.amazon.mShop.alexa.shopping;

/**
 * <p>
 * Purpose of this class is to keep new resources which is used in Alexa shopping list module.
 * </p>
 */
public final class MarketplaceR {

    /**
     * Inner class for string values which is used in shopping list module
     */
    public static final class string {
        /**
         * Values are qualified resource names in "package:type/name" form for
         * MarketplaceResources, not Android R ids, so a typo is not caught at compile time.
         */
        public static final String eligibility_url = "com.amazon.mShop.alexa.shopping:string/eligibility_url";
        public static final String shopping_list_gno_text = "com.amazon.mShop.alexa.shopping:string/shopping_list_gno_text";
        public static final String shopping_list_url = "com.amazon.mShop.alexa.shopping:string/shopping_list_url";
    }

    /**
     * Inner class for boolean values which is used in shopping list module
     */
    public static final class bool {
        /**
         * Looked up with getBoolean, unlike the string entries above.
         */
        public static final String config_isAlexaShoppingListEnabled = "com.amazon.mShop.alexa.shopping:bool/config_isAlexaShoppingListEnabled";
    }
}
