package com.amazon.pantry.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.pantry.R;
import com.amazon.pantry.util.Constants;

import org.json.JSONArray;

/**
 * Rows of the pantry flyout menu: one per menu item of the widget config, each item a JSON object
 * (see SearchWidgetFlyout) whose "title" is shown.
 */
public class FlyoutMenuAdapter extends BaseAdapter {

    private final JSONArray mMenuItems;

    public FlyoutMenuAdapter(JSONArray menuItems) {
        mMenuItems = menuItems;
    }

    @Override
    public int getCount() {
        return mMenuItems.length();
    }

    /**
     * The JSON object of the row; SearchWidgetFlyout reads its link, reftag and children.
     */
    @Override
    public Object getItem(int position) {
        return mMenuItems.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.pantry_flyout_menu_item, parent, false);
        }
        row.setText(mMenuItems.optJSONObject(position).optString(Constants.KEY_TITLE));
        return row;
    }
}
