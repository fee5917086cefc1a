/*
 * Fills a dropdown menu with browse categories and, when one is tapped, opens that category and
 * then closes the menu.
 */
package com.amazon.windowshop.browse;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.DropdownMenu;

/**
 * Helper class that handles building the drop down menu with items specific to Browse
 */
public class BrowseMenuHelper {

    public static void populateDropdownMenu(final BrowseCategories browseCategories,
            final Context context, final DropdownMenu dropdownMenu) {
        dropdownMenu.setAdapter(new BrowseDropdownMenuListAdapter(context, R.layout.browse_list_item_view,
                browseCategories));
        dropdownMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter set above is backed by a BrowseCategories
                // list, which holds only BrowseCategory items.
                BrowseCategory browseCategory = (BrowseCategory) parent.getItemAtPosition(position);
                // Inside a BrowseActivity the category is opened on the current activity; any
                // other context goes through the static BrowseActivity.load.
                if (context instanceof BrowseActivity) {
                    ((BrowseActivity) context).browseTo(context, browseCategory);
                } else {
                    BrowseActivity.load(context, browseCategory);
                }
                // Dismissing after navigation means the menu closes on every tap.
                dropdownMenu.dismiss();
            }
        });
    }
}
