package com.amazon.mShop.gno;

import com.amazon.mShop.AmazonActivity;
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
    default void onEnteringSubMenu(GNODrawer drawer, GNODrawerItem childItem) { }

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
    default void onGoingBack(GNODrawer drawer, GNODrawerItem childItem) { }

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
    default void onItemsShown(GNODrawer drawer, List<GNODrawerItem> visibleItems) { }

    /**
     * Method called when items are shown in the drawer
     *
     * @param drawer drawer instance that called this callback
     * @param visibleItems the items being shown
     * @param expanded true when the items are shown after drilling down into a submenu
     */
    void onItemsShownRDC(GNODrawer drawer, List<Item> visibleItems, boolean expanded);

    /**
     * Method called when an item of the drawer is clicked
     *
     * @param activity activity that hosts the drawer
     * @param item the clicked item
     */
    void onItemClicked(AmazonActivity activity, Item item);

}
