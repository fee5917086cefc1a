/*
 * Turns a click on a buy button view into a launch of the OPL screen, passing product, offer,
 * list, deal, shipping and click-stream details read from the button's controllers as intent
 * extras. Clicks on any other view do nothing.
 */
package com.amazon.mShop.android.opl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.details.BuyButtonView;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.ProductController;

public class BuyNowAction implements View.OnClickListener {

    public void onClick(View v) {

        if (v instanceof BuyButtonView) {
            BuyButtonController buyButtonController = ((BuyButtonView) v).getBuyButtonController();


            ProductController pc = buyButtonController.getProductController();
            // The cast assumes the view's context is an Activity; any other context throws
            // ClassCastException here.
            Activity activity = (Activity) v.getContext();

            String asin = pc.getAsin();
            String offerId = buyButtonController.getOfferId();
            String listId = pc.getListId();
            String listItemId = pc.getListItemId();
            String dealId = buyButtonController.getDealId();
            String oneClickShippingSpeed = buyButtonController.getShippingSpeed();
            String clickStreamOrigin = pc.getClickStreamTag().getTag();

            // Each extra below is keyed by a string the OPL screen must read under the same name.
            Intent intent = AmazonActivity.getGlobalNavigationController().getIntentToOpl(activity);
            intent.putExtra("asin", asin);
            intent.putExtra("offerId", offerId);
            intent.putExtra("listId", listId);
            intent.putExtra("listItemId", listItemId);
            intent.putExtra("dealId", dealId);
            intent.putExtra("oneClickShippingSpeed", oneClickShippingSpeed);
            intent.putExtra("clickStreamOrigin", clickStreamOrigin);

            // This runs before startActivity so that the stop this launch causes skips its usual
            // behavior; other Activity types have no such hook.
            if (activity instanceof com.amazon.mShop.android.AmazonActivity) {
                ((com.amazon.mShop.android.AmazonActivity) activity).skipNextStopBehavior();
            }
            activity.startActivity(intent);
        }
    }

}
