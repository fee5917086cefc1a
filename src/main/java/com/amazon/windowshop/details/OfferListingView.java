/*
 * Lays out and fills one offer row: a price, shipping and condition column, a merchant column with
 * name, rating, availability and comments, an optional add-on billboard, and a buy box whose
 * button groups are arranged by orientation. Child views are looked up once in onFinishInflate,
 * and update must come after that because it writes to those cached fields. update sizes each
 * column as a fraction of the parent's current width, then calls updateCenterColumn, which in turn
 * calls updateAddOnBlock, so one update call refreshes every block. Because the adapter reuses
 * rows, the shipping and merchant views set both their shown and hidden states on each call.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.android.util.BadgeItemUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.ExtraOfferListing;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.windowshop.R;
import com.amazon.windowshop.item.WindowshopBuyBoxController;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.WSRichMessageBadgeView;
import com.amazon.windowshop.ui.WSRichMessagePopupWindow;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.List;

/**
 * A view showing a single offer listing.
 */
public class OfferListingView extends RelativeLayout {
    /**
     * Column holding price, shipping text, prime badge and condition; update gives it 23% of the
     * parent's width in both orientations.
     */
    private View mPriceShipCondition;
    private TextView mPriceView;
    private TextView mShippingInfoView;
    /**
     * Shown in place of the shipping text for prime items; its rich message is set later by
     * updateAddOnBlock, and only when the offer is not an add-on and carries a badge.
     */
    private WSRichMessageBadgeView mPrimeBadge;
    private TextView mConditionView;
    /**
     * Merchant column; updateCenterColumn sets its width and alignment from the orientation.
     */
    private View mMerchantReviews;
    private TextView mMerchantNameView;
    private TextView mMerchantRatingView;
    private TextView mMerchantAvailabilityView;
    private TextView mMerchantCommentsView;
    /**
     * Visible only for add-on items, as decided in updateAddOnBlock.
     */
    private View mAddOnBlock;
    private WSRichMessageBadgeView mAddOnBadge;
    private TextView mAddOnMessageView;
    /**
     * Created on each tap of the add-on link and kept so onConfigurationChanged can dismiss it;
     * null until the first tap.
     */
    private WSRichMessagePopupWindow mAddOnPopupWindow;
    private WindowshopBuyBoxView mBuyBox;
    /**
     * The two button groups inside the buy box, laid out side by side in portrait and stacked in
     * landscape.
     */
    private LinearLayout mBuyBoxBuyButtons;
    private LinearLayout mBuyBoxAddButtons;

    public OfferListingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Caches the children once after inflation so update does no lookups; the nested views are
        // searched only inside their own block, so each block must contain its ids.
        super.onFinishInflate();

        mPriceShipCondition = findViewById(R.id.offer_listing_price_and_shipping_block);
        mPriceView = (TextView) mPriceShipCondition.findViewById(R.id.offer_listing_price);
        mShippingInfoView = (TextView) mPriceShipCondition.findViewById(R.id.offer_listing_shipping_info);
        mPrimeBadge = (WSRichMessageBadgeView) mPriceShipCondition.findViewById(R.id.offer_listing_badge);
        mConditionView = (TextView) mPriceShipCondition.findViewById(R.id.offer_listing_condition);

        mMerchantReviews = findViewById(R.id.offer_listing_merchant_info_block);
        mMerchantNameView = (TextView) mMerchantReviews.findViewById(R.id.offer_listing_merchant_name);
        mMerchantRatingView = (TextView) mMerchantReviews.findViewById(R.id.offer_listing_merchant_rating);
        mMerchantAvailabilityView = (TextView) mMerchantReviews.findViewById(R.id.offer_listing_merchant_availability);
        mMerchantCommentsView = (TextView) mMerchantReviews.findViewById(R.id.offer_listing_merchant_comment);

        mAddOnBlock = findViewById(R.id.offer_listing_addon_block);
        mAddOnBadge = (WSRichMessageBadgeView) mAddOnBlock.findViewById(R.id.offer_listing_addon_badge);
        mAddOnMessageView = (TextView) mAddOnBlock.findViewById(R.id.offer_listing_addon_message);

