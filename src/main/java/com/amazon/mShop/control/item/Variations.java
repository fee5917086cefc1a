package com.amazon.mShop.control.item;

import com.amazon.rio.j2me.client.services.mShop.VariationProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The variations (children: sizes, colours, ...) of a product, each with its own asin and offer.
 */
public class Variations {

    /** One child of the product. */
    public static class Child {
        private final VariationProductInfo mVariationProductInfo;

        public Child(final VariationProductInfo variationProductInfo) {
            mVariationProductInfo = variationProductInfo;
        }

        public VariationProductInfo getVariationProductInfo() {
            return mVariationProductInfo;
        }
    }

    private final List<Child> mChildren;

    public Variations(final List<Child> children) {
        mChildren = new ArrayList<Child>(children);
    }

    /** The child with this asin, or null. */
    public Child getChildWithAsin(final String asin) {
        for (final Child child : mChildren) {
            if (asin != null && asin.equals(child.getVariationProductInfo().getAsin())) {
                return child;
            }
        }
        return null;
    }
}
