/*
 * Handles an Amazon-button click by building a dropdown menu, showing it under the action bar's
 * custom view at a fixed dimension-resource width, and closing the soft keyboard. The view's
 * context must be a BaseActivity, since it is cast to one. Picking an item hands its adapter id to
 * MenuItemSelectedUtil, then dismisses the menu. Dismissal from any cause unregisters the per-menu
 * configuration listener.
 */
package com.amazon.windowshop.genericclient.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.genericclient.dropdownmenu.DropdownMenuBaseAdapter;
import com.amazon.windowshop.ui.AmazonButtonClickManager;
import com.amazon.windowshop.ui.DropdownMenu;
import com.amazon.windowshop.util.MenuItemSelectedUtil;

public class ShowMenuAmazonButtonClickManager implements AmazonButtonClickManager {

    @Override
    public DropdownMenu onAmazonButtonClicked(View v) {
        final DropdownMenu menu = new DropdownMenu(v.getContext());

        final BaseActivity baseActivity = (BaseActivity) v.getContext();

        DropdownMenuBaseAdapter adapter = new DropdownMenuBaseAdapter(v.getContext());

        menu.setAdapter(adapter);
        // The same adapter supplies both the rows and the menu's height, so the height follows the
        // rows it shows.
        menu.setMenuHeightProvider(adapter);

        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's row id is narrowed to int, so ids must fit in int range.
                MenuItemSelectedUtil.onMenuItemSelected((int) id, baseActivity);

                // Turn off the activity transition animation
                baseActivity.overridePendingTransition(0, 0);

                // Dismissing also fires the dismiss listener below, which unregisters this menu's
                // configuration listener.
                menu.dismiss();
            }
        });

        // Each click registers a listener, dropped again when its menu is dismissed. A configuration
        // change dismisses an open menu so it does not stay over the old layout.
        final BaseActivity.OnConfigurationChangedListener configListener = new BaseActivity.OnConfigurationChangedListener() {
            @Override
            public void handleConfigurationChanged(Configuration newConfig) {
                if (menu.isShowing()) {
                    menu.dismiss();
                }
            }
        };
        baseActivity.registerConfigChangedListener(configListener);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unregistering here means the activity holds no listener for a closed menu.
                baseActivity.unregisterConfigChangedListener(configListener);
            }
        });

        menu.showWithCustomWidth(((Activity)v.getContext()).findViewById(R.id.action_bar_custom),
                (int) v.getResources().getDimension(R.dimen.amzn_button_dropdown_width));

        UIUtils.closeSoftKeyboard(v);

        // The menu is returned already showing, so the caller can keep it or dismiss it.
        return menu;
    }

}
