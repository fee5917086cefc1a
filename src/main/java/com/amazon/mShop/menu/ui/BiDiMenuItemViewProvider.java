/*
 * Builds or rebinds the row view for a regular menu item from an Item. A new row is inflated only
 * when no recycled view is given, and its child views are cached in an ItemViewHolder stored as
 * the view's tag. Every later call sets each property again: label, optional weblab text size, sub
 * text, arrow, icon and content description. This is needed because a recycled row still shows the
 * previous item's state. The icon goes at the end or the start depending on the item's placement,
 * and the row and icon paddings are adjusted to match.
 */
package com.amazon.mShop.menu.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.base.Strings;

/**
 * A view provider for the menu items
 */
public class BiDiMenuItemViewProvider {

    /**
     * Generate the view for the regular menu item
     * @param convertView   recycled view
     * @param parent        parent view group
     * @param data          data source
     * @return              the regular menu item view
     */
    public static View getView(View convertView, ViewGroup parent, Object data) {
        // The data must be an Item; any other type fails this cast with a ClassCastException.
        Item menuItem = (Item) data;

        ItemViewHolder holder;
        // A recycled convertView must have been built by this method, because the holder is read
        // back from its tag and cast.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.anp_menu_item, parent, false);

            holder = new ItemViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.drawer_item_title);
            holder.subText = (TextView) convertView.findViewById(R.id.drawer_item_sub_text);
            holder.arrow = (ImageView) convertView.findViewById(R.id.drawer_arrow);
            holder.icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
            holder.startIcon = (ImageView) convertView.findViewById(R.id.drawer_icon_start);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Setting the menu item label
        holder.text.setText(menuItem.getText());
        // When the font-size weblab is on, the label size is replaced with a dimension already in
        // pixels, hence COMPLEX_UNIT_PX.
        if(isMenuItemFontSizeWeblabEnabled()) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    convertView.getResources().getDimension(R.dimen.gno_new_menu_item_text_size_experiment));
        }

        // Setting the sub text below the menu item label
        if (Strings.isNullOrEmpty(menuItem.getSubText())) {
            holder.subText.setVisibility(View.GONE);
        } else {
            holder.subText.setText(menuItem.getSubText());
            holder.subText.setVisibility(View.VISIBLE);
        }

        // Setting a submenu icon
        if (Strings.isNullOrEmpty(menuItem.getUri())) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        // Setting an icon
        String iconUrl = menuItem.getIconImageName();
        Integer iconId = menuItem.getIconImageId();
        IconPlacement placement = menuItem.getIconPlacement();

        // Both placements share this start inset: with no start icon it pads the whole row, and
        // with one the icon plus its paddings fill it.
        int menuItemPaddingStart = convertView.getResources().getDimensionPixelSize(R.dimen.gno_new_menu_item_padding_start);

        LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.anp_drawer_item);

        // Placements other than RIGHT and LEFT, including null, skip this block, so icons and
        // paddings keep whatever the last bind set.
        if (placement == IconPlacement.RIGHT) {
            // An icon name takes precedence over a resource id; with neither, the end icon is
            // hidden.
            if (!Strings.isNullOrEmpty(iconUrl)) {
                // Setting a submenu icon from the marketplace resources by name.
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(ShopKitProvider.getService(MarketplaceResources.class)
                        .getDrawable(iconUrl, null));
            } else if (iconId != null) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(parent.getContext().getResources().getDrawable(iconId));
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // We set start icon to GONE to avoid showing the wrong icon. When this view is reused, it might
            // show downloaded icon.
            holder.startIcon.setVisibility(View.GONE);

            // Start icon padding is cleared and the row's start inset restored, since a LEFT bind
            // may have set the row's start padding to zero.
            holder.startIcon.setPaddingRelative(0, 0, 0, 0);
            itemLayout.setPaddingRelative(menuItemPaddingStart,
                    itemLayout.getPaddingTop(),
                    itemLayout.getPaddingEnd(),
                    itemLayout.getPaddingBottom());
        } else if (placement == IconPlacement.LEFT) {
            // Start padding, icon width and end padding always add up to menuItemPaddingStart. For
            // example, inset 21, width 16 and icon padding start 4 give a half gap of 2 and a
            // remainder of 1. That makes the start 2+4=6 and the end 2+1-4=-1, and 6+16-1=21, so
            // the label lines up with rows that have no icon.
            int menuItemStartIconWidth = convertView.getResources().getDimensionPixelSize(R.dimen.gno_new_menu_item_start_icon_width);
            // We need to adjust the spacing since the padding value might
            // not divisible by 2
            int startSpacingAdjustment =
                    (menuItemPaddingStart - menuItemStartIconWidth)
                            / 2;
            int endSpacingAdjustment =
                    startSpacingAdjustment
                            + ((menuItemPaddingStart - menuItemStartIconWidth) % 2)
                            - convertView.getResources().getDimensionPixelSize(
                                    R.dimen.gno_new_menu_item_start_icon_padding_start);

            int startPaddingStart = startSpacingAdjustment
                    + convertView.getResources().getDimensionPixelSize(R.dimen.gno_new_menu_item_start_icon_padding_start);

            // Top padding is the bottom value negated, so the two vertical paddings cancel out in
            // the icon's total height.
            int startPaddingTop = convertView.getResources().getDimensionPixelSize(R.dimen.gno_new_menu_item_start_icon_padding_bottom) * -1;

            int startPaddingBottom = convertView.getResources().getDimensionPixelSize(R.dimen.gno_new_menu_item_start_icon_padding_bottom);

            if (!Strings.isNullOrEmpty(iconUrl)) {
                // Setting a submenu icon from the marketplace resources by name.
                holder.startIcon.setPaddingRelative(
                        startPaddingStart,
                        startPaddingTop,
                        endSpacingAdjustment,
                        startPaddingBottom);
                // The row's own start padding drops to zero because the icon and its paddings now
                // fill the inset.
                itemLayout.setPaddingRelative(
                        0,
                        itemLayout.getPaddingTop(),
                        itemLayout.getPaddingEnd(),
                        itemLayout.getPaddingBottom());
                holder.startIcon.setVisibility(View.VISIBLE);
                holder.startIcon.setImageDrawable(ShopKitProvider.getService(MarketplaceResources.class)
                        .getDrawable(iconUrl, null));
            } else if (iconId != null) {
                holder.startIcon.setPaddingRelative(
                        startPaddingStart,
                        startPaddingTop,
                        endSpacingAdjustment,
                        startPaddingBottom);
                itemLayout.setPaddingRelative(
                        0,
                        itemLayout.getPaddingTop(),
                        itemLayout.getPaddingEnd(),
                        itemLayout.getPaddingBottom());
                holder.startIcon.setVisibility(View.VISIBLE);
                holder.startIcon.setImageDrawable(parent.getContext().getResources().getDrawable(iconId));
            } else {
                // With no icon name or id, the row falls back to the plain inset, the same as a
                // RIGHT item.
                holder.startIcon.setVisibility(View.GONE);
                holder.startIcon.setPaddingRelative(0, 0, 0, 0);
                itemLayout.setPaddingRelative(menuItemPaddingStart,
                        itemLayout.getPaddingTop(),
                        itemLayout.getPaddingEnd(),
                        itemLayout.getPaddingBottom());
            }
            // We set end icon to GONE to avoid showing the wrong icon. When this view is reused, it might
            // show downloaded icon.
            holder.icon.setVisibility(View.GONE);
        }

        // Adding the content description
        String contentDescription = menuItem.getA11yLabel();
        // A content description is set when the item has a non-empty accessibility label, and cleared otherwise.
        if (!Strings.isNullOrEmpty(contentDescription)) {
            holder.text.setContentDescription(contentDescription);
        } else {
            // Clearing it stops a recycled row from announcing the previous item's label.
            holder.text.setContentDescription(null);
        }

        return convertView;
    }

    /**
     * Caches one inflated row's child views so rebinding skips repeated findViewById lookups.
     */
    private static class ItemViewHolder {
        TextView text;
        TextView subText;
        ImageView arrow;
        ImageView icon;
        ImageView startIcon;
    }

    /**
     * Uses the beta weblab id when GNOUtils reports a beta build; only treatment T1, in any letter
     * case, counts as enabled.
     */
    private static boolean isMenuItemFontSizeWeblabEnabled() {
        int conditionFeatureId = R.id.MENU_ITEM_FONT_SIZE;
        if (GNOUtils.isBeta()) {
            conditionFeatureId = R.id.MENU_ITEM_FONT_SIZE_BETA;
        }

        return "T1".equalsIgnoreCase(
                Weblabs.getWeblab(conditionFeatureId).triggerAndGetTreatment());
    }
}
