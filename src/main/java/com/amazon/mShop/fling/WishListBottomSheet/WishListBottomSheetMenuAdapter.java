/*
 * Turns WishListBottomSheetMenuItem objects into the rows of the wish list bottom sheet menu. The
 * constructor reads the two left paddings and the regular text size from resources once. getView
 * then reuses or inflates a row and fills its icon, main text, subtext and subtitle from the item
 * at that position. It styles the row either as a title (title padding, title text size, disabled)
 * or as a regular entry (regular padding, icon-dependent text padding, SP text size, enabled).
 */
package com.amazon.mShop.fling.WishListBottomSheet;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.R;

import java.util.List;

/**
 *Customised ArrayAdapter to provide items for Wish List Bottom Sheet menu
 */
public class WishListBottomSheetMenuAdapter extends ArrayAdapter<WishListBottomSheetMenuItem> {

    private Context mContext;
    /**
     * Integer resource that is applied with COMPLEX_UNIT_SP, and only to regular rows; title rows
     * read their own size on each getView call.
     */
    private final int mMainTextSize; // in SP
    private int mLeftPaddingForTitleItem;
    private int mLeftPaddingForRegularItem;

    public WishListBottomSheetMenuAdapter(final Context context, final List<WishListBottomSheetMenuItem> listItems) {
        // The layout resource id is -1 because getView is overridden and inflates its own layout,
        // so the base class never uses that id.
        super(context, -1, listItems);
        mLeftPaddingForTitleItem = 0;
        mLeftPaddingForRegularItem = 0;
        mContext = context;
        final Resources resources = mContext.getResources();
        // getDimension returns pixels as a float, and the cast truncates it; for example, 16.75 px
        // becomes 16.
        mLeftPaddingForTitleItem = (int)resources.getDimension(R.dimen.wlbs_title_item_padding_left);
        mLeftPaddingForRegularItem = (int)resources.getDimension(R.dimen.wlbs_regular_item_padding_left);
        mMainTextSize = resources.getInteger(R.integer.wlbs_menu_item_main_text_size);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row keeps the state of whatever item it showed before, so every visibility,
        // padding, text size and enabled flag below is set on both branches.
        View itemView = convertView;
        //inflate the view
        if (itemView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.wish_list_bottom_sheet_menu_item, null);
        }
        //populate the view
        final WishListBottomSheetMenuItem item = getItem(position);
        final Resources resources = mContext.getResources();
        final ImageView icon = (ImageView) itemView.findViewById(R.id.wlbs_menu_item_icon);
        // Visibility is reset in both branches, so a recycled row whose earlier item had an icon
        // cannot keep showing it.
        if (item.getIcon() != null) {
            icon.setImageDrawable(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // main item text view
        final TextView mainText = (TextView)itemView.findViewById(R.id.wlbs_menu_item_main_text);
        mainText.setText(item.getMainText());

        // main item sub text view
        final TextView subText = (TextView)itemView.findViewById(R.id.wlbs_menu_item_subtext);
        // Set without a null check; header and "create a list" items pass null subtext, which
        // leaves the view empty.
        subText.setText(item.getSubText());

       // main item sub title text view
        final TextView subTitle = (TextView)itemView.findViewById(R.id.wlbs_menu_item_subtitle);
        // A null subtitle collapses the view with GONE, so it takes no space in the row.
        if (item.getSubTitle() != null) {
            subTitle.setText(item.getSubTitle());
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        //decide on the padding, styling and whether the item is enabled based on title or regular item
        if (item.isTitle()) {
            itemView.setPadding(mLeftPaddingForTitleItem, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
            mainText.setPadding(0, mainText.getPaddingTop(), mainText.getPaddingRight(), mainText.getPaddingBottom());
            // The one-argument setTextSize interprets the value in SP, so both row kinds end up
            // with SP sizes.
            mainText.setTextSize(resources.getInteger(R.integer.wlbs_menu_item_title_text_size));
            itemView.setEnabled(false); //to prevent highlight on touch for title items.
        } else {
            itemView.setPadding(mLeftPaddingForRegularItem, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
            //when there is no icon, change the padding so the text aligns properly
            if (item.getIcon() == null) {
                // With no icon the text gets zero left padding, so it starts where the icon would
                // have been.
                mainText.setPadding(0, mainText.getPaddingTop(), mainText.getPaddingRight(), mainText.getPaddingBottom());
            } else {
                final int leftPadding = (int)(resources.getDimension(R.dimen.wlbs_menu_item_main_text_padding_left));
                mainText.setPadding(leftPadding, mainText.getPaddingTop(), mainText.getPaddingRight(), mainText.getPaddingBottom());
            }
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMainTextSize);
            // Re-enabled explicitly because a recycled view may have been a disabled title row.
            itemView.setEnabled(true);
        }

        return itemView;
    }

}
