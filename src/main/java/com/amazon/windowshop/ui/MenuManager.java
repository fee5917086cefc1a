package com.amazon.windowshop.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.amazon.mShop.android.BaseActivity;

/**
 * This is a base interface for options menu implementations.
 *
 */
public interface MenuManager {

    /**
     * Let {@link Activity#onCreateOptionsMenu(Menu)} call inflate on the menu implementation.
     * Implementations will inflate and add their menu items.
     *
     * @param menu The menu to be inflated.
     * @param activity The options menu is attached to this Activity
     */
    void inflate(Menu menu, Activity activity);

    /**
     * Handles a click on the given menu item.
     *
     * @param menuItemId The clicked MenuItem.
     * @param activity The options menu is attached to this Activity
     *
     * @return boolean true if the item handled this call, false otherwise
     */
    boolean onOptionsItemSelected(MenuItem menuItemId,
            BaseActivity activity);

    /**
     * This is called right before menu is actually displayed.
     *
     * @param menu The menu that will be displayed.
     * @param activity The options menu is attached to this Activity
     *
     * @return boolean Return true if you want the menu to be displayed, false otherwise
     */
    boolean onPrepareOptionsMenu(Menu menu, BaseActivity activity);
}