        mBuyBox = (WindowshopBuyBoxView) findViewById(R.id.buy_box);
        mBuyBoxBuyButtons = (LinearLayout) findViewById(R.id.buy_box_buy_buttons);
        mBuyBoxAddButtons = (LinearLayout) findViewById(R.id.buy_box_add_buttons_container);
    }

    /**
     * Update all subviews of this {@link OfferListingView} with the
     * specified {@link ProductController} and {@link OfferListing}.
     */
    public final void update(final ProductController productController, final OfferListing offerListing,
                             final ViewGroup parent) {
        // parent.getWidth() is 0 until the parent has been laid out, which would give every column
        // a width of 0.
        final BasicOfferListing basicOffer = offerListing.getBasicOffer();
        final ExtraOfferListing extraOffer = offerListing.getExtraOffer();
        final int width = parent.getWidth();
        final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int buyBoxWidth;

        // Example: a 1000 px parent gives a price column of (int)(1000 * 0.23f) = 230 px.
        RelativeLayout.LayoutParams priceShipParams = new RelativeLayout.LayoutParams((int) (width * 0.23f),
                        LayoutParams.WRAP_CONTENT);
        mPriceShipCondition.setLayoutParams(priceShipParams);

        final String price = basicOffer.getPrice();
        mPriceView.setText(price);

        // Prime items show the badge and hide the shipping text entirely.
        if (BadgeItemUtils.isPrimeItem(basicOffer)) {
            mPrimeBadge.setVisibility(View.VISIBLE);
            mShippingInfoView.setVisibility(View.GONE);
        } else {
            final String shippingInfo;
            if (basicOffer.getEligibleForSuperSaverShipping()) {
                shippingInfo = getString(R.string.dp_free_super_saver_shipping);
                mShippingInfoView.setTextColor(getResources().getColorStateList(R.color.text_link));
                // Setting a listener also makes the view clickable; the other branch removes both
                // because this row may be reused for an offer without free shipping.
                mShippingInfoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModalWebViewActivity.start(v.getContext(), getContext().getResources().getString(
                                R.string.help_shipping_and_delivery_free_super_saver_shipping_url));
                    }
                });
            } else {
                // With no shipping charge the text is null, so the view stays visible but shows
                // nothing.
                shippingInfo = TextUtils.isEmpty(extraOffer.getShippingCharge()) ? null : getContext().getResources()
                        .getString(R.string.dp_plus_shipping, extraOffer.getShippingCharge());

                mShippingInfoView.setTextColor(getResources().getColor(R.color.amznGrey));
                mShippingInfoView.setOnClickListener(null);
                mShippingInfoView.setClickable(false);
            }

            mPrimeBadge.setVisibility(View.GONE);
            mShippingInfoView.setVisibility(View.VISIBLE);
            mShippingInfoView.setText(shippingInfo);
        }

        // Strip line breaks from the condition text
        mConditionView.setText(basicOffer.getCondition().replaceAll("\\\r\\\n", ""));

        // Merchant info layout is dependent on orientation
        updateCenterColumn(basicOffer, extraOffer, width, landscape);

        // Landscape puts the buy box beside the other columns at 25% of the width, portrait below
        // the merchant block at 70%; a 1000 px parent gives 250 or 700 px.
        if (landscape) {
            buyBoxWidth = (int) (width * 0.25f);
        } else {
            buyBoxWidth = (int) (width * 0.7f);
        }
        RelativeLayout.LayoutParams buyBoxParams = new RelativeLayout.LayoutParams(buyBoxWidth, 
                LayoutParams.WRAP_CONTENT);
        // A fresh controller is made on each call so a reused row's buy box acts on the current
        // offerListing.
        WindowshopBuyBoxController windowshopBuyBoxController = 
                new WindowshopBuyBoxController(productController, offerListing, false, false);
        mBuyBox.setBuyBoxController(windowshopBuyBoxController);

        // clear out the background so there is no extra border
        UIUtils.setBackground(mBuyBox, null);
        mBuyBox.update();
        // These params are edited in place; the landscape branch relies on that without calling
        // setLayoutParams, while portrait sets them back explicitly.
        ViewGroup.LayoutParams buyButtonsLP = mBuyBoxBuyButtons.getLayoutParams();
        ViewGroup.LayoutParams addButtonsLP = mBuyBoxAddButtons.getLayoutParams();

        // MATCH_PARENT makes each button group fill the buy box column, so the groups stack
        // vertically.
        if (landscape) {
            buyButtonsLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mBuyBoxBuyButtons.setPadding(0, 0, 0, 0);
            addButtonsLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Bottom padding is 2% of the buy-button group's height as it stands in its params
            // when this runs.
            mBuyBoxAddButtons.setPadding(0, 0, 0, (int) (buttonPadding * buyButtonsLP.height));
                    
            // Vertical orientation stacks the buy group above the add group.
            mBuyBox.setOrientation(LinearLayout.VERTICAL);

            // Align to right side of screen in landscape
            buyBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBuyBox.setPadding(0, 0, 0, 0);
        } else {
            // set the margins on the add button to 0
            ((MarginLayoutParams) mBuyBoxAddButtons.getLayoutParams()).setMargins(0, 0, 0, 0);

            // Each group takes half the buy box, e.g. 700 / 2 = 350 px, so the two fit side by
            // side in the horizontal buy box.
            buyButtonsLP.width = buyBoxWidth / 2;
            mBuyBoxBuyButtons.setLayoutParams(buyButtonsLP);
            // Right gravity here and left gravity on the add group pull both sets of buttons
            // toward the boundary between them.
            mBuyBoxBuyButtons.setGravity(Gravity.RIGHT);
            // Side padding is 2.5% of the group width, e.g. (int)(0.025f * 350) = 8 px, applied on
            // the left here and on the right of the add group.
            mBuyBoxBuyButtons.setPadding((int) (buttonSideMargin * buyButtonsLP.width), 0, 0,
                    (int) (buttonPadding * buyButtonsLP.height));

            addButtonsLP.width = buyBoxWidth / 2;
            mBuyBoxAddButtons.setLayoutParams(addButtonsLP);
            mBuyBoxAddButtons.setGravity(Gravity.LEFT);
            mBuyBoxAddButtons.setPadding(0, 0, (int) (buttonSideMargin * buyButtonsLP.width),
                    (int) (buttonPadding * buyButtonsLP.height));

            // Align below merchant info block in portrait
            buyBoxParams.addRule(RelativeLayout.BELOW, R.id.offer_listing_merchant_info_block);
            buyBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBuyBox.setOrientation(LinearLayout.HORIZONTAL);
            mBuyBox.setPadding(0, 0, 0, 0);
            mBuyBox.setGravity(Gravity.TOP);
        }

        // WRAP_CONTENT is set only after the padding above has read the earlier height.
        buyButtonsLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addButtonsLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // buyBoxParams is built fresh on each call, so a BELOW rule from an earlier portrait
        // update does not carry over after rotating; requestLayout then applies all the width
        // changes.
        mBuyBox.setLayoutParams(buyBoxParams);
        requestLayout();
    }

    /**
     * Put width and align properly the views in the middle column, which
     * contain the merchant info, which is dependent on whether the
     * phone is in portrait or landscape mode
     */
    private void updateCenterColumn(final BasicOfferListing basicOffer, final ExtraOfferListing extraOffer,
                                    final int width, final boolean landscape) {
        // The merchant column is 40% wide and centered in landscape, 70% wide and right-aligned in
        // portrait; a 1000 px parent gives 400 or 700 px.
        int merchWidth;

        if (landscape) {
            merchWidth = (int) (width * 0.4f);
        } else {
            merchWidth = (int) (width * 0.7f);
        }

        RelativeLayout.LayoutParams merchParams = new RelativeLayout.LayoutParams(merchWidth,
                LayoutParams.WRAP_CONTENT);
        if (landscape) { // Center horizontally in a landscape offer listing
            merchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else { // Align to the right in a portrait offer listing
            merchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        mMerchantReviews.setLayoutParams(merchParams);

        final MerchantInfo merchantInfo = basicOffer.getMerchantInfo();
        final String merchantName = merchantInfo.getMerchantName();
        final Integer merchantRating = extraOffer.getMerchantRatingPercentPositive();
        final Integer numMerchantRatings = extraOffer.getMerchantRatingCount();

        String merchantComments;
        final List<HyperText> availabilityMessages = basicOffer.getAvailabilityMessages();
        final StringBuilder merchantAvailability = new StringBuilder();

        // A null list leaves the availability text empty, which hides its view further down.
        if (availabilityMessages != null) {
            int numShowMessages;

            // Condition 1 allows two messages and any other value one, and the count is then
            // capped by the list size: condition 1 with messages A, B, C gives "A B", with only A
            // gives "A".
            if (basicOffer.getAvailabilityCondition() == 1) {
                // Show up to two availability messages for this condition
                numShowMessages = 2;
            } else {
                numShowMessages = 1;
            }

            numShowMessages = Math.min(numShowMessages, availabilityMessages.size());

            for (int i = 0; i < numShowMessages; ++i) {
                merchantAvailability.append(availabilityMessages.get(i).getText());

                // Adds a space only between messages, never after the last.
                if (i != numShowMessages - 1) {
                    merchantAvailability.append(" ");
                }
            }
        }

        merchantComments = extraOffer.getComments();

        // Set text for merchant views
        mMerchantNameView.setText(merchantName);
        // Amazon's own name is drawn in plain black and other merchants in the link color,
        // matching which names respond to a tap.
        if (merchantInfo.getIsAmazon()) {
            mMerchantNameView.setTextColor(getResources().getColor(R.color.amznBlack));
        } else {
            mMerchantNameView.setTextColor(getResources().getColorStateList(R.color.text_link));
        }

        // The listener is set for every merchant but opens the seller details page only when
        // getIsAmazon is false.
        mMerchantNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!merchantInfo.getIsAmazon()) {
                    ModalWebViewActivity.start(v.getContext(), merchantInfo.getSellerDetailsPageUrl());
                }
            }
        });

        // The rating line needs both the percent positive and the count; if either is null it is
        // hidden.
        if (merchantRating != null && numMerchantRatings != null) {
            mMerchantRatingView.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the bold label, followed by the rating string formatted with
            // the percent and the count, e.g. 95 and 120.
            mMerchantRatingView.setText(Html.fromHtml("<b>" + getString(R.string.mp_rating_colon) + "</b> "
                    + getContext().getString(R.string.mp_x_percent_pos_y_ratings, merchantRating, numMerchantRatings)));
        } else {
            mMerchantRatingView.setVisibility(View.GONE);
        }

        if (merchantAvailability.length() != 0) {
            mMerchantAvailabilityView.setVisibility(View.VISIBLE);
            mMerchantAvailabilityView.setText(Html.fromHtml("<b>" + getString(R.string.mp_availability_colon) + "</b> "
                    + merchantAvailability));
        } else {
            mMerchantAvailabilityView.setVisibility(View.GONE);
        }

        // A non-null but empty comment still shows the view, holding only the label.
        if (merchantComments != null) {
            mMerchantCommentsView.setVisibility(View.VISIBLE);
            mMerchantCommentsView.setText(Html.fromHtml("<b>" + getString(R.string.mp_comments_colon) + "</b> "
                    + merchantComments));
        } else {
            mMerchantCommentsView.setVisibility(View.GONE);
        }

        // Called last so the add-on block and the prime badge's message come from the same offer
        // as the rest of the row.
        updateAddOnBlock(basicOffer);
    }

    /**
     * Set correct visibility for the add-on billboard/badge
     */
    private void updateAddOnBlock(final BasicOfferListing basicOffer) {
        // For ordinary items the add-on block is hidden and any badge message is given to the
        // prime badge in the price column instead.
        if (!BadgeItemUtils.isAddOnItem(basicOffer)) {
            mAddOnBlock.setVisibility(View.GONE);
            // when it is not an addon item, the badge goes into the price block.
            final BadgeInfo badgeInfo = basicOffer.getBadgeInfo();
            if (badgeInfo != null && badgeInfo.getBadge() != null) {
                mPrimeBadge.setRichMessage(badgeInfo.getBadge().getMeta());
            }
        } else {
            mAddOnBlock.setVisibility(View.VISIBLE);

            // Grab the BadgeInfo
            final BadgeInfo badgeInfo = basicOffer.getBadgeInfo();
            // Add-on items are expected to carry badge info with a badge, since both are read here
            // without a null check.
            mAddOnBadge.setRichMessage(badgeInfo.getBadge().getMeta());
            // Show the proper billboard text
            if (badgeInfo.getProminentMessage() != null) {
                List<HyperText> HyperTexts = badgeInfo.getProminentMessage().getMessages();
                final StringBuilder sb = new StringBuilder();
                // the last message is used as the link
                for (int i = 1; i < HyperTexts.size() - 1; ++i) {
                    HyperText hyperText = HyperTexts.get(i);
                    sb.append(hyperText.getText() + " ");
                }

                final OfferListingView view = this;
                // Tapping the link builds a popup anchored on this row, fills it with the detailed
                // add-on message and shows it.
                ClickableSpan clickSpan = new ClickableSpan() {
                    public void onClick(View widget) {
                        mAddOnPopupWindow = new WSRichMessagePopupWindow(view);
                        WSUIUtils.setDetailedAddOnMessagePopup(badgeInfo, mAddOnPopupWindow, getContext());
                        mAddOnPopupWindow.show();
                    }
                };
                HyperText message = HyperTexts.get(HyperTexts.size() - 1);
                SpannableStringBuilder addOnSpans = new SpannableStringBuilder(sb);
                // start is the length of the joined text, so the span covers exactly the appended
                // last message; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // outside it.
                final int start = addOnSpans.length(); 
                addOnSpans.append(message.getText());
                addOnSpans.setSpan(clickSpan, start, addOnSpans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAddOnMessageView.setText(addOnSpans);
                // Without LinkMovementMethod the TextView would not route taps to the
                // ClickableSpan.
                mAddOnMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // The popup was placed for the old layout, so it is closed when the configuration changes;
        // the next tap builds a new one.
        if (mAddOnPopupWindow != null) {
            mAddOnPopupWindow.dismiss();
        }
    }

    /**
     * Shortcut for reading a string resource through this view's context.
     */
    private String getString(final int resourceID) {
        return getContext().getResources().getString(resourceID);
    }

    /**
     * Fractions of a button group's width used as side padding, and of its height used as bottom
     * padding.
     */
    private static final float buttonSideMargin = 0.025f;
    private static final float buttonPadding = 0.02f;
}
