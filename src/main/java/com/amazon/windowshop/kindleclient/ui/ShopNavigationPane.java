/*
 * A navigation pane that sends each menu item click to the shared menu selection handler and lets
 * other code remove its items by id. The constructor first installs the click listener and then
 * runs menu suppression, passing this pane in as the MenuItemRemover so suppression can call back
 * into removeItemWithId.
 */
package com.amazon.windowshop.kindleclient.ui;

import amazon.widget.NavigationPane;
import amazon.widget.NavigationPaneMenu;
import amazon.widget.NavigationPaneMenuItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.ui.MenuItemRemover;
import com.amazon.windowshop.ui.MenuItemSuppressor;
import com.amazon.windowshop.util.MenuItemSelectedUtil;

public class ShopNavigationPane extends NavigationPane implements MenuItemRemover {
    public ShopNavigationPane(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);

        this.setOnNavigationMenuItemClickListener(new NavigationPane.OnNavigationMenuItemClickListener() {
            @Override
            public boolean onNavigationMenuItemClick(final NavigationPaneMenuItem navPaneItem, final View v) {
                // The view's context is cast to BaseActivity, so the pane only works when hosted
                // by a BaseActivity; any other host throws ClassCastException on the first click.
                final BaseActivity activity = (BaseActivity) v.getContext();
                // The item id comes back as a long and is narrowed to int for the shared handler.
                final int id = (int) navPaneItem.getItemId();
                MenuItemSelectedUtil.onMenuItemSelected(id, activity);
                // Returning true reports the click as handled.
                return true;
            }
        });
        // This runs after the listener is set up, so items removed here never reach the handler.
        MenuItemSuppressor.suppressMenuItems(context, this);
    }

    @Override
    public final void removeItemWithId(int id) {
        final NavigationPaneMenu menu = this.getMenu();
        menu.removeItemWithId(id);
    }

}
