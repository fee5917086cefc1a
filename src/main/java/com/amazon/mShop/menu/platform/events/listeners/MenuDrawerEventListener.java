package com.amazon.mShop.menu.platform.events.listeners;

import com.amazon.mShop.menu.rdc.model.Page;

import java.util.Map;

/**
 * Told when the navigation menu drawer, or one of its (second level) menus, is shown or dismissed.
 * The pages of the menu are passed by page id.
 */
public interface MenuDrawerEventListener {
    void onDrawerOpened(Map<String, Page> breadCrumbs);

    void onDrawerDismissed(Map<String, Page> breadCrumbs);

    void onMenuShown(Map<String, Page> breadCrumbs, String shownMenuId);

    void onMenuDismissed(Map<String, Page> breadCrumbs, String dismissedMenuId);
}
