/*
 * Provides a hideable menu entry of the group type, whose children are gathered through its
 * builder. The builder adds children straight into the item's own child list, so successive calls
 * append in order and keep what was added before.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import java.util.List;

/**
 * A menu entry shown with its child entries listed right below it.
 */
public class GNODrawerItemGroup extends GNODrawerItemHideable {

    public GNODrawerItemGroup(final Context context, final String id) {
        super(context, id);
        setType(Type.GROUP);
    }

    public static GNODrawerItemGroup.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemGroup.Builder<>(new GNODrawerItemGroup(context, id));
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends GNODrawerItemGroup.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemGroup item) {
            super(item);
        }

        public T withChild(final GNODrawerItem child) {
            // getChildren returns the item's live list, so nothing is copied, and adding the same
            // child twice keeps both copies.
            mItem.getChildren().add(child);
            return (T) this;
        }

        public T withChildren(final List<? extends GNODrawerItem> children) {
            // Passing a null list to addAll throws, so an empty list is what stands for no
            // children.
            mItem.getChildren().addAll(children);
            return (T) this;
        }

        @Override
        public GNODrawerItemGroup build() {
            return (GNODrawerItemGroup) mItem;
        }
    }
}
