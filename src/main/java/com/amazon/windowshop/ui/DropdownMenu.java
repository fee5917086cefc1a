/*
 * Shows an adapter-backed list in a popup window placed just below an anchor view. Callers set the
 * adapter and item click listener first, then call show or showWithCustomWidth. Both show methods
 * position the popup the same way: they left-align it with the anchor, or right-align it when it
 * would run past the root view's right edge. show sizes the height from the list items, while
 * showWithCustomWidth takes its height from an optional height provider. Both cap the height at
 * the space left below the anchor.
 */
package com.amazon.windowshop.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

/**
 * A dropdown menu backed by an adapter.
 */
public class DropdownMenu extends PopupWindow {

    /**
     * This is the root of the inflated layout, so any layout passed in must have a ListView as its
     * root or the cast fails.
     */
    protected final ListView mListView;
    protected final Context mContext;
    /**
     * Only showWithCustomWidth reads this. When it is null, that method gives the menu all the
     * space below the anchor.
     */
    private MenuHeightProvider mMenuHeightProvider;

    public DropdownMenu(final Context context) {
        this(context, R.layout.dropdown_menu);
    }

    public DropdownMenu(final Context context, final int layoutID) {
        super(context);
        mContext = context;
        // Outside touches plus focus let a tap outside the popup or the back key close it. An
        // empty bitmap drawable is set as the background for the same purpose.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        mListView = (ListView) LayoutInflater.from(mContext).inflate(layoutID, null);
        setContentView(mListView);
    }

    public final void setAdapter(final BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public final void show(final View anchor) {
        final int[] accessoryLocation = new int[2];
        anchor.getLocationInWindow(accessoryLocation);

        // Calculate width based on percentage of portrait window width.
        final int width = UIUtils.getPercentageOfPortraitWidth(0.4f, mContext);

        // Calculate x location.
        final int[] locationOnScreen = new int[2];
        anchor.getLocationInWindow(locationOnScreen);
        // For example, with a width of 300, anchor x 900, anchor width 100 and root width 1000:
        // 900 + 300 > 1000, so x = 900 + 100 - 300 = 700, and the menu's right edge lines up with
        // the anchor's.
        final int xLocation = locationOnScreen[0] + width > anchor.getRootView().getWidth() ? (locationOnScreen[0]
            + anchor.getWidth() - width)
            : locationOnScreen[0];

        // Calculate y location.
        final int yLocation = locationOnScreen[1];

        // Calculate height based on number of items and space available.
        final int spaceAvailable = anchor.getRootView().getHeight() - (yLocation + anchor.getHeight());
        // setAdapter must have been called before show, because the adapter is read here.
        final ListAdapter adapter = mListView.getAdapter();
        int totalHeight = 0;
        final int numItems = adapter.getCount();
        if (numItems > 0) {
            // Only the first item is measured, so every row is taken to have its height. For
            // example, a 48 px row with a 2 px divider gives 50 px, and 5 items give 250 px.
            final View listItem = adapter.getView(0, null, mListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int singleItemHeight = listItem.getMeasuredHeight() + mListView.getDividerHeight();
            totalHeight = singleItemHeight * numItems;
        }
        // With 250 px needed and only 180 px below the anchor, the popup gets 180 px and the list
        // scrolls. With no items the height is 0.
        final int height = Math.min(totalHeight, spaceAvailable);

        setWidth(width);
        setHeight(height);
        // The popup is placed at the anchor's bottom edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, xLocation, yLocation + anchor.getHeight());
    }

    public final void setMenuHeightProvider(final MenuHeightProvider menuHeightProvider) {
        mMenuHeightProvider = menuHeightProvider;
    }

    /**
     * Shows the menu below the anchor as show does, with the given width; the height is the height
     * provider's for that width, capped at the space below the anchor.
     */
    public final void showWithCustomWidth(final View anchor, final int width) {
        final int[] locationOnScreen = new int[2];
        anchor.getLocationInWindow(locationOnScreen);
        final int xLocation = locationOnScreen[0] + width > anchor.getRootView().getWidth()
            ? (locationOnScreen[0] + anchor.getWidth() - width) : locationOnScreen[0];
        // Unlike in show, yLocation here already includes the anchor height, so the space and the
        // popup position are both measured from the anchor's bottom.
        final int yLocation = locationOnScreen[1] + anchor.getHeight();
        final int spaceAvailable = anchor.getRootView().getHeight() - yLocation;
        setWidth(width);
        setHeight(mMenuHeightProvider == null ? spaceAvailable
            : Math.min(mMenuHeightProvider.getHeight(width), spaceAvailable));
        showAtLocation(anchor, Gravity.NO_GRAVITY, xLocation, yLocation);
    }
}
