package com.amazon.mShop.gno;

/**
 * Tells the navigation menu that its data or the visibility of its entries has changed. The
 * current drawer (or its menu list controller) registers itself as the delegate that refreshes
 * the menu; a dirty flag tells menu builders to build the entries again.
 */
public final class GNOMenuDataUtils {

    /**
     * Refreshes the menu that is shown.
     */
    public interface MenuItemVisibilityDelegate {
        /**
         * Works out again which entries are visible.
         */
        void updateVisibleItems();

        /**
         * Drops what the menu has built, so that it is built again.
         */
        void reset();
    }

    private static MenuItemVisibilityDelegate sDelegate;
    private static volatile boolean sMenuDirty;

    private GNOMenuDataUtils() {
    }

    /**
     * The last delegate set replaces the earlier one.
     */
    public static void setMenuItemVisibilityDelegate(final MenuItemVisibilityDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * Asks the current menu to work out its visible entries again; does nothing without a menu.
     */
    public static void updateVisibleItems() {
        final MenuItemVisibilityDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.updateVisibleItems();
        }
    }

    /**
     * Marks the menu data as changed: the entries are built again the next time they are needed,
     * and the current menu drops what it built.
     */
    public static void invalidateMenuData() {
        sMenuDirty = true;
        final MenuItemVisibilityDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.reset();
        }
    }

    public static boolean isMenuDirty() {
        return sMenuDirty;
    }

    /**
     * Called once the entries have been built again.
     */
    public static void clearDirtyFlag() {
        sMenuDirty = false;
    }
}
