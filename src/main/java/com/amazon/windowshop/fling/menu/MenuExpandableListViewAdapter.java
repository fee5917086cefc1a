/*
 * Supplies the Fling menu rows from a header title list and a title-to-rows map. Both are the same
 * objects the menu view builds and mutates, so notifyDataSetChanged is enough to show their
 * changes. Headers show an arrow only when they have children, and are greyed according to
 * DataSourceWrapper's current state. The wish-list rows of group 0 draw a radio indicator matched
 * against the current wish list id. Each drawn row writes its view and selected flag back into its
 * row data, so the menu can toggle it later without a full redraw.
 */
package com.amazon.windowshop.fling.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.widget.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;

public class MenuExpandableListViewAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
{
    private Context mContext;
    private List<String> mListDataHeader; // header titles
    private HashMap<String, List<MenuChangeWishListData>> mListDataChild;
    /**
     * Text colour and typeface taken from the first child row drawn. They undo the bold create-new
     * styling when a recycled view is reused for a wish-list row.
     */
    private ColorStateList mDefaultChildTextColors;
    private Typeface mDefaultChildTypeface;

    public MenuExpandableListViewAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<MenuChangeWishListData>> listChildData)
    {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Looks the rows up by header title, so this is only valid for a group that has an entry
        // in the map.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * convertView may be recycled from the other kind of row, so each branch sets every property
     * the other branch changes. The create-new row hides the indicator and turns bold in its own
     * colour. Wish-list rows restore the saved defaults and get their radio state.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        MenuChangeWishListData childData = (MenuChangeWishListData) getChild(groupPosition, childPosition);
        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fling_menu_second_level_item, null);
        }

        TextView childTextTitle = (TextView) convertView
                .findViewById(R.id.fling_menu_second_level_item_text);
        // Captured once, before any styling is applied to the view, so the values are the layout
        // defaults.
        if (mDefaultChildTextColors == null)
        {
            mDefaultChildTextColors = childTextTitle.getTextColors();
            mDefaultChildTypeface = childTextTitle.getTypeface();
        }
        String childText = childData.getMenuItemLabelText();
        childTextTitle.setText(childText);

        TextView childSubTextTitle = (TextView) convertView
                .findViewById(R.id.fling_menu_second_level_sub_item_text);
        String childSubText = childData.getMenuItemLabelSubText();
        childSubTextTitle.setText(childSubText);

        GroupSection section = getGroupSection(groupPosition);
        ImageView indicator = (ImageView) convertView.findViewById(R.id.fling_menu_second_level_item_indicator);
        if (section == GroupSection.Filter)
        {
            // Hides the indicator of the "Create New Wish List" menu item
            if (isLastChild)
            {
                indicator.setVisibility(View.GONE);
                convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.fling_menu_second_level_item_background));
                
                // Set color of Create New Wish List
                childTextTitle.setTextColor(mContext.getResources().getColor(R.color.fling_menu_item_wishlist_create_new));
                childTextTitle.setTypeface(null, Typeface.BOLD);
            }
            else
            {
                childTextTitle.setTextColor(mDefaultChildTextColors);
                childTextTitle.setTypeface(mDefaultChildTypeface);
                DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
                ListList selectedWishList = dataSource.getCurrentWishList();
                ListList childWishList = childData.getWishList();

                // Rows match by list id rather than by object, so a freshly fetched copy of the
                // current list still counts as selected. With no current list, nothing is
                // selected.
                boolean selected = ((selectedWishList != null) && (childWishList != null) &&
                        selectedWishList.getListId().equals(childWishList.getListId()));
                toggleRadioBoxIndicator(convertView, mContext, selected);

                // Storing the view lets selectWishListItem restyle this row directly, and the flag
                // is overwritten on every draw to follow the data source.
                childData.setChildView(convertView);
                childData.setIsSelected(selected);
            }
        }
        return convertView;
    }

    /**
     * Shows the indicator, then sets either the filled radio with the selected background or the
     * empty radio with the normal background. A null view, or one without the indicator, is
     * ignored.
     */
    public static void toggleRadioBoxIndicator(View childView, Context context, boolean selected)
    {
        if (childView != null)
        {
            // Show the radio button and set its state
            ImageView indicator = (ImageView) childView.findViewById(R.id.fling_menu_second_level_item_indicator);
            if (indicator != null)
            {
                indicator.setVisibility(View.VISIBLE);
                indicator.setImageDrawable(context.getResources().getDrawable(selected ? R.drawable.fling_radiobox_filled : R.drawable.fling_radiobox));
                if (selected)
                {
                    childView.setBackgroundDrawable(context.getResources().getDrawable( R.color.fling_menu_second_level_item_background_selected));
                    indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.fling_radiobox_filled));

                }
                else
                {
                    childView.setBackgroundDrawable(context.getResources().getDrawable(R.color.fling_menu_second_level_item_background));
                    indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.fling_radiobox));
                }
            }
        }
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition)
    {
        // Returns 0 for any header without a row list. That covers every header except group 0,
        // and group 0 too until the wish lists arrive.
        int size = 0;
        List<MenuChangeWishListData> entries = mListDataChild.get(mListDataHeader.get(groupPosition));
        if (entries != null)
        {
            size = entries.size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mListDataHeader.get(groupPosition);
    }

    private enum GroupSection
    {
        Filter, 
        Unknown,
    }

    private GroupSection getGroupSection(int groupPosition)
    {
        // Only group 0 is the wish-list section whose rows get radio indicators.
        return (groupPosition == 0) ? GroupSection.Filter :
            GroupSection.Unknown;
    }

   @Override
    public int getGroupCount()
    {
        return mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Gets the view of group header list
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fling_menu_first_level_item, null);
        }

        TextView menuItemTitle = (TextView) convertView.findViewById(R.id.fling_menu_first_level_item_text);
        menuItemTitle.setText(headerTitle);

        ImageView indicator = (ImageView) convertView.findViewById(R.id.fling_menu_first_level_item_indicator);
        // The arrow appears only for headers with children, pointing up while expanded and down
        // otherwise.
        if (this.getChildrenCount(groupPosition) <= 0)
        {
            indicator.setVisibility(View.GONE);
        }
        else
        {
            indicator.setVisibility(View.VISIBLE);
            if (isExpanded)
                indicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fling_arrow_up));
            else
                indicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fling_arrow_down));
        }

        // The enabled state is recomputed on every bind, because convertView may have been greyed
        // for another header.
        updateMenuItemEnabled(convertView, mContext, groupPosition);
        return convertView;
    }

    public static void updateMenuItemEnabled(View childView, Context context, int groupPosition)
    {
        // The title is reset to black and enabled first, because a recycled view may still carry
        // the greyed state. It is then greyed for group 0 when no wish list is current, or for
        // group 1 when there are no items.
        TextView textTitle = (TextView) childView.findViewById(R.id.fling_menu_first_level_item_text);
        if (textTitle != null)
        {
            textTitle.setTextColor(context.getResources().getColor(R.color.amazon_black));
            textTitle.setEnabled(true);

            // Disable the Change your WishList menu in local mode
            if (groupPosition == 0)
            {
                DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
                if (dataSource.getCurrentWishList() == null)
                {
                    textTitle.setTextColor(context.getResources().getColor(R.color.amazon_light_gray));
                    textTitle.setEnabled(false);
                }
            }

            // Disable the Clear menu option if current WishList is empty
            // works for both local and server mode
            if (groupPosition == 1)
            {
                DataSourceWrapper dataSource = DataSourceWrapper.getInstance();
                if (dataSource.getTotalItemCount() <= 0)
                {
                    textTitle.setTextColor(context.getResources().getColor(R.color.amazon_light_gray));
                    textTitle.setEnabled(false);
                }
            }
        }
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, and group 0's rows are rebuilt on each fetch, so they are
        // reported as unstable.
        return false;
    }
}
