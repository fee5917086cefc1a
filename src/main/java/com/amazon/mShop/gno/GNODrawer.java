package com.amazon.mShop.gno;

import android.view.View;

/**
 * Interface for interacting with the GNO drawer.
 */
public interface GNODrawer {
    /**
     * Applies all GNO code to the content view.
     *
     * @param contentView The current content view
     * @return the new content view to set, if applicable
     */
    public View applyGNODrawer(View contentView);

    /**
     * destroy the GNO drawer.
     */
    public void destroy();

    /**
     * Update the GNO menus.
     */
    @Deprecated
    public void updateMenuItems();

    /**
     * Opens the GNO drawer.
     */
    public void open();

    /**
     * Closes the GNO drawer.
     */
    public void close();

    /**
     * Close the GNO drawer and execute the action provided in the runnable after the close completes.
     * @param runnable action to execute after a close
     */
    public void closeAndExecute(Runnable runnable);

    /**
     * Toggles the GNO drawer open/closed depending on its current state.
     */
    public void toggle();

    /**
     * Navigate to Speed Browse Dialog.
     * @return true if the navigation is successful, false otherwise.
     */
    public boolean navigateToSBD();

    /**
     * @return true if the drawer is open.
     */
    public boolean isOpen();

    /**
     * @return true if the drawer is closed.
     */
    public boolean isClosed();

    /**
     * Determine wether or not the drawer is visible on the current view.
     *
     * @return true if the drawer is visible on screen.
     */
    public boolean isVisible();

    /**
     * Lock or unlock the drawer.
     *
     * @param locked true if locked, false if unlocked
     */
    public void lock(boolean locked);

    /**
     * Unlock the drawer.
     */
    public void unlock();

    /**
     * @return true if the drawer is unlocked
     */
    public boolean isUnlocked();

    /**
     * Callbacks for drawer state changes, registered with addListener and removed with
     * removeListener.
     */
    public interface GNODrawerListener {
        public void onDrawerWillOpen(GNODrawer drawer);

        public void onDrawerSlide(GNODrawer drawer, float slideOffset);

        /**
         * Called once when the drawer is completely opened
         *
         * @param drawer drawer that has opened
         */
        public void onDrawerOpened(GNODrawer drawer);

        /**
         * Called once when the drawer is completely closed
         *
         * @param drawer drawer that has closed
         */
        public void onDrawerClosed(GNODrawer drawer);
    }

    /**
     * Add a drawer listener
     *
     * @param listener listener
     */
    public void addListener(GNODrawerListener listener);

    /**
     * Remove a drawer listener
     *
     * @param listener listener
     */
    public void removeListener(GNODrawerListener listener);

    /**
     * Focus the GNO menu by searching for a certain item
     *
     * @param id item in the GNO menu to try and focus on.
     * @return true if it could focus on the menu item, false otherwise
     */
    public boolean focusOn(String id);

    /**
     * Resets Drawer Position
     */
    public void resetPosition();
}
