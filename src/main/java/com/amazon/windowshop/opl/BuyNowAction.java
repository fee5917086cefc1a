/*
 * Turns a tap on a buy button into a purchase. It reads the product and offer identifiers from the
 * button's controllers and packs them as extras into an intent for WSPurchaseActivity. The intent
 * is started through ParentalControlsDelegate rather than directly.
 */
package com.amazon.windowshop.opl;

import android.content.Intent;
import android.view.View;

import com.amazon.mShop.android.details.BuyButtonView;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.windowshop.android.WindowshopBaseActivity;

public final class BuyNowAction implements View.OnClickListener {
    public final void onClick(View view) {
        // Taps on any other view type, or from a context that is not a WindowshopBaseActivity, are
        // ignored without feedback.
        if ((view instanceof BuyButtonView) && (view.getContext() instanceof WindowshopBaseActivity)) {
            BuyButtonView buyButtonView = (BuyButtonView) view;
            WindowshopBaseActivity amazonActivity = (WindowshopBaseActivity) view.getContext();
            BuyButtonController controller = buyButtonView.getBuyButtonController();
            ProductController productController = controller.productController;
            String asin = productController.asin;
            String offerId = controller.offerId;
            String listId = productController.listId;
            String listItemId = productController.listItemId;
            String dealId = controller.dealId;
            String shippingSpeed = controller.shippingSpeed;
            // Only the origin's tag string is forwarded, since the intent carries it as a plain
            // string extra.
            String tag = productController.clickStreamOrigin.getTag();
            Intent intent = new Intent(amazonActivity, WSPurchaseActivity.class);
            intent.putExtra("asin", asin);
            intent.putExtra("offerId", offerId);
            intent.putExtra("listId", listId);
            intent.putExtra("listItemId", listItemId);
            intent.putExtra("dealId", dealId);
            // The shipping speed travels under the key oneClickShippingSpeed, not under its field
            // name.
            intent.putExtra("oneClickShippingSpeed", shippingSpeed);
            intent.putExtra("clickStreamOrigin", tag);
            ParentalControlsDelegate.startPurchaseActivity(amazonActivity, intent);
        }
    }
}
