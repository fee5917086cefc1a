package com.amazon.mShop.gno;

import com.amazon.mShop.menu.rdc.model.Item;

import java.util.List;

/**
 * Drawer interface extension that adds hooks to go into submenus
 *
 */
public interface MultiLevelMenuDrawerListener extends GNODrawer.GNODrawerListener {

    /**
     * Method called when navigating into a submenu
     *
     * @param drawer drawer instance that called this callback
     * @param childItem the item selected to go into the next level
     */
    void onEnteringSubMenu(GNODrawer drawer, GNODrawerItem childItem);

    /**
     * Method called when navigating into a submenu
     *
     * @param drawer drawer instance that called this callback
     * @param childItem the item selected to go into the next level
     */
    void onEnteringSubMenuRDC(GNODrawer drawer, Item childItem);

    /**
     * Method called when navigating back in a submenu
     *
     * @param drawer drawer instance that called this callback
     * @param childItem child submenu item going back from
     */
    void onGoingBack(GNODrawer drawer, GNODrawerItem childItem);

    /**
     * Method called when navigating back in a submenu
     *
     * @param drawer drawer instance that called this callback
     * @param childItem child submenu item going back from
     */
    void onGoingBackRDC(GNODrawer drawer, Item childItem);

    /**
     * Method called when items are shown in the drawer
     *
     * @param drawer drawer instance that called this callback
     * @param visibleItems the items being shown
     */
    void onItemsShown(GNODrawer drawer, List<GNODrawerItem> visibleItems);

    /**
     * Method called when items are shown in the drawer
     *
     * @param drawer drawer instance that called this callback
     * @param visibleItems the items being shown
     */
    void onItemsShownRDC(GNODrawer drawer, List<Item> visibleItems);

}
