/*
 * Backs the wish list picker ListView: positions below the list size show a wish list's title and
 * type label, and one extra last position shows the Create new list row. getCount adds that row,
 * isWishlistItem decides each position's kind, and getView inflates or reuses a single cell layout
 * and fills it through setRowContents. That method sets every visibility each time, so a recycled
 * row never keeps the other kind's state.
 */
package com.amazon.mShop.fling.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.R;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * Adapter class for populating the wishlist picker.  Implements custom functionality such as
 * viewing the list type, and the "Create new list" cell.
 */
public class WishListSelectorAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListList> mWishlists;

	/**
	 * resource and textViewResourceId are not used; objects is kept by reference, so later changes
	 * to it appear after notifyDataSetChanged.
	 */
	public WishListSelectorAdapter(Context context, int resource, int textViewResourceId, List<ListList> objects) {
		mContext = context;
		mWishlists = objects;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		if (rowView == null) {
			// The cast requires mContext to be an Activity.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.wp_wishlist_picker_cell, parent, false);
		}

		return isWishlistItem(position) ? getWishlistCell(position, rowView, parent)
				: getCreateWishlistCell(position, rowView, parent);
	}

	// Handles the "Create new list" cell separately
	private View getCreateWishlistCell(int position, View rowView, ViewGroup parent) {
		setRowContents(rowView, mContext.getResources().getString(R.string.wp_cell_create_wishlist), "", true);

		return rowView;
	}

	// Handles the all other list cells separately
	private View getWishlistCell(int position, View rowView, ViewGroup parent) {
		ListList wish_list = mWishlists.get(position);
		String title = wish_list.getListTitle();
		String subtitle = WishListUtils.getWishListTypeLabel(wish_list, mContext);

		setRowContents(rowView, title, subtitle, false);
		return rowView;
	}

	private void setRowContents(View rowView, String title, String subtitle, Boolean isCreateNewWishList) {
		TextView titleView = (TextView) rowView.findViewById(R.id.titleTextView);
		titleView.setText(title);
		Resources resource = mContext.getResources();
		titleView.setTextColor(resource.getColor(R.color.wp_cell_title_color));

		TextView subtitleView = (TextView) rowView.findViewById(R.id.subtitleTextView);

		// The create row passes an empty subtitle, so its subtitle view is hidden.
		if (subtitle.length() == 0) {
			subtitleView.setVisibility(View.GONE);
		} else {
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(View.VISIBLE);
		}
		
		//Setting the indicator for create new list
		ImageView createNewListIndicator = (ImageView) rowView.findViewById(R.id.create_new_list_indicator);
		
		if (isCreateNewWishList) {	
			createNewListIndicator.setVisibility(View.VISIBLE);
		}
		else {
			createNewListIndicator.setVisibility(View.GONE);
		}	
	}

	@Override
	public int getCount() {
		// A null list gives 1, only the create row; three lists give 4, with position 3 as the
		// create row.
		int count = (mWishlists == null) ? 0 : mWishlists.size();
		//Ensuring that create new list is given an index
		count++;
		
		return count;
	}

	@Override
	public Object getItem(int pos) {
		// The create row has no ListList, so its position is returned as an Integer instead.
		return isWishlistItem(pos) ? mWishlists.get(pos) : (Object) Integer.valueOf(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	private boolean isWishlistItem(int pos) {
		// With a null list this is false for every position, so each position is the create row.
		return ((mWishlists != null) && (mWishlists.size() > pos));
	}
}
