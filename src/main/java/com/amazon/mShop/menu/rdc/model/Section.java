package com.amazon.mShop.menu.rdc.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A group of menu items; its own data is that of the separator or section header that opens it.
 */
public class Section extends Item {
    @Nonnull private final List<Item> mItems = new ArrayList<>();

    public Section(@Nonnull RawData data) {
        super(data);
    }

    @Nonnull
    public List<Item> getItems() {
        return mItems;
    }

    public void addMenuItem(@Nonnull Item item) {
        mItems.add(item);
    }
}
