/*
 * Feeds a ListView with one row per wish list plus one trailing row for creating a new wish list.
 * getCount adds one to the list size, and isWishlistItem decides whether a position maps to a wish
 * list or to that trailing row, which getView uses to pick a cell builder. Both builders fill the
 * same inflated cell through setRowContents, which sets the title, its colour and the subtitle's
 * visibility. The context must be an Activity, because getView casts it to get the inflater.
 */
package com.amazon.windowshop.fling.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * This <code>WishListSelectorAdapter</code> is an internal ListView Adapter to allow for custom list cell rendering.
 * 
 */
public class WishListSelectorAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListList> mWishlists;

    /**
     * Only the context and the wish lists are stored; the two resource ids are not kept.
     */
    public WishListSelectorAdapter(Context context, int resource, int textViewResourceId, List<ListList> wishlists) {
        this.mContext = context;
        this.mWishlists = wishlists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewResourceId = R.layout.wp_wishlist_picker_cell;

        // Every row uses one layout, so a recycled view of either kind can be refilled as is.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) this.mContext).getLayoutInflater();
            convertView = inflater.inflate(viewResourceId, parent, false);
        }

        return isWishlistItem(position) ? getWishlistCell(position, convertView, parent) : getCreateWishlistCell(
                position, convertView, parent);
    }

    private View getCreateWishlistCell(int position, View convertView, ViewGroup parent) {
        Boolean hasLink = true;
        Resources resource = mContext.getResources();
        String label = resource.getString(R.string.wp_cell_create_wishlist);
        String typeLabel = "";

        setRowContents(convertView, label, typeLabel, hasLink);

        return convertView;
    }

    private View getWishlistCell(int position, View convertView, ViewGroup parent) {
        Boolean hasLink = false;
        ListList wishlist = this.mWishlists.get(position);
        String label = wishlist.getListTitle();
        String typeLabel = WishListUtils.getWishListTypeLabel(wishlist, mContext);

        setRowContents(convertView, label, typeLabel, hasLink);

        return convertView;
    }

    private void setRowContents(View convertView, String label, String typeLabel, Boolean hasLink) {
        TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
        titleTextView.setText(label);

        Resources resources = mContext.getResources();
        titleTextView.setTextColor(hasLink ? resources.getColor(R.color.wp_cell_link_color) : resources
                .getColor(R.color.wp_cell_title_color));

        // Load the sub title and show/hide it
        TextView subtitleTextView = (TextView) convertView.findViewById(R.id.subtitleTextView);
        // The create row always passes an empty type label, so its subtitle is hidden; wish list
        // rows hide it only when their type label is empty.
        if (typeLabel.length() == 0) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setText(typeLabel);
            subtitleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        int count = 0;

        // The number of item 'Create New Wishlist' + wishlists
        count = mWishlists == null ? 0 : mWishlists.size();
        // The extra row is the create row, so a null or empty list still gives one row; three
        // lists give four rows, positions 0 to 2 for lists and 3 for the create row.
        count++;

        return count;
    }

    @Override
    public Object getItem(int p) {
        // For the create row the boxed position is returned instead of a ListList.
        return isWishlistItem(p) ? mWishlists.get(p) : p;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    private boolean isWishlistItem(int position) {
        // A null list makes every position the create row.
        return this.mWishlists != null && this.mWishlists.size() > position;
    }
}
