package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.control.opl.GiftSettings;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.windowshop.R;

/**
 * Contains multiple views for a Item.
 */
@SuppressLint("ViewConstructor")
public class OrderItemView extends LinearLayout {
    /** Purchase activity, provides access to the purchase controller */
    protected final PurchaseActivity mPurchaseActivity;

    /** the order for which to render */
    protected Order mOrder;

    /** the item to render */
    protected Item mItem;

    /** various ui elements */
    protected final TextView mTitleText, mPriceText, mQuantityText, mMerchantInfoText;

    /** the gift and wrapping settings text */
    protected final TextView mOptionText;

    /**
     * Constructor.
     *
     * @param purchaseActivity activity that instantiates the view
     */
    public OrderItemView(PurchaseActivity purchaseActivity) {
        super(purchaseActivity);

        mPurchaseActivity = purchaseActivity;

        // The layout must be inflated into this view before the findViewById calls below.
        initView();

        mQuantityText = (TextView) findViewById(R.id.opl_item_quantity);
        mTitleText = (TextView) findViewById(R.id.opl_item_title);
        mPriceText = (TextView) findViewById(R.id.opl_item_price);
        mMerchantInfoText = (TextView) findViewById(R.id.opl_item_merchant_info);
        mOptionText = (TextView) findViewById(R.id.opl_picker_text);
        // The listener reads mOrder and mItem at click time, so it uses whatever update last set.
        // Both are null before the first update.
        setOnClickListenerForOptionText();
    }

    protected void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.opl_review_order_item, this, true);
    }

    protected void setOnClickListenerForOptionText() {
        mOptionText.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                mPurchaseActivity.pushView(new GiftOptionsView(mPurchaseActivity, mOrder, mItem));
            }
        });
    }

    /**
     * update view to reflect the order and item.
     * @param order order to render
     * @param item item to render
     * @return true if there are no gift options, otherwise the result of updating the gift options picker
     */
    public boolean update(Order order, Item item) {
        mOrder = order;
        mItem = item;

        // The quantity is converted to a String because setText(int) would treat the number as a
        // string resource ID.
        mQuantityText.setText(Integer.toString(item.getQuantity()));
        mTitleText.setText(item.getTitle());
        mPriceText.setText(item.getPrice());

        // Merchant info
        MerchantInfo info = mItem.getMerchantInfo();
        if (info != null) {
            final String sellerDetailsPageUrl = info.getSellerDetailsPageUrl();
            final String merchantName = info.getMerchantName();
            // The merchant line is shown only for a non-empty name. It becomes a link only when a
            // non-empty seller URL is present.
            if (!TextUtils.isEmpty(merchantName)) {
                mMerchantInfoText.setVisibility(View.VISIBLE);
                if (sellerDetailsPageUrl != null && sellerDetailsPageUrl.length() > 0) {
                    SpannableString ss = new SpannableString(merchantName);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public final void onClick(View v) {
                            // Open the Amazon-Branded Web view with the given URL.
                            mPurchaseActivity.pushView(
                                new AmazonBrandedWebView(mPurchaseActivity, sellerDetailsPageUrl, merchantName));
                        }
                    }, 0, merchantName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Force the text to look like a link. Note that setMovementMethod has to be called on the
                    // TextView for ClickableSpans to work.
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)),
                            0, merchantName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMerchantInfoText.setText(ss);
                    mMerchantInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mMerchantInfoText.setText(merchantName);
                }
            } else {
                mMerchantInfoText.setVisibility(View.GONE);
            }
        } else {
            mMerchantInfoText.setVisibility(View.GONE);
        }

        // Option
        GiftSettings.LineItemSettings giftOptions =
            mPurchaseActivity.getPurchaseController().getGiftOptions(order, item);

        boolean updateSuccessful = true;

        // With no gift options the row is hidden and disabled, so it can neither be clicked nor
        // focused, and update returns true.
        if (giftOptions == null) {
            // no options, hide the whole area so no one is allowed to touch it
            mOptionText.setVisibility(View.GONE);
            mOptionText.setClickable(false);
            mOptionText.setFocusable(false);
            mOptionText.setEnabled(false);
        } else {
            mOptionText.setVisibility(View.VISIBLE);
            mOptionText.setClickable(true);
            mOptionText.setFocusable(true);
            mOptionText.setEnabled(true);

            boolean containsGiftMessage = false;

            int error = 0;
            String selection = null;

            // Options that still need a choice show the "please select" error with a null
            // selection.
            if (giftOptions.needsSetting()) {
                error = R.string.opl_please_select;
            } else {
                // figure out each line's selection

                // We have a few possible options. Here's how we want to display them:
                //    A) Gift message with wrapping: "Gift message", <wrapping name>
                //    B) Gift message only: "Gift message"
                //    C) Wrapping only: <wrapping name>
                //    D) Neither: the "none" text
                GiftSettings.WrappingOption wrappingOption = null;

                // The gift-message flag is ORed over all item settings, while only the first
                // selected wrapping is kept. For example, items with wrappings A and B plus one
                // message show "Gift message, A".
                for (int index = 0; index < giftOptions.itemSettings.size(); ++index) {
                    GiftSettings.ItemSettings itemSettings = giftOptions.getItemSettings(index);

                    // When a gift message has been entered, we need to show that fact.
                    containsGiftMessage |= (!TextUtils.isEmpty(itemSettings.giftMessage));

                    // Populate the menu entry with the first selected wrapping.
                    if (wrappingOption == null && itemSettings.isWrappingSelected()) {
                        wrappingOption = itemSettings.getSelection();
                    }
                }

                // At this point we know whether or not we have gift wrapping and gift message
                // in our order, which determines the content that we display.
                if (wrappingOption != null) {
                    // We have a wrapping option. Do we have a gift message, too?
                    if (containsGiftMessage) {
                        // We have a gift message, print that plus the wrapping.
                        selection = getContext().getString(R.string.opl_gift_options_gift_message)
                            + ", " + wrappingOption.description;
                    } else {
                        // We have wrapping only. Print just that description.
                        selection = wrappingOption.description;
                    }
                } else {
                    // We don't have wrapping. Is there a gift message?
                    if (containsGiftMessage) {
                        // We just have a gift message (with no wrapping). Print that.
                        selection = getContext().getString(R.string.opl_gift_options_gift_message);
                    } else {
                        // We have neither wrapping nor a gift message. Print none.
                        selection = getContext().getString(R.string.opl_gift_options_none);
                    }
                }
            }

            // The result of updating the picker group becomes update's return value.
            updateSuccessful =
                ReviewOrderView.updatePickerGroup(this,
                                                  R.string.opl_gift_options_label,
                                                  error,
                                                  selection,
                                                  PurchaseController.EditStatus.EDITABLE);
        }

        return updateSuccessful;
    }
}
