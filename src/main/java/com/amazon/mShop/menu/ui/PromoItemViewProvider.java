package com.amazon.mShop.menu.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A view provider for the promo items
 */
public class PromoItemViewProvider {
    // Tag for logging purposes
    public static final String TAG = PromoItemViewProvider.class.getSimpleName();


    /**
     * Generate the view for the promo menu item
     * @param convertView               recycled view
     * @param parent                    parent view group
     * @param data                      data source
     * @param imagePrefetcherService    an image service used to fetch the image resource.
     * @return                          the promo menu item view
     */
    public static View getView(View convertView, ViewGroup parent, Object data, ImagePrefetcherService imagePrefetcherService) {
        // The data object must be an Item; anything else fails here with a ClassCastException.
        Item menuItem = (Item) data;

        PromoItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.anp_promo_menu_item, parent, false);

            holder = new PromoItemViewHolder();
            holder.upperBorder = convertView.findViewById(R.id.anp_drawer_item_upper_border);
            holder.promoSlot = convertView.findViewById(R.id.drawer_item_promo);
            holder.lowerBorder = convertView.findViewById(R.id.anp_drawer_item_lower_border);
            convertView.setTag(holder);
        } else {
            holder = (PromoItemViewHolder) convertView.getTag();
        }

        // Setting the background image
        String imageUrl = menuItem.getImageUrl();
        // These values are copied into finals so the anonymous Target can use them, and they are
        // read now from this item.
        final boolean showUpperBorder = menuItem.getShowUpperBorder();
        final boolean showLowerBorder = menuItem.getShowLowerBorder();
        final String a11yLabel = menuItem.getA11yLabel();

        final PromoItemViewHolder viewHolder = holder;
        viewHolder.promoSlot.setBackgroundDrawable(null);
        viewHolder.promoSlot.setContentDescription(null);
        viewHolder.upperBorder.setVisibility(View.GONE);
        viewHolder.lowerBorder.setVisibility(View.GONE);

        // The background, accessibility label and borders are applied only when the bitmap
        // arrives. On prepare or on failure, the view stays cleared.
        Target target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Do nothing
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (viewHolder.target != this) {
                    return;
                }
                // The loaded bitmap becomes the slot's background through a selector built by
                // PromoSlotUtil.
                GNOUtils.setBackgroundDrawable(PromoSlotUtil.makePromoSlotSelector(GNOUtils.bitmapToDrawable(bitmap)), viewHolder.promoSlot);
                // Adding the content description
                if (!Strings.isNullOrEmpty(a11yLabel)) {
                    viewHolder.promoSlot.setContentDescription(a11yLabel);
                }

                if (showUpperBorder) {
                    viewHolder.upperBorder.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.upperBorder.setVisibility(View.GONE);
                }

                if (showLowerBorder) {
                    viewHolder.lowerBorder.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lowerBorder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Do nothing
            }
        };

        viewHolder.target = target;
        // The view is returned at once, and the image and borders show up when the callback runs.
        imagePrefetcherService.getImageDrawable(imageUrl, target);

        return convertView;
    }

    private static class PromoItemViewHolder {
        View upperBorder;
        View promoSlot;
        View lowerBorder;
        Target target;
    }
}
