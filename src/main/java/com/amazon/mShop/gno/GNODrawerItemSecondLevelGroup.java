package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;

import java.util.Collection;

/**
 * A menu entry whose child entries make a second level of the menu, shown in place of the first
 * when the entry is tapped (or drilled into).
 */
public class GNODrawerItemSecondLevelGroup extends GNODrawerItemHideable {

    public GNODrawerItemSecondLevelGroup(final Context context, final String id) {
        super(context, id);
        setType(Type.SECOND_LEVEL_GROUP);
    }

    public static GNODrawerItemSecondLevelGroup.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSecondLevelGroup.Builder<>(new GNODrawerItemSecondLevelGroup(context, id));
    }

    /**
     * Shows this group's children as the current level of the menu.
     *
     * @param animated whether the menu slides to the new level
     */
    public void drillDown(final boolean animated) {
        LegacyGNODrawer.getGNOItemAdapter().drillDown(this, animated);
    }

    @Override
    public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
        super.onClick(callingActivity, drawer);
        drillDown(true);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends GNODrawerItemSecondLevelGroup.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemSecondLevelGroup item) {
            super(item);
        }

        public T withChild(final GNODrawerItem child) {
            mItem.getChildren().add(child);
            return (T) this;
        }

        public T withChildren(final Collection<? extends GNODrawerItem> children) {
            mItem.getChildren().addAll(children);
            return (T) this;
        }

        @Override
        public GNODrawerItemSecondLevelGroup build() {
            return (GNODrawerItemSecondLevelGroup) mItem;
        }
    }
}
