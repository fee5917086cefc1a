package com.amazon.mShop.control.item;

/**
 * Adds no members; a Product is a ClickStreamStep by type alone.
 */
public interface Product extends ClickStreamStep {


}
