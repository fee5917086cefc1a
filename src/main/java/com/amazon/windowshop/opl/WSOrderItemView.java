/*
 * Fills one row of the order review list for an item: image, quantity, title, a byline built from
 * byline and binding, the seller name, and a gift options picker. The seller name becomes a link
 * to the seller page when one is given. The image loads asynchronously through one BitmapFetcher
 * at a time: update starts or keeps a fetch, while detaching or a new URL cancels it. A reply is
 * shown only if its URL still matches the current item. update returns what the picker group
 * update reports, or true when the item has no gift settings.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.opl.GiftOptionsView;
import com.amazon.mShop.android.opl.OrderItemView;
import com.amazon.mShop.control.opl.GiftSettings;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.ViewWrapper;

/**
 * Provides a view of an individual item within an order line item.
 */
@SuppressLint("ViewConstructor")
public final class WSOrderItemView extends OrderItemView implements
        HttpFetcher.Subscriber
{
    private final ImageView mImageView;
    /**
     * Fetch in progress, or null. It is cleared on completion, failure or cancel, so setImageUrl
     * can tell whether one is running.
     */
    private BitmapFetcher mBitmapFetcher;
    private TextView mByLineText;

    public WSOrderItemView(final WSPurchaseActivity purchaseActivity)
    {
        super(purchaseActivity);
        // Found in the ws_opl_review_order_item layout that initView attaches to this view.
        mImageView = (ImageView) findViewById(R.id.item_row_image);
        mByLineText = (TextView) findViewById(R.id.opl_item_byline);
    }

    @Override
    protected void initView() {
        // Attached with this view as parent, so the layout's children sit directly under it.
        LayoutInflater.from(getContext()).inflate(R.layout.ws_opl_review_order_item,
                this,
                true);
    }

    @Override
    protected void setOnClickListenerForOptionText()
    {
        mOptionText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Each tap builds a fresh gift options view for the current order and item, then
                // pushes it onto the purchase activity.
                final GiftOptionsView gov = new GiftOptionsView(
                        mPurchaseActivity, mOrder, mItem);

                // Wrap GiftOptionsView into a ViewWrapper object before
                // pushing it.
                final ViewWrapper wrapper = new ViewWrapper(gov,
                        mPurchaseActivity);

                mPurchaseActivity.pushView(wrapper);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any running image fetch is stopped when the row leaves the window.
        cancelBitmapFetcher();
        super.onDetachedFromWindow();
    }

    private void cancelBitmapFetcher() {
        if (mBitmapFetcher != null) {
            mBitmapFetcher.cancel();
            mBitmapFetcher = null;
        }
    }

    @Override
    public boolean update(final Order order, final Item item)
    {
        // A reused view drops the previous item's image unless the new item shows the same one.
        if (mItem != null && !TextUtils.equals(mItem.getImageUrl(), item.getImageUrl()))
        {
            mImageView.setImageBitmap(null);
        }
        mOrder = order;
        mItem = item;

        // Keeps, replaces or starts the image fetch for the new URL.
        setImageUrl(item.getImageUrl());

        mQuantityText.setText(Integer.toString(item.getQuantity()));
        mTitleText.setText(item.getTitle());

        final String byLine = item.getByLine();
        final String binding = item.getBinding();
        // Without a byline the binding is shown as it is
        String byLineText = binding;
        // Example: byline A with binding B gives the combined format holding both, and A alone
        // gives the byline format. With no byline, B is shown as it is, or the text stays empty
        // when B is missing too.
        if (!TextUtils.isEmpty(byLine))
        {
            final Resources resources = getResources();
            if (TextUtils.isEmpty(binding))
            {
                byLineText = resources.getString(R.string.item_row_byline_format, byLine);
            }
            else if (TextUtils.isEmpty(byLine) && TextUtils.isEmpty(binding))
            {
                byLineText = null;
            }
            else
            {
                byLineText = resources.getString(R.string.item_row_byline_and_binding_format, byLine, binding);
            }
        }
        mByLineText.setText(byLineText);

        mPriceText.setText(item.getPrice());

        final MerchantInfo merchantInfo = item.getMerchantInfo();
        if (merchantInfo != null)
        {
            final String sellerPageUrl = merchantInfo.getSellerDetailsPageUrl();
            final String merchantName = merchantInfo.getMerchantName();

            if (!TextUtils.isEmpty(merchantName))
            {
                mMerchantInfoText.setVisibility(View.VISIBLE);
                // Only a non-empty seller page URL turns the name into a link; otherwise it is
                // plain text.
                if (sellerPageUrl != null && sellerPageUrl.length() > 0)
                {
                    final SpannableString merchantNameAsLink = new SpannableString(
                            merchantName);

                    // The span covers the whole name and opens the seller page in a modal web
                    // view.
                    merchantNameAsLink.setSpan(new ClickableSpan()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            ModalWebViewActivity.start(mPurchaseActivity, sellerPageUrl);
                        }
                    }, 0, merchantName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mMerchantInfoText.setText(merchantNameAsLink);
                    // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
                    mMerchantInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                }
                else
                {
                    mMerchantInfoText.setText(merchantName);
                }
            }
            else
            {
                mMerchantInfoText.setVisibility(View.GONE);
            }
        }
        else
        {
            mMerchantInfoText.setVisibility(View.GONE);
        }

        // Update the gift options section
        boolean actionIsAvailable = true;

        final PurchaseController purchaseController = mPurchaseActivity.getPurchaseController();

        final GiftSettings.LineItemSettings lineItemSettings = purchaseController
                .getGiftOptions(order, item);

        if (lineItemSettings == null)
        {
            // With no gift settings, the option text is hidden and made inert, and the method
            // reports true.
            mOptionText.setVisibility(View.GONE);
            mOptionText.setClickable(false);
            mOptionText.setFocusable(false);
            mOptionText.setEnabled(false);
            actionIsAvailable = true;
        }
        else
        {
            mOptionText.setVisibility(View.VISIBLE);
            mOptionText.setClickable(true);
            mOptionText.setFocusable(true);
            mOptionText.setEnabled(true);

            final int labelTextId = R.string.opl_gift_options_label;
            int actionLabelTextId = 0;
            String actionText = null;
            final PurchaseController.EditStatus editStatus = PurchaseController.EditStatus.EDITABLE;

            if (lineItemSettings.needsSetting())
            {
                // Unset gift options show the please-select prompt with no action text.
                actionLabelTextId = R.string.opl_please_select;
            }
            else
            {
                boolean hasGiftMessage = false;
                GiftSettings.WrappingOption defaultWrappingOption = null;
                // Scans every item: any non-empty message sets hasGiftMessage, and the first item
                // with a wrapping choice supplies the description.
                for (int i = 0; i < lineItemSettings.itemSettings.size(); i++)
                {
                    final GiftSettings.ItemSettings itemSettings = lineItemSettings
                            .getItemSettings(i);
                    hasGiftMessage |= !TextUtils
                            .isEmpty(itemSettings.giftMessage);
                    if (defaultWrappingOption == null
                            && itemSettings.isWrappingSelected())
                    {
                        defaultWrappingOption = itemSettings.getSelection();
                    }
                }

                if (defaultWrappingOption != null)
                {
                    // Example: a message plus wrapping gives the gift message label, a comma, then
                    // the wrapping description; wrapping alone gives just the description.
                    actionText = hasGiftMessage ? getContext().getString(R.string.opl_gift_options_gift_message)
                                    + ", " + defaultWrappingOption.description
                                    : defaultWrappingOption.description;
                }
                else if (hasGiftMessage)
                {
                    actionText = getContext().getString(R.string.opl_gift_options_gift_message);
                }
                else
                {
                    actionText = getContext().getString(R.string.opl_gift_options_none);
                }
            }

            // The picker group's result becomes this row's return value.
            actionIsAvailable = ReviewOrderView.updatePickerGroup(this,
                    labelTextId, actionLabelTextId, actionText, editStatus);
        }

        return actionIsAvailable;
    }

    private void setImageUrl(String imageUrl) {
        // A live fetch for the same URL is kept instead of restarted; a live fetch for another URL
        // is cancelled first.
        if (mBitmapFetcher != null && !mBitmapFetcher.isCancelled()) {
            if (mBitmapFetcher.getParams().getBaseUrl().equals(imageUrl)) {
                return;
            }

            cancelBitmapFetcher();
        }

        if (imageUrl != null) {
            // The bitmap is sized to the row height and fetched on the purchase activity's
            // executor, so the context must be a WSPurchaseActivity for the cast to succeed.
            mBitmapFetcher = new BitmapFetcher(imageUrl, getResources().getDimensionPixelSize(R.dimen.item_row_height), this);

            final WSPurchaseActivity activity = (WSPurchaseActivity) getContext();

            mBitmapFetcher.fetch(activity.getExecutor());
        }
    }

    @Override
    public void onHttpRequestFailed(final HttpFetcher.Params params)
    {
        // Clearing the fetcher lets the next update start a new fetch for the same URL.
        mBitmapFetcher = null;
    }

    @Override
    public void onHttpResponseReceived(final Object result, final HttpFetcher.Params params)
    {
        final Bitmap b = (Bitmap) result;

        // Only show the bitmap if it still belongs to the current item.
        final String key = ((BitmapFetcher.BitmapFetcherParams) params).getBaseUrl();
        if (mItem != null && key.equals(mItem.getImageUrl()))
        {
            mImageView.setImageBitmap(b);
        }

        // Cleared whether or not the bitmap was used, so a later update starts a new fetch.
        mBitmapFetcher = null;
    }
}
