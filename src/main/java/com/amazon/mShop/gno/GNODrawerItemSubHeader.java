package com.amazon.mShop.gno;

import android.content.Context;

/**
 * A header line that opens a section of the menu, with or without a title. Of two headers that
 * end up next to each other in the visible menu, only the one with the higher priority is shown.
 */
public class GNODrawerItemSubHeader extends GNODrawerItemHideable {
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;

    private int mPriority = PRIORITY_NORMAL;

    public GNODrawerItemSubHeader(final Context context, final String id) {
        super(context, id);
        setType(Type.SUB_HEADER);
    }

    public static GNODrawerItemSubHeader.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSubHeader.Builder<>(new GNODrawerItemSubHeader(context, id));
    }

    public int getPriority() {
        return mPriority;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends GNODrawerItemSubHeader.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemSubHeader item) {
            super(item);
        }

        public T withPriority(final int priority) {
            ((GNODrawerItemSubHeader) mItem).mPriority = priority;
            return (T) this;
        }

        @Override
        public GNODrawerItemSubHeader build() {
            return (GNODrawerItemSubHeader) mItem;
        }
    }
}
