/*
 * Turns a LinkTree data node into drawer items and refreshes existing items from a node, passing
 * the caller-chosen context type T through unchanged.
 */
package com.amazon.mShop.gno.linktree;

import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;

import java.util.List;

/**
 * Builds and updates drawer items for LinkTree menu data.
 */
public interface LinkTreeMenuItemHandler<T> {
    List<? extends GNODrawerItem> handleBuild(GNODrawerItemHideable.Builder menuItemBuilder, T context, LinkTreeDataNode linkTreeDataNode);

    void handleUpdate(GNODrawerItem menuItem, T context, LinkTreeDataNode linkTreeDataNode);
}
