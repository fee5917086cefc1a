/*
 * Shows a focusable dropdown popup listing browse categories and navigates to the one tapped.
 * setBrowseData installs the adapter and a click listener that hands the category to
 * BrowseActivity and then dismisses the popup. show places the popup under an anchor view,
 * centered on the screen and stretched down to near the bottom of the root view.
 */
package com.amazon.windowshop.browse;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.net.json.BrowseData;

/**
 * BrowseMenu allows users to jump to another browse path.
 */
public class BrowseMenu extends PopupWindow {

	private final Context mContext;
	private final ListView mBrowseListView;

	public BrowseMenu(Context context) {
		super(context);
		mContext = context;
		mBrowseListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.browse_menu, null);
		setContentView(mBrowseListView);
		// An empty BitmapDrawable gives the popup a background; PopupWindow relies on one to react
		// to outside touches and the back key, so removing it can stop taps outside from closing
		// the menu.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void hide() {
		this.dismiss();
	}

	public void show(View anchor) {

		int[] ffHeaderLoc = new int[2];
		anchor.getLocationInWindow(ffHeaderLoc);

		/*
		 * The BrowseMenu is 70% of the portrait width, centered horizontally
		 * on the screen.
		 */
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		final int screenWidth = display.getWidth();
		final int width = UIUtils.getPercentageOfPortraitWidth(0.7f, mContext);
		// Fills the space below the anchor less a 10 px gap: a 1280 px root with the anchor at
		// y=100 and 60 px tall gives 1280-100-60-10 = 1110.
		final int height = anchor.getRootView().getHeight() - ffHeaderLoc[1] - anchor.getHeight() - 10;

		// Start it just below the anchor
		final int xOffset = ((screenWidth - width) / 2) - ffHeaderLoc[0];
		// Dropdown offsets count from the anchor's left edge, so the anchor's x is subtracted to
		// center the menu: screen 800, menu 560 and anchor x 50 give (240/2)-50 = 70.
		showAsDropDown(anchor, xOffset, 1);

		// Resizes the already showing popup to the computed size; the constructor never sets one.
		update(width, height);
	}

	public void setBrowseData(BrowseCategories browseCategories) {
		mBrowseListView.setAdapter(new BrowseMenuListAdapter(mContext, R.layout.browse_list_item_view,
				browseCategories));
		mBrowseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrowseCategory cat = (BrowseCategory) parent.getItemAtPosition(position);
				// Navigates through the hosting BrowseActivity when there is one, otherwise
				// through the static load.
				if (mContext instanceof BrowseActivity) {
					((BrowseActivity) mContext).browseTo(mContext, cat);
				} else {
					BrowseActivity.load(mContext, cat);
				}

				BrowseMenu.this.dismiss();
			}

		});
	}

	private class BrowseMenuListAdapter extends ArrayAdapter<BrowseCategory> {

		public BrowseMenuListAdapter(Context context, int textViewResourceId,
				BrowseCategories objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = null;

			if (getItem(position) instanceof BrowseData) {
				// A recycled row is reused only when it is a TextView; otherwise a fresh row is
				// inflated without a parent.
				if (!(convertView instanceof TextView)) {
					view = (TextView) LayoutInflater.from(getContext()).inflate(
							R.layout.browse_list_item_view, null);
				} else {
					view = (TextView) convertView;
				}

				final BrowseCategory cat = getItem(position);
				view.setText(cat.getName());
			}

			return view;
		}

	}

}
