package com.amazon.mShop.gno;

import android.content.Context;

/**
 * A section header shown only while its callable says it is not hidden (e.g. the borders of a
 * promo slot, shown once the promo image has arrived).
 */
public class GNODrawerItemSubHeaderHideable extends GNODrawerItemSubHeader {

    public GNODrawerItemSubHeaderHideable(final Context context, final String id) {
        super(context, id);
    }

    public static GNODrawerItemSubHeaderHideable.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSubHeaderHideable.Builder<>(new GNODrawerItemSubHeaderHideable(context, id));
    }

    public static class Builder<T extends GNODrawerItemSubHeaderHideable.Builder<T>> extends GNODrawerItemSubHeader.Builder<T> {

        protected Builder(final GNODrawerItemSubHeaderHideable item) {
            super(item);
        }

        @Override
        public GNODrawerItemSubHeaderHideable build() {
            return (GNODrawerItemSubHeaderHideable) mItem;
        }
    }
}
