package com.amazon.mShop.menu.rdc.utils;

import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Lookups in the pages of the navigation menu.
 */
public final class RDCMenuDataUtils {
    private static final String SBD_ITEM_ID = "sbd";

    private RDCMenuDataUtils() {
    }

    /**
     * @return the "Shop by Department" item ("sbd") of the root page, or null when the pages have none.
     */
    @Nullable
    public static Item getSBDItem(@Nullable Map<String, Page> pages) {
        Page root = pages != null ? pages.get("root") : null;
        if (root == null) {
            return null;
        }
        for (Section section : root.getSections()) {
            for (Item item : section.getItems()) {
                if (SBD_ITEM_ID.equals(item.getItemId())) {
                    return item;
                }
            }
        }
        return null;
    }
}
