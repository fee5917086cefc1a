package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.opl.GiftSettings;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.windowshop.R;

/**
 * GiftOptionsView provides the user with a view to edit gift options for an
 * item of an order.
 */
@SuppressLint("ViewConstructor")
public final class GiftOptionsView extends ScrollView implements TitleProvider, OPLView {
    private final Order order;
    // the gift settings of all units of the item
    private final GiftSettings.LineItemSettings lineItemSettings;

    private CheckBox dontPrintPricesCheckBox;

    protected final PurchaseActivity purchaseActivity;
    // when user clicks "done", ensure we don't blast everything in cache
    private boolean committing;
    // root for the vertical list of items in this view
    private ViewGroup itemsList;

    /**
     * Comment on the constructor: it builds one GiftOptionsItemView per unit in the item's line
     * settings, plus the shared "don't print prices" choice for the whole order.
     */
    public GiftOptionsView(final PurchaseActivity purchaseActivity, final Order order, final Item item) {
        super(purchaseActivity);

        final PurchaseController purchaseController = purchaseActivity.getPurchaseController();
        final Resources res = purchaseActivity.getResources();

        this.purchaseActivity = purchaseActivity;
        this.order = order;
        final Item orderItem = item;
        // The item views edit these settings objects directly; onDetachedFromWindow undoes their
        // pending selections.
        lineItemSettings = purchaseController.getGiftOptions(order, orderItem);
        final int itemCount = lineItemSettings.itemSettings.size();

        final LayoutInflater factory = LayoutInflater.from(this.purchaseActivity);
        final ViewGroup root = (ViewGroup) factory.inflate(R.layout.opl_gift_options, this);
        itemsList = (ViewGroup) root.findViewById(R.id.opl_gift_options_list);

        // one options view per item settings entry
        for (int currentIndex = 0; currentIndex < itemCount; currentIndex++) {
            final GiftSettings.ItemSettings itemSet = lineItemSettings.getItemSettings(currentIndex);
            String giftTitle;

            // Titles are numbered from 1, so index 0 shows as "1".
            if (itemCount > 1) {
                // more than one entry: number the titles
                giftTitle = res.getString(R.string.name_colon_value, Integer.toString(currentIndex + 1), orderItem.getTitle());
            }
            else {
                // one item to get wrapping options for.
                giftTitle = orderItem.getTitle();
            }

            final GiftOptionsItemView vu = new GiftOptionsItemView(purchaseActivity, giftTitle, itemSet);
            itemsList.addView(vu);
        }

        dontPrintPricesCheckBox = (CheckBox) root.findViewById(R.id.opl_gift_options_dont_print_prices_checkbox);
        // The box shows the inverse of printPrice; checked means prices are not printed.
        dontPrintPricesCheckBox.setChecked(!purchaseController.getGiftOptions(order).printPrice);
        // The leading space separates the label from the box.
        dontPrintPricesCheckBox.setText(" " + getContext().getString(R.string.opl_gift_options_dont_print_prices_checkbox));

        final View button = root.findViewById(R.id.opl_gift_options_continue_button);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                // Taps are ignored while a service call is running.
                if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    // push the user's values ito the model
                    for (int i = 0; i < itemsList.getChildCount(); i++) {
                        final GiftOptionsItemView curr = (GiftOptionsItemView) itemsList.getChildAt(i);
                        curr.commitChanges();
                    }
                    // update order dependent stuff
                    purchaseActivity.getPurchaseController().getGiftOptions(order).printPrice = !dontPrintPricesCheckBox.isChecked();

                    // Set before sending, so a detach after this point keeps the pending
                    // selections.
                    committing = true;
                    // send the order's gift options for processing
                    purchaseActivity.getPurchaseController().setGiftOptions(order, purchaseActivity);
                }
            }
        });
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // if the user left without committing, forget any pending choices
        if (!committing) {
            final GiftSettings.LineItemSettings lis = lineItemSettings;
            // Clears pendingSelection on every unit, so uncommitted choices are not sent later.
            for (int i = 0; i < lis.itemSettings.size(); i++) {
                final GiftSettings.ItemSettings ii = lis.itemSettings.elementAt(i);
                ii.pendingSelection = null;
            }
        }
    }

    public final String getTitle() {
        return getContext().getString(R.string.opl_gift_options_title);
    }

    public final boolean onPurchaseUpdated(final boolean inTransition) {
        // Always returns true.
        return true;
    }
}
