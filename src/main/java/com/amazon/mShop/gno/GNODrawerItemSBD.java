/*
 * Marks a hideable menu entry as the department entry through its type; it adds no behaviour of
 * its own, and its builder makes chained setters end in a build that returns this class.
 */
package com.amazon.mShop.gno;

import android.content.Context;

/**
 * The "Shop by Department" entry of the menu.
 */
public class GNODrawerItemSBD extends GNODrawerItemHideable {

    public GNODrawerItemSBD(final Context context, final String id) {
        super(context, id);
        // Replaces the simple item type set by the base constructor; getLayoutId has no case for
        // this type, so the entry gets the default item layout.
        setType(Type.SBD);
    }

    public static GNODrawerItemSBD.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSBD.Builder<>(new GNODrawerItemSBD(context, id));
    }

    public static class Builder<T extends GNODrawerItemSBD.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemSBD item) {
            super(item);
        }

        @Override
        public GNODrawerItemSBD build() {
            return (GNODrawerItemSBD) mItem;
        }
    }
}
