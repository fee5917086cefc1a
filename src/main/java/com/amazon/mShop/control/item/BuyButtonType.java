package com.amazon.mShop.control.item;

/**
 * The kinds of button of a buy box, each with its style: 1 a buy button, 2 an add-to-cart button, 4 a one-line
 * secondary button, 8 a two-line buy button (a Prime 1-Click button, which also names its delivery).
 */
public enum BuyButtonType {
    BUY_NOW(1),
    BUY_NOW_1_CLICK(1),
    PRE_ORDER_NOW(1),
    PRE_ORDER_1_CLICK(1),
    BUY_NOW_1_CLICK_PRIME(8),
    PRE_ORDER_1_CLICK_PRIME(8),
    ADD_TO_CART(2),
    ADD_TO_WISH_LIST(4),
    SEE_MORE_BUYING_OPTIONS(4);

    private final int mStyleColor;

    BuyButtonType(final int styleColor) {
        mStyleColor = styleColor;
    }

    public int getStyleColor() {
        return mStyleColor;
    }
}
