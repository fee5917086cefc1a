/*
 * Provides a hideable menu entry of the separator type, built with the same chained builder as the
 * other entries.
 */
package com.amazon.mShop.gno;

import android.content.Context;

/**
 * A separator line between sections of the menu.
 */
public class GNODrawerItemSeparator extends GNODrawerItemHideable {

    public GNODrawerItemSeparator(final Context context, final String id) {
        super(context, id);
        // With this type, getLayoutId picks the header layout; a separator given no text has its
        // title hidden by bindView, because the text is empty.
        setType(Type.SEPARATOR);
    }

    public static GNODrawerItemSeparator.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSeparator.Builder<>(new GNODrawerItemSeparator(context, id));
    }

    public static class Builder<T extends GNODrawerItemSeparator.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemSeparator item) {
            super(item);
        }

        @Override
        public GNODrawerItemSeparator build() {
            return (GNODrawerItemSeparator) mItem;
        }
    }
}
