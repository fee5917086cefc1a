/*
 * Shows one shipment of an order on the review-order page: a "x of y" header, a row per item, and
 * picker groups for shipping speed, delivery time, delivery instructions and shipping option. The
 * constructor inflates the layout and makes each group's control push a picker view onto the
 * purchase activity's view stack. update refreshes the item rows and groups from the
 * PurchaseController and reports whether the shipment is complete. The click listeners read mOrder
 * when clicked, so a picker always opens on the order from the latest update call. mOrder stays
 * null until update runs.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.opl.DeliveryInstructionRemarkView;
import com.amazon.mShop.android.opl.DeliveryTimePreferencePickerView;
import com.amazon.mShop.android.opl.ShippingOptionPickerView;
import com.amazon.mShop.android.opl.ShippingSpeedPickerView;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ViewWrapper;

import java.util.List;

/**
 * Review Order Page custom view of each shipment order.
 */
@SuppressLint("ViewConstructor")
public final class OrderView extends LinearLayout {

    private final WSPurchaseActivity mPurchaseActivity;

    private final TextView mHeaderText;
    private final ViewGroup mItemsList;

    private final ViewGroup mshippingSpeedGroup;
    private final ViewGroup mDeliveryTimeGroup;
    private final ViewGroup mDeliveryInstructionGroup;
    private final ViewGroup mShippingOptionGroup;

    /**
     * Order from the most recent update call; the picker listeners read it at click time rather
     * than capturing it at construction.
     */
    private Order mOrder;

    public OrderView(final WSPurchaseActivity purchaseActivity) {
        super(purchaseActivity);
        mPurchaseActivity = purchaseActivity;

        LayoutInflater.from(getContext()).inflate(R.layout.ws_opl_review_order_shipment, this, true);

        mHeaderText = (TextView) findViewById(R.id.opl_shipment_header_text);
        mItemsList = (ViewGroup) findViewById(R.id.opl_shipment_items_list);

        mshippingSpeedGroup = (ViewGroup) findViewById(R.id.opl_shipping_speed_group);
        mDeliveryTimeGroup = (ViewGroup) findViewById(R.id.opl_delivery_time_group);
        mDeliveryInstructionGroup = (ViewGroup) findViewById(R.id.opl_delivery_instruction_group);

        mShippingOptionGroup = (ViewGroup) findViewById(R.id.opl_shipping_option_group);

        // Each listener wraps a new picker in a ViewWrapper, so every tap builds a fresh picker
        // for the current mOrder.
        mshippingSpeedGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                purchaseActivity.pushView(new ViewWrapper(new ShippingSpeedPickerView(purchaseActivity, mOrder), purchaseActivity));
            }
        });

        mDeliveryTimeGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                purchaseActivity.pushView(new ViewWrapper(new DeliveryTimePreferencePickerView(purchaseActivity, mOrder), purchaseActivity));
            }
        });

        // Unlike the other groups, the delivery instruction group reacts to a tap on its text view
        // rather than on a change button.
        mDeliveryInstructionGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                purchaseActivity.pushView(new ViewWrapper(new DeliveryInstructionRemarkView(purchaseActivity, mOrder), purchaseActivity));
            }
        });

        mShippingOptionGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                purchaseActivity.pushView(new ViewWrapper(new ShippingOptionPickerView(purchaseActivity, mOrder), purchaseActivity));
            }
        });
    }

    /**
     * Returns true only when every item row and the shipping speed, delivery time and shipping
     * option groups all report complete. orderId and orderCount are used only for the header text.
     */
    public boolean update(final Order order, final int orderId, final int orderCount) {
        boolean allComplete = true;

        mOrder = order;

        PurchaseController pc = mPurchaseActivity.getPurchaseController();

        mHeaderText.setText(getContext().getString(R.string.opl_review_order_shipment_x_of_y_header, orderId, orderCount));

        List<Item> items = order.getItem();
        final int itemCount = items.size();

        // Existing rows are reused by position. With 3 rows and 5 items, rows 0–2 are updated in
        // place and 2 new rows are appended. With 3 rows and 2 items, rows 0–1 are updated and the
        // third is removed below.
        final int origItemCount = mItemsList.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            if (i < origItemCount) {
                // The cast requires every child of mItemsList to be a WSOrderItemView. The
                // non-short-circuit &= still updates every row after one reports incomplete.
                allComplete &= ((WSOrderItemView) mItemsList.getChildAt(i)).update(order, items.get(i));
            } else {
                WSOrderItemView itemView = new WSOrderItemView(mPurchaseActivity);
                allComplete &= itemView.update(order, items.get(i));
                mItemsList.addView(itemView);
            }
        }

        // remove remaining item views
        if (origItemCount > itemCount) {
            // removeViews takes a start index and a count, so this drops every row from position
            // itemCount to the end.
            mItemsList.removeViews(itemCount, origItemCount - itemCount);
        }

        ShippingSpeed shippingSpeed = pc.getOrderShippingSpeed(order);
        // A missing speed is passed as null display text and is not formatted.
        String displayShippingSpeed = (shippingSpeed == null ? null : ShippingSpeedPickerView.formatShippingSpeed(getContext(), shippingSpeed));
        allComplete &= ReviewOrderView.updatePickerGroup(mshippingSpeedGroup, 0, R.string.opl_shipping_options_select_speed_header, R.string.opl_change_button,
                displayShippingSpeed, pc.getOrderShippingSpeedEditStatus(order));

        KeyValuePair orderDeliveryTime = pc.getOrderDeliveryTime(order);
        String deliveryTime = (orderDeliveryTime == null ? null : orderDeliveryTime.getValue());
        allComplete &= ReviewOrderView.updatePickerGroup(mDeliveryTimeGroup, 0, R.string.opl_delivery_time_select_error, R.string.opl_delivery_time_select_header,
                deliveryTime, pc.getOrderDeliveryTimeEditStatus(order));

        String deliveryInstruction = pc.getOrderDeliveryInstruction(order);
        // Both null and empty instructions are replaced by the "none" text, so this group never
        // shows blank text.
        if (TextUtils.isEmpty(deliveryInstruction)) {
            deliveryInstruction = getContext().getString(R.string.opl_delivery_instructions_none);
        }
        // Delivery instructions are optional and don't affect completeness
        ReviewOrderView.updatePickerGroup(mDeliveryInstructionGroup, R.string.opl_delivery_instructions_label, 0, deliveryInstruction,
                pc.getOrderDeliveryInstructionEditStatus(order));

        ShippingOption shippingOption = pc.getOrderShippingOption(order);
        // A missing shipping option gives null preference text, which updatePickerGroup receives
        // unchanged.
        String shipPreference = (shippingOption == null ? null : shippingOption.getShipSplitPreferenceText());

        allComplete &= ReviewOrderView.updatePickerGroup(mShippingOptionGroup, 0, R.string.opl_shipping_options_select_preference_header, R.string.opl_change_button,
                shipPreference, pc.getOrderShippingOptionEditStatus(order));

        return allComplete;
    }
}
