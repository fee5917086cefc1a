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
 * The data adapter for the wish list picker UI.
 */
public final class WishListPickerAdapter extends BaseAdapter {

    /** The context that created this adapter instance.  */
    private Context mContext;

    /**
     * This is the data that we use to populate the UI.
     */
    private List<ListList> mWishlists;

    /**
     * Constructor.
     * 
     * @param context
     *              The context that creates this adapter instance.
     * @param resource Ignored
     * @param textViewResourceId Ignored
     * @param wishlists
     *              The wish lists data that is used to populate data for the UI.
     */
    public WishListPickerAdapter(Context context, int resource,
                    int textViewResourceId, List<ListList> wishlists) {
        // resource and textViewResourceId are not stored; only the context and the list are kept.
        // The list is held as given, so later changes to it show up on the next redraw.
        this.mContext = context;
        this.mWishlists = wishlists;
    }

    
    /**
     * Returns the view for the specified position. If the view has not been set up already, this
     * method sets up the view.
     * The view is then populated with data, for example, name and whether it is private, and so on. 
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View cellContent = convertView;

        // Set up a view to display, the first time this method is
        // called to display that cell.
        if (cellContent == null) {
            // mContext must be an Activity because the inflater comes from a cast. Any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // attachment to the ListView.
            cellContent = inflater.inflate(R.layout.wp_wishlist_picker_cell, parent, false);
        }
        // Positions 0 to size - 1 are wish lists and the one extra position is the create link.
        // Both branches rewrite every field, so a recycled cell keeps nothing from its last row.
        if (isWishlistItem(position)) {
            final ListList current = mWishlists.get(position);
            String title = current.getListTitle();
            Resources resource = mContext.getResources();
            String subtitle;
            if (current.getIsPrivate()) {
                subtitle = resource.getString(R.string.wp_cell_subtitle_private_wishlist);
            } else {
                subtitle = resource.getString(R.string.wp_cell_subtitle_public_wishlist);
            }

            // A default list gets the separator and the default label appended with single spaces.
            // A private default list therefore reads as private label, space, separator, space,
            // default label.
            if (current.getIsDefault()) {
                subtitle = subtitle + " " + resource.getString(R.string.wp_cell_subtitle_separator)
                                 + " "
                                 + resource.getString(R.string.wp_cell_subtitle_default_wishlist);
            }

            setRowContents(cellContent, title, subtitle, false);
        } else {
        	// The empty subtitle makes setRowContents hide the subtitle line for the create row.
        	setRowContents(cellContent, mContext.getResources().getString(R.string.wp_cell_create_wishlist), "", true);
        }
        return (cellContent);
    }

    /**
     * Change the contents of a single table cell.
     * 
     * @param cellContent
     *              View of the cell we're going to update.
     * @param title
     *              Title of wish list.
     * @param subtitle
     *              Subtitle of wish list.
     * @param showCreateLink
     *              True if the cell should become a "Create list" link.
     */
    private void setRowContents(View cellContent, final String title,
                    final String subtitle, Boolean showCreateLink) {

        // Update the title of the table cell.
        // First get the table cell's children to update
        // (title TextView, and subtitle TextView).
        TextView titleTextView = (TextView)cellContent.findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        
        Resources resource = mContext.getResources();
        int color;
        // The color is set on every call because a recycled cell may last have shown the other
        // kind of row.
        if (showCreateLink) {
            color = resource.getColor(R.color.wp_cell_link_color);
        } else {
            color = resource.getColor(R.color.wp_cell_title_color);
        }
        titleTextView.setTextColor(color);
        
        TextView subtitleTextView = (TextView)cellContent.findViewById(R.id.subtitleTextView);
        // Visibility is set in both branches so that a cell recycled from the create row, whose
        // subtitle was hidden, shows it again.
        if (subtitle.length() == 0) {

            // The subtitle for the table cell is empty, so
            // hide it.
            subtitleTextView.setVisibility(View.GONE);
        } else {
            
            // A valid subtitle has been presented, so let's show it.
            subtitleTextView.setText(subtitle);
            subtitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get the count of wish lists presented by this controller.
     * There's a "special" wish list added to the end of the list,
     * which presents a "Create new wish list" link for the user, so
     * we add 1.
     * @return
     *              The number of wish list objects in the wish list.
     */
    @Override
    public final int getCount() {
        // A null list counts as empty, so there is always at least one row. Three lists give a
        // count of 4, and null gives 1.
        return (mWishlists == null ? 0: mWishlists.size()) + 1;
    }

    /**
     * Returns the specified wish list object.
     * @param position
     * @return ListList at the specified position.
     */
    @Override
    public final Object getItem(int position) {
        // For the create row this returns the boxed position, not a ListList, so callers must
        // check the type before casting.
        return isWishlistItem(position) ? mWishlists.get(position) : position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    private boolean isWishlistItem(int position) {
    	// True only for positions below the list size. Every other position, and every position
    	// when the list is null, is the create row.
    	return (mWishlists != null && mWishlists.size() > position);
    }
}
