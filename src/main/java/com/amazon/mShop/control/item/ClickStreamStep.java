package com.amazon.mShop.control.item;

/**
 * A step of the customer's path through the store that names where the next click came from.
 */
public interface ClickStreamStep {

    ClickStreamTag getClickStreamTag();
}
