package com.amazon.windowshop.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.net.json.BrowseData;

/**
 * An ArrayAdapter extension which provides views for ArrayAdapter containing BrowseCategory items.
 */
public class BrowseDropdownMenuListAdapter extends ArrayAdapter<BrowseCategory> {

    public BrowseDropdownMenuListAdapter(Context context, int textViewResourceId, BrowseCategories objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView browseCategoryView = null;

        // Every BrowseCategory is BrowseData, so this holds for any non-null item.
        if (getItem(position) instanceof BrowseData) {
            // Try to reuse the view if possible
            if (!(convertView instanceof TextView)) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                browseCategoryView = (TextView) inflater.inflate(R.layout.browse_list_item_view, null);
            } else {
                browseCategoryView = (TextView) convertView;
            }

            // Get the category at the current position from the backing array of data
            BrowseCategory category = getItem(position);

            // Update the view
            browseCategoryView.setText(category.getName());
        }
        return browseCategoryView;
    }
}
