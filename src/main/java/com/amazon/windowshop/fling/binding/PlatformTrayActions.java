/*
 * Handles a click on a tray item. An item with product info opens its details page, tagged with
 * the caller's ref prefix joined to the product's own ref tag. A text-only item opens the wish
 * list and carries the current list id when there is one. A click with any null argument, or on an
 * item that is neither kind, does nothing.
 */
package com.amazon.windowshop.fling.binding;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.tray.item.ProductInfo;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.wishlist.WSWishListActivity;

/**
 * Platform tray action implementations
 */
public class PlatformTrayActions implements BindingTrayActions
{
    @Override
    public void onTrayItemClicked(TrayItem item, Context context,
            DataSourceWrapper itemDataSource, String contextBasedRefPrefix)
    {
        // All four arguments must be non-null, including the prefix, even on the text-only path.
        if (item != null && itemDataSource != null && context != null && contextBasedRefPrefix != null)
        {
            if (item.getProductInfo() != null)
            {
                // Launch the details page for the product clicked
                final ProductInfo productInfo = item.getProductInfo();
                // For example, a prefix of "p_gw_" and a product ref tag of "1" give the
                // click-stream tag "p_gw_1".
                DetailsActivity.startDetailsActivity(context, productInfo.getAsin(),
                new ClickStreamTag(contextBasedRefPrefix + productInfo.getRefTag()), true /* usePageTurn */);
            }
            else if (item.isTextOnlyWfaItem())
            {
                // Text-only items open the wish list
                Intent intent = WSWishListActivity.createIntentWithAction();
                // Pass along current list ID...
                ListList currentList = itemDataSource.getCurrentWishList();
                if (currentList != null)
                {
                    intent.putExtra("id", currentList.getListId());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }

}
