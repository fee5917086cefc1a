/*
 * Returns the fully qualified fragment class names of the gift card, credit card and Amazon Pay
 * modes as fixed strings, with no state and no instances.
 */
package com.amazon.vsearch.modes;

/**
 * Fragment classes of the card modes that a web deep link opens directly.
 */
public final class ModesDeepLinkedClasses {

    /**
     * These are plain strings, not class references, so moving or renaming a mode class leaves
     * them unchanged.
     */
    private static final String GIFT_CARD_MODE_CLASS = "com.amazon.vsearch.giftcard.GiftCardMode";
    private static final String CREDIT_CARD_MODE_CLASS = "com.amazon.vsearch.creditcard.CreditCardMode";
    private static final String AMAZON_PAY_MODE_CLASS = "com.amazon.vsearch.amazonpay.AmazonPayMode";

    private ModesDeepLinkedClasses() {
    }

    public static String getGCModeClass() {
        return GIFT_CARD_MODE_CLASS;
    }

    public static String getCCModeClass() {
        return CREDIT_CARD_MODE_CLASS;
    }

    public static String getAmazonPayModeClass() {
        return AMAZON_PAY_MODE_CLASS;
    }
}
