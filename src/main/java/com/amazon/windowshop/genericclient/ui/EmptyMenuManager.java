/*
 * Implements the menu interface with no behavior: both prepare and item-selected callbacks report
 * false, and inflate adds no items to the given menu.
 */
package com.amazon.windowshop.genericclient.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.ui.MenuManager;

public class EmptyMenuManager  implements MenuManager {
    @Override
    public boolean onPrepareOptionsMenu(Menu menu, BaseActivity activity) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item, BaseActivity activity) {
        return false;
    }

    @Override
    public void inflate(Menu menu, Activity activity) {
        // nothing
    }
}
