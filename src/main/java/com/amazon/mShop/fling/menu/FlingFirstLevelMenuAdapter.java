/*
 * Renders each FlingMenuItem as a row of the first-level Fling menu. getView reuses a recycled row
 * when one is offered and inflates the row layout otherwise. It then sets the main text colour
 * from the item's selectable flag, shows the subtext as HTML or hides it, and toggles the divider.
 * Text colour and subtext padding are reset on every call, so a recycled row never keeps the look
 * of an earlier item. isEnabled follows the same selectable flag, so greyed rows also ignore
 * clicks.
 */
package com.amazon.mShop.fling.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.R;

import java.util.List;

/**
 * An implementation of {@link ArrayAdapter} to display first-level Fling menu items.
 */
public class FlingFirstLevelMenuAdapter extends ArrayAdapter<FlingMenuItem> {

    /**
     * Used to inflate rows and to look up colours and dimensions.
     */
    private Context mContext;
    /**
     * When true, the row at position 0 gets extra right padding on its subtext to leave room for
     * the menu image.
     */
    private boolean hasPicture;
    /**
     * Captured from the main text of the most recently inflated row, and used to restore the
     * normal colour on a recycled row that last showed a disabled item.
     */
    private ColorStateList mDefaultTextColors;
    /**
     * The layout's own right padding for the subtext, used to undo the wider padding that only row
     * 0 receives.
     */
    private int mSubTextRightPadding;

    /**
     * Creates the adapter to populate menu items.
     * @param aContext any context object
     * @param aMenuItems first level menu items to be displayed
     * @param hasPicture whether the first item leaves room for the menu image
     */
    public FlingFirstLevelMenuAdapter(Context aContext, List<FlingMenuItem> aMenuItems, boolean hasPicture) {
        // Passes -1 as the layout resource because getView inflates its own layout.
        super(aContext, -1, aMenuItems);
        mContext = aContext;
        this.hasPicture = hasPicture;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        // The default colour and padding are read here, before any per-item change is applied to
        // the new row.
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.fling_menu_first_level_item, null);
            mDefaultTextColors = ((TextView) itemView.findViewById(R.id.fling_menu_first_level_item_text)).getTextColors();
            mSubTextRightPadding = itemView.findViewById(R.id.fling_menu_first_level_item_subtext).getPaddingRight();
        }
        FlingMenuItem item = getItem(position);
        TextView mainText = (TextView) itemView.findViewById(R.id.fling_menu_first_level_item_text);
        // Both branches set the colour, because a recycled row may still show the disabled colour
        // of another item.
        if (!item.isSelectable()) {
            mainText.setTextColor(mContext.getResources().getColor(R.color.fling_menu_disabled_row_text_color));
        } else {
            mainText.setTextColor(mDefaultTextColors);
        }
        TextView subText = (TextView) itemView.findViewById(R.id.fling_menu_first_level_item_subtext);

        mainText.setText(item.getMainText());

        if (item.getSubText() != null) {
            subText.setVisibility(View.VISIBLE);
            subText.setText(Html.fromHtml(item.getSubText()), TextView.BufferType.SPANNABLE);
            // Example: with an image size of 48px and a margin of 8px, the right padding is 48 +
            // 8*2 = 64px, and top and bottom padding are set to 0.
            if ((hasPicture) && (position == 0)) {
                int subTextRightMargin =
                    mContext.getResources().getDimensionPixelSize(R.dimen.fling_menu_first_level_image_size) +
                    (mContext.getResources().getDimensionPixelSize(R.dimen.fling_menu_first_level_image_margin) * 2);
                subText.setPadding(subText.getPaddingLeft(), 0, subTextRightMargin, 0);
            } else {
                subText.setPadding(subText.getPaddingLeft(), subText.getPaddingTop(), mSubTextRightPadding, subText.getPaddingBottom());
            }
        } else {
            subText.setVisibility(View.GONE);
        }

        View divider = itemView.findViewById(R.id.fling_menu_divider);
        // The divider view may be absent from the layout, so each branch checks it for null.
        if (item.isDisplayDivider() && divider != null) {
            divider.setVisibility(View.VISIBLE);
        } else if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        return itemView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, since some items are not
        // selectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        FlingMenuItem item = getItem(position);
        return item.isSelectable();
    }
}
