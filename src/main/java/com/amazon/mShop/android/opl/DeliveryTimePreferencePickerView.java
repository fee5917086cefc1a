/*
 * Lists the delivery-time preferences offered by an order's shipping speed and stores the one the
 * user picks. The options and the current choice are read from the purchase controller once, in
 * the constructor, so the list shows the state at construction. Each item is shown by its value
 * text, and a tap writes the chosen pair back to the controller.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public class DeliveryTimePreferencePickerView extends PickerView<KeyValuePair> implements TitleProvider, OPLView
{
    private final Order order;
    
    public DeliveryTimePreferencePickerView(PurchaseActivity purchaseActivity, Order order)
    {
        // Unlike the city and district pickers, the list is filled here once rather than on each
        // attach.
        super(purchaseActivity, new int[] { 0 }, new String[] { null });
        this.order = order;
        
        PurchaseController purchaseController = purchaseActivity.getPurchaseController();
        // With no controller or no shipping speed, update is never called and the picker stays
        // empty.
        if (purchaseController != null) {
            ShippingSpeed shippingSpeed = purchaseController.getOrderShippingSpeed(order);
            KeyValuePair currentDeliveryTime = purchaseController.getOrderDeliveryTime(order);
                        
            if (shippingSpeed != null) {
                List<KeyValuePair> deliveryTimePreferences = shippingSpeed.getDeliveryTimePreference();
                update(deliveryTimePreferences, currentDeliveryTime, null);
            }
        }
    }
    
    @Override
    protected CharSequence formatItem(KeyValuePair item) {
        return item.getValue(); 
    }

    @Override
    protected void onItemClick(KeyValuePair item, boolean wasAlreadySelected) {
        // Only the controller is updated on a pick; no refresh or navigation follows from here.
        PurchaseController purchaseController = purchaseActivity.getPurchaseController();
        if (purchaseController != null) {
            purchaseController.setOrderDeliveryTime(order, item);
        }
    }
    
    public String getTitle() {
        return getContext().getString(R.string.opl_delivery_time_title);
    }
    
    public boolean onPurchaseUpdated(boolean inActive) {
        return true;
    }
}
