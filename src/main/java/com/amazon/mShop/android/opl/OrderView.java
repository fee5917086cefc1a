/*
 * Renders one shipment of the order-review screen: a header, one OrderItemView per item, and
 * picker rows for shipping speed, delivery time, delivery instruction and shipping option. The
 * constructor inflates the layout into this view and makes each picker row's text push the
 * matching picker or editor view. update stores the order that those click handlers read,
 * refreshes every row and returns the AND of the item-row results and three of the picker-row
 * results.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class OrderView extends LinearLayout {

    private final TextView headerText;
    private final ViewGroup itemsList;
    private final ViewGroup shippingSpeedGroup;
    private final ViewGroup deliveryTimeGroup;
    private final ViewGroup deliveryInstructionGroup;
    private final ViewGroup shippingOptionGroup;

    private final PurchaseActivity purchaseActivity;

    /**
     * Replaced on each update call. The click handlers read this field when clicked, so they open
     * views for the most recently shown order.
     */
    private Order order;

    public OrderView(final PurchaseActivity purchaseActivity) {
        super(purchaseActivity);

        this.purchaseActivity = purchaseActivity;

        // Passing this with true attaches the inflated children to this LinearLayout, which is why
        // the lookups below call findViewById on this.
        LayoutInflater.from(getContext()).inflate(R.layout.opl_review_order_shipment, this, true);
        this.headerText = (TextView) this.findViewById(R.id.opl_shipment_header_text);
        this.itemsList = (ViewGroup) this.findViewById(R.id.opl_shipment_items_list);
        this.shippingSpeedGroup = (ViewGroup) this.findViewById(R.id.opl_shipping_speed_group);
        this.deliveryTimeGroup = (ViewGroup) this.findViewById(R.id.opl_delivery_time_group);
        this.deliveryInstructionGroup = (ViewGroup) this
                .findViewById(R.id.opl_delivery_instruction_group);
        this.shippingOptionGroup = (ViewGroup) this.findViewById(R.id.opl_shipping_option_group);

        // set callbacks
        this.shippingSpeedGroup.findViewById(R.id.opl_picker_text).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      purchaseActivity.pushView(new ShippingSpeedPickerView(purchaseActivity, order));

                    }
                });

        // set callback
        this.deliveryTimeGroup.findViewById(R.id.opl_picker_text).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        purchaseActivity.pushView(new DeliveryTimePreferencePickerView(purchaseActivity,
                                order));
                    }
                });

        // set callback
        this.deliveryInstructionGroup.findViewById(R.id.opl_picker_text).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        purchaseActivity.pushView(new DeliveryInstructionRemarkView(
                                purchaseActivity, order));
                    }
                });

        // set callback
        this.shippingOptionGroup.findViewById(R.id.opl_picker_text).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        purchaseActivity.pushView(new ShippingOptionPickerView(purchaseActivity, order));

                    }
                });
    }

    /**
     * index and orderCount only fill the header, so 2 and 3 produce the "x of y" string with 2 and
     * 3. showAllErrors starts true and stays false once any combined child update returns false.
     */
    public boolean update(final Order order, final int index, final int orderCount) {
        this.order = order;
        final PurchaseController purchaseController = purchaseActivity.getPurchaseController();

        boolean showAllErrors = true;

        // Header text
        if (Util.isEmpty(order.getItem())) {
            this.headerText.setVisibility(View.GONE);
        } else {
            this.headerText.setVisibility(View.VISIBLE);
            this.headerText.setText(this.getContext().getString(
                    R.string.opl_review_order_shipment_x_of_y_header, index, orderCount));
        }

        // Items
        final List<Item> newItemList = order.getItem();
        final int newItemCount = newItemList.size();
        int oldItemCount = itemsList.getChildCount();
        // Reuses existing item rows instead of rebuilding them. With 2 rows present and 3 items,
        // rows 0 and 1 are updated in place and one new OrderItemView is updated and appended.
        // With 4 rows and 3 items, the loop updates rows 0 to 2 and row 3 is removed below.
        for (int i = 0; i < newItemCount; i++) {
            if (i < oldItemCount) {
                final OrderItemView orderView = (OrderItemView) itemsList.getChildAt(i);
                showAllErrors &= orderView.update(order, newItemList.get(i));
            } else {
                final OrderItemView orderView = new OrderItemView(purchaseActivity);
                showAllErrors &= orderView.update(order, newItemList.get(i));
                itemsList.addView(orderView);
            }
        }
        if (oldItemCount > newItemCount) {
            itemsList.removeViews(newItemCount, oldItemCount - newItemCount);
        }

        // Shipping speed
        final ShippingSpeed shippingSpeed = purchaseController.getOrderShippingSpeed(order);
        // A missing speed is passed to the picker row as a null value, and the edit status is
        // passed separately.
        final String shippingSpeedValue = (shippingSpeed == null) ? null : ShippingSpeedPickerView
                .formatShippingSpeed(getContext(), shippingSpeed);
        showAllErrors &= ReviewOrderView.updatePickerGroup(this.shippingSpeedGroup, 0,
                R.string.opl_shipping_options_select_speed_header, shippingSpeedValue,
                purchaseController.getOrderShippingSpeedEditStatus(order));

        // Delivery time
        final KeyValuePair deliveryTime = purchaseController.getOrderDeliveryTime(order);
        final String deliveryTimeValue = (deliveryTime == null) ? null : deliveryTime.getValue();
        showAllErrors &= ReviewOrderView.updatePickerGroup(this.deliveryTimeGroup, 0,
                R.string.opl_delivery_time_title, deliveryTimeValue,
                purchaseController.getOrderDeliveryTimeEditStatus(order));

        // Delivery instruction
        String deliveryInstructionsValue = purchaseController.getOrderDeliveryInstruction(order);
        // An empty or null instruction is shown as the "none" text. This row passes a label id and
        // 0 for the header, unlike the other rows, and its result is not combined into
        // showAllErrors.
        if (TextUtils.isEmpty(deliveryInstructionsValue)) {
            deliveryInstructionsValue = getContext().getString(
                    R.string.opl_delivery_instructions_none);
        }
        ReviewOrderView.updatePickerGroup(this.deliveryInstructionGroup, R.string.opl_delivery_instructions_label,
                0, deliveryInstructionsValue,
                purchaseController.getOrderDeliveryInstructionEditStatus(order));

        // Shipping option
        final ShippingOption shippingOption = purchaseController.getOrderShippingOption(order);
        final String shippingOptionValue = (shippingOption == null) ? null : shippingOption
                .getShipSplitPreferenceText();
        showAllErrors &= ReviewOrderView.updatePickerGroup(this.shippingOptionGroup, 0,
                R.string.opl_shipping_options_select_preference_header, shippingOptionValue,
                purchaseController.getOrderShippingOptionEditStatus(order));

        return showAllErrors;
    }
}
