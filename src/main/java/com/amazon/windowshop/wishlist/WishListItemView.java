package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.details.ItemViewUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.Product;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.WSAddToCartAction;
import com.amazon.windowshop.details.DetailsActivity;

import java.util.List;

/**
 * The <code>ListView</code> row implementation for a single wish list item.
 * <p>
 * This view is also responsible for attaching the listeners for adding its list
 * item to the cart, deleting it, and launching the product details page, when selected
 */
public class WishListItemView extends RelativeLayout {

    private ImageView mItemRowImage;

    private TextView mItemRowPrice;

    private TextView mItemRowTitle;

    private TextView mItemRowByLine;

    private TextView mItemRowAvailability;

    private TextView mItemDeleteButton;

    private Button mItemAddToCartButton;

    // Keep a local copy of the wishlist item so that we can pass it to some of our callbacks.
    private WishListItem mWishListItem;

    public WishListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the given wish list item to this row.
     * @param listData the <code>WishListItem</code> to show
     * @param imageBytes the thumbnail image of the item
     */
    public final void update(Object listData, byte[] imageBytes, int position, boolean canTouchMode,
                             final boolean displayPriceForDigitalItems) {
        // The cast runs before the Product check, so listData must be a WishListItem or this
        // throws ClassCastException. For data that is not also a Product, only the image is set
        // and every other view keeps its previous state.
        mWishListItem = (WishListItem) listData;
        ItemViewUtils.updateImage(imageBytes, mItemRowImage);
        if (listData instanceof Product) {
            final Product product = (Product)listData;
            final BasicOfferListing basicOfferListing = product.getBasicOffer();
            final BasicProductInfo basicProductInfo = product.getBasicProduct();

            // Hide the price when there is none, and for digital items (availability
            // condition 1) unless we were told to display it
            if (mItemRowPrice != null) {
                String priceToDisplay =
                        ProductController.getPriceToDisplay(basicProductInfo, basicOfferListing);
                // A null or empty price hides the price view.
                if (TextUtils.isEmpty(priceToDisplay)) {
                    mItemRowPrice.setVisibility(View.GONE);
                } else if (!displayPriceForDigitalItems &&
                        basicProductInfo.getAvailabilityCondition() == 1) {
                    mItemRowPrice.setText("");
                    mItemRowPrice.setVisibility(View.GONE);
                } else {
                    final SpannableStringBuilder priceHTML = new SpannableStringBuilder();
                    priceHTML.append(priceToDisplay);
                    mItemRowPrice.setText(priceHTML);
                    mItemRowPrice.setVisibility(View.VISIBLE);
                }
            }

            // Set the title of the item
            if (basicProductInfo != null && !TextUtils.isEmpty(basicProductInfo.getTitle())) {
                mItemRowTitle.setVisibility(View.VISIBLE);
                mItemRowTitle.setText(basicProductInfo.getTitle());

                String displayByLineAndBinding =
                        ItemViewUtils.getDisplayByLineAndBinding(basicProductInfo, getContext());
                // If we have no additional information to display
                if (TextUtils.isEmpty(displayByLineAndBinding)) {
                    // Display the site store to make clear which store this item belongs to
                    displayByLineAndBinding = mWishListItem.mItem.getSiteDomain();
                }
                // The by-line is written in this titled branch. A row without a title clears
                // the by-line view.
                mItemRowByLine.setText(displayByLineAndBinding);
            } else {
                mItemRowTitle.setVisibility(View.GONE);
                mItemRowByLine.setText("");
            }

            ProductController.getPriceToDisplay(basicProductInfo, basicOfferListing);

            // If the price violates MAP, ask the user to add the item to the cart to see it
            if (basicOfferListing != null && basicOfferListing.getPriceViolatesMap()) {
                String priceViolatesMap = getResources().
                        getString(R.string.dp_add_to_cart_to_see_price);
                mItemRowPrice.setVisibility(View.VISIBLE);
                mItemRowPrice.setText(priceViolatesMap);
            }

            // The pre-order flag is used twice: it keeps only the first availability message, and
            // it picks the cart button label.
            boolean isPreOrder = ProductController
                    .isPreOrder(basicProductInfo, basicOfferListing);

            // Show the proper availability status
            if (basicOfferListing != null) {
                // Empty messages are skipped. Each kept message is followed by a newline, and the
                // last newline is removed below. For example, ["In stock", "", "Ships soon"] gives
                // "In stock\nShips soon", or just "In stock" for a pre-order. A null list sets "",
                // and a null offer clears the text.
                final List<HyperText> availabilityMessages =
                        basicOfferListing.getAvailabilityMessages();
                StringBuilder availability = new StringBuilder();
                if (null != availabilityMessages) {
                    for (int i = 0; i < availabilityMessages.size(); i++) {
                        final String strTag = availabilityMessages.get(i).getText();
                        if (!TextUtils.isEmpty(strTag)) {
                            availability.append(strTag);
                            availability.append("\n");
                            if (isPreOrder) {
                                break;
                            }
                        }
                    }
                    // Drop the trailing line break
                    if (availability.length() > 0) {
                        availability.deleteCharAt(availability.length() - 1);
                    }
                }
                mItemRowAvailability.setText(availability.toString());
            } else {
                mItemRowAvailability.setText("");
            }

            // Show the add to cart button only for products with availability condition 0
            // whose offer has availability condition 0 or 1
            boolean showAddToCartButton = false;
            // The ASIN and offer id must both be non-empty because the cart action sends them.
            if (basicProductInfo != null && basicOfferListing != null
                    && !TextUtils.isEmpty(basicProductInfo.getAsin())
                    && !TextUtils.isEmpty(basicOfferListing.getOfferId())) {

                final int productAvailability =
                        basicProductInfo.getAvailabilityCondition();
                final int offerAvailability = basicOfferListing.getAvailabilityCondition();
                if (productAvailability == 0) {
                    if (offerAvailability == 0
                        || offerAvailability == 1) {
                        showAddToCartButton = true;
                    }
                }
            }

            if (showAddToCartButton) {
                mItemAddToCartButton.setVisibility(View.VISIBLE);
                if (isPreOrder) {
                    mItemAddToCartButton.setText(R.string.buy_box_pre_order);
                } else {
                    mItemAddToCartButton.setText(R.string.buy_box_add_to_cart);
                }
                // A new listener is attached on every bind. It replaces the previous item's
                // listener and captures this item's product and offer.
                mItemAddToCartButton.setOnClickListener(
                        new WishListItemAddToCartAction(basicProductInfo, basicOfferListing,
                                (WishListItem) listData));

            } else {
                mItemAddToCartButton.setVisibility(View.GONE);
            }

            // Set the listener for deleting this item only if we've been told to allow this
            if (canTouchMode) {
                mItemDeleteButton.setVisibility(View.VISIBLE);
                // The listener reads mWishListItem at click time, so it deletes whichever item is
                // bound when clicked. The context must be a WSWishListActivity, or the click
                // throws ClassCastException.
                mItemDeleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ((WSWishListActivity) getContext()).deleteItem(mWishListItem);
                    }
                });
            } else {
                mItemDeleteButton.setVisibility(View.GONE);
            }

            // Set the listener for going to the product details page
            final OnClickListener productDetailsListener = new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Without a basic product or ASIN, the details page cannot open, so the
                    // product URL is opened with ACTION_VIEW instead. A null URL makes the click
                    // do nothing.
                    if (mWishListItem.mItem.getBasicProduct() == null ||
                        mWishListItem.mItem.getBasicProduct().getAsin() == null) {
                        // This is a case where we are not able to show the product details page.
                        // We open the productUrl instead.
                        String productUrl = mWishListItem.mItem.getProductUrl();
                        if(productUrl != null){
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(productUrl)));
                        }
                    }else{
                        // We populate the WishList info in the product detail page for enhanced navigation.
                        final String asin = mWishListItem.mItem.getBasicProduct().getAsin();
                        final ClickStreamTag navigation = ClickStreamTag.ORIGIN_WISHLIST;
                        String listId = mWishListItem.mListId;
                        String listItemId = mWishListItem.mItem.getListItemId();
                        DetailsActivity.startDetailsActivity(getContext(), asin, navigation, listId, listItemId);
                    }
                }
            };
            // The whole row is the click target for the details page.
            setOnClickListener(productDetailsListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation finishes. update() therefore must not run before
        // this point, or the fields are still null.
        super.onFinishInflate();

        mItemRowImage = (ImageView)findViewById(R.id.ws_wishlist_item_image);
        mItemRowPrice = (TextView)findViewById(R.id.ws_wishlist_item_price);
        mItemRowAvailability = (TextView)findViewById(R.id.ws_wishlist_item_availability);
        mItemRowTitle = (TextView)findViewById(R.id.ws_wishlist_item_title);
        mItemRowByLine = (TextView)findViewById(R.id.ws_wishlist_item_byline);
        mItemDeleteButton = (TextView)findViewById(R.id.ws_wishlist_item_delete_button);
        mItemAddToCartButton = (Button)findViewById(R.id.ws_wishlist_item_add_to_cart_button);
    }

    /**
     * Local implementation of WSAddToCartAction, which also has access to the BasicProductInfo,
     * and BasicOfferListing referencing our passed in information, such that we can properly
     * send the clickstream information
     */
    private final class WishListItemAddToCartAction extends WSAddToCartAction {

        private BasicProductInfo mBasicProductInfo;
        private BasicOfferListing mBaiscOfferListing;
        private WishListItem mWishListItem;

        public WishListItemAddToCartAction(BasicProductInfo basicProductInfo,
                                             BasicOfferListing basicOfferListing,
                                             WishListItem wishListItem) {
            mBasicProductInfo = basicProductInfo;
            mBaiscOfferListing = basicOfferListing;
            mWishListItem = wishListItem;
        }

        @Override
        public final void onClick(final View v) {
            // This is set before the callback is built, because the factory below uses it.
            context = v.getContext();

            final String asin = mBasicProductInfo.getAsin();
            final String offerId = mBaiscOfferListing.getOfferId();
            final String clickStreamOrigin = ClickStreamTag.ORIGIN_WISHLIST.getTag();
            final String listId = mWishListItem.mListId;
            final String listItemId = mWishListItem.mItem.getListItemId();

            final CartController controller = CartController.getInstance();
            // Clicks made while a cart call is running are dropped. The subscriber is added only
            // when a request is actually sent.
            if (!controller.hasServiceCallRunning()) {
                controller.addCartSubscriber(this);
                TaskCallback callback = new TaskCallbackFactory(context).getTaskCallback(this,
                        R.string.cart_adding_to_cart);

                controller.addToCart(asin, offerId, listId, listItemId, null, clickStreamOrigin, callback);
            }
        }
    }
}
