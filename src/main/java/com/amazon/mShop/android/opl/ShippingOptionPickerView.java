/*
 * Lists an order's shipping options in a picker, labelled by ship-split preference text, with the
 * controller's current option selected. Options are loaded once, in the constructor. A tap is
 * ignored while a service call runs; tapping the selected option pops this view, and any other is
 * applied through the purchase controller.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * Displays a list of shipping options to choose from.
 */
@SuppressLint("ViewConstructor")
public final class ShippingOptionPickerView extends PickerView implements TitleProvider, OPLView {

    private final Order order;

    @Override
    protected final CharSequence formatItem(final Object item) {
        // Assumes every item is a ShippingOption; any other type throws ClassCastException.
        return((ShippingOption)item).getShipSplitPreferenceText();
    }

    @Override
    protected final void onItemClick(final Object item, final boolean isAlreadySelectedItem) {
        ShippingOption shippingOption = (ShippingOption)item;
        if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
            if(isAlreadySelectedItem) {
                purchaseActivity.popView();
            } else {
                // Keeps the order's current shipping speed and changes only the option.
                purchaseActivity.getPurchaseController().setShippingSpeedAndOption(order,
                        purchaseActivity.getPurchaseController().getOrderShippingSpeed(order),
                        shippingOption,
                        purchaseActivity);
            }
        }
    }

    public ShippingOptionPickerView(PurchaseActivity purchaseActivity,
                                    Order order) {
        super(purchaseActivity, new int[] {0}, new String[] {null});
        this.order = order;
        // Runs after the order field is set, because both helpers read it.
        update(this.getShippingOptions(), getSeletectedShippingOption(), null);
    }

    private List<ShippingOption> getShippingOptions() {
        return order.getShippingOption();
    }

    private ShippingOption getSeletectedShippingOption() {
        return purchaseActivity.getPurchaseController().getOrderShippingOption(order);
    }

    @Override
    public final String getTitle() {
        return getContext().getString(R.string.opl_shipping_options_select_preference_header);
    }

    @Override
    public final boolean onPurchaseUpdated(final boolean wasScreenRequestPending) {
        // Always returns true, whatever the pending-request flag says.
        return true;
    }

}
