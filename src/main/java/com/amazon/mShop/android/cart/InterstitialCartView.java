/*
 * Shows a scrollable interstitial cart built from the shared cart held by CartController. Items
 * that can be checked out now are listed apart from add-on items that need a minimum threshold,
 * with alert and saved-for-later messages and one or two checkout buttons. The constructor reads
 * the cart and calls populateView, which fills alerts, valid items, count and subtotal, add-on
 * items and buttons in that order. While attached to a window the view subscribes to cart updates:
 * a cart carrying interstitial info clears the appended children and repopulates, while a cart
 * without it, or any service error, schedules removal of the view from the activity.
 */
package com.amazon.mShop.android.cart;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.R;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.ui.RichMessageBadgeView;
import com.amazon.mShop.android.ui.RichMessageBlock;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.cart.CartSubscriber;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.InterstitialCartItemsInfo;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class InterstitialCartView extends ScrollView implements CartSubscriber, TitleProvider {

    protected final AmazonActivity mAmazonActivity;
    /**
     * Interstitial info from the latest cart; may be null, in which case the alert, subtotal,
     * add-on and warning sections are skipped.
     */
    protected InterstitialCartItemsInfo mInterstitialCartItemsInfo;
    /**
     * All cart items, saved ones included; the valid and add-on lists are filtered from this on
     * every populate.
     */
    protected Vector<CartItem> mCartItems;
    protected final LayoutInflater mLayoutInflater;

    /**
     * Row containers: this one is always looked up by populateValidItems during construction,
     * while mAddOnItemsList stays null unless a saved-for-later header was present, which is why
     * callbacks null-check only the add-on list.
     */
    ViewGroup mValidCheckoutItemsList;
    ViewGroup mAddOnItemsList;

    public InterstitialCartView(AmazonActivity activity) {
        super(activity);
        mAmazonActivity = activity;
        // Reads the current cart once at construction; later changes arrive through
        // onCartReceived.
        mInterstitialCartItemsInfo = CartController.getInstance().getCart().getInterstitialCartInfo();
        mCartItems = CartController.getInstance().getCart().getCartItem();
        mLayoutInflater = LayoutInflater.from(getContext());

        // Inflated without a parent and then added, so the ScrollView holds this layout as its
        // single child; populateView must run after addView because it finds every section by id
        // under this view.
        View view = mLayoutInflater.inflate(R.layout.interstitial_cart, null);
        addView(view);
        populateView();
    }

    /**
     * Every populate step appends views rather than replacing them, so calling this a second time
     * without first clearing the containers would duplicate rows and messages.
     */
    private void populateView() {
        populateAlertMessages();
        populateValidItems();
        updateValidItemsInfo();
        populateAddOnItems();
        updateCheckoutButtons();
    }

    /**
     * @see com.amazon.mShop.android.TitleProvider#getTitle()
     */
    public String getTitle() {
        return getContext().getString(R.string.cart);
    }

    /**
     * Method to update the valid item quantity and valid item subtotal amount.
     */
    private void updateValidItemsInfo() {
        // Counts units, not rows: valid items with quantities 2 and 3 give 5.
        int validItemsCount = getValidCheckoutItemsTotalQuantity();
        // Only a count of exactly 1 uses the singular text; 0 and anything above 1 use the plural
        // text.
        String itemCountPlural = validItemsCount == 1 ? getResources().getString(R.string.cart_item_count_text)
                : getResources().getString(R.string.cart_item_count_plural_text);
        ((TextView) findViewById(R.id.interstitial_cart_valid_items_count_text)).setText(itemCountPlural);
        ((TextView) findViewById(R.id.interstitial_cart_valid_items_count)).setText("" + validItemsCount);

        // When the info or its subtotal is missing, the subtotal view keeps whatever text it
        // already had.
        if (mInterstitialCartItemsInfo != null) {
            // Set the valid items subtotal if present
            if (!Util.isEmpty(mInterstitialCartItemsInfo.getValidCartSubtotal())) {
                String subtotalPrice = mInterstitialCartItemsInfo.getValidCartSubtotal();
                ((TextView) findViewById(R.id.interstitial_cart_valid_subtotal_price)).setText(subtotalPrice);
            }
        }
    }

    /**
     * Method to update the checkout buttons
     */
    private void updateCheckoutButtons() {
        // update the checkout button at the bottom
        Button checkoutButton = (Button) findViewById(R.id.intersitial_cart_checkout_button);
        // Either button may be absent from the layout; updateCheckoutButton ignores a null button.
        updateCheckoutButton(checkoutButton);

        // then the top checkout button
        Button topCheckoutButton = (Button) findViewById(R.id.intersitial_cart_top_checkout_button);
        updateCheckoutButton(topCheckoutButton);
    }

    /*
     * updates the checkout button depending on whether the user is signed in or not.
     */
    private void updateCheckoutButton(Button cartCheckoutButton) {
        if (cartCheckoutButton == null) {
            // note, the checkout button may not be present
            return;
        }
        // Sign-in state is read when populateView runs, so the label and click action only change
        // when the view is repopulated.
        if (User.getUser().isLoggedIn()) {
            cartCheckoutButton.setText(getResources().getText(R.string.interstitial_cart_continue_to_checkout));
            cartCheckoutButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    // Logged-in checkout builds its intent from the global navigation controller
                    // and starts it from the owning activity.
                    Intent i = AmazonActivity.getGlobalNavigationController().getIntentToOpl(mAmazonActivity);
                    mAmazonActivity.startActivity(i);
                }
            });
        } else {
            cartCheckoutButton.setText(R.string.cart_sign_in_to_checkout_button);
            cartCheckoutButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    mAmazonActivity.authenticateUser(null, null);
                }
            });
        }
    }

    private void populateAddOnItems() {
        TextView addOnItemsTextView = (TextView) findViewById(R.id.intersitial_cart_add_on_items_header);
        // The whole add-on section, including its message and rows, hinges on the header object
        // existing; an empty header text only hides the header view while the rows are still
        // listed.
        if (null != mInterstitialCartItemsInfo && null != mInterstitialCartItemsInfo.getSavedForLaterHeader()) {
            String header = mInterstitialCartItemsInfo.getSavedForLaterHeader().getText();

            if (Util.isEmpty(header)) {
                addOnItemsTextView.setVisibility(View.GONE);
            } else {
                addOnItemsTextView.setVisibility(View.VISIBLE);
                addOnItemsTextView.setText(header);
            }

            // populate toBuy messages
            populateToBuyMessages();

            // Rows are appended to the add-on container, which is cached for timer updates and for
            // clearing in onCartReceived.
            Vector<CartItem> cartItems = getAddOnItems();
            mAddOnItemsList = (ViewGroup) findViewById(R.id.intersitial_cart_add_on_items_list);
            for (CartItem item : cartItems) {
                mAddOnItemsList.addView(getCartItem(item));
            }
        }
    }

    /**
     * Adds one RichMessageBlock per call, only when a saved-for-later message exists.
     */
    private void populateToBuyMessages() {
        if (null != mInterstitialCartItemsInfo && null != mInterstitialCartItemsInfo.getSavedForLaterMessage()) {
            RichMessage savedForLaterMesssage = mInterstitialCartItemsInfo.getSavedForLaterMessage();
            RichMessageBlock richMessageBlock = new RichMessageBlock(getContext());
            richMessageBlock.update(savedForLaterMesssage);
            ViewGroup richMessagesViewGroup = (ViewGroup) findViewById(R.id.intersitial_cart_add_on_items_message);
            richMessagesViewGroup.addView(richMessageBlock);
        }
    }

    private void populateValidItems() {
        Vector<CartItem> cartItems = getValidCheckoutItems();
        mValidCheckoutItemsList = (ViewGroup) findViewById(R.id.intersitial_cart_valid_items_list);
        for (CartItem item : cartItems) {
            mValidCheckoutItemsList.addView(getCartItem(item));
        }
    }

    /**
     * Builds one row; the CartItem is stored as the row's tag so that click handling and timer
     * updates can map a row back to its item.
     */
    private View getCartItem(CartItem item) {
        View view = inflate(getContext(), R.layout.interstitial_cart_item, null);
        view.setTag(item);
        TextView titleView = (TextView) view.findViewById(R.id.interstitial_cart_item_title);
        titleView.setText(item.getTitle());
        TextView priceView = (TextView) view.findViewById(R.id.interstitial_cart_item_price);
        priceView.setText(item.getPrice());
        TextView quantityView = (TextView) view.findViewById(R.id.interstitial_cart_item_quantity);
        quantityView.setText(String.valueOf(item.getQuantity()));
        // A checkout timer is shown only for items that report an expiry.
        if (item.getMsToExpiry() != null) {
            CartView.setCheckOutTimerForCartItem(view, item);
        }
        if (item.getIsMinimumThresholdRequired() != null && item.getIsMinimumThresholdRequired()) {
            RichMessageBadgeView badgeView = (RichMessageBadgeView) view.findViewById(R.id.add_on_badge);
            badgeView.setRichMessage(item.getBadge(), mAmazonActivity);
        }
        // Determines whether the item is an add-on item
        boolean isAddOnItem = item.getIsMinimumThresholdRequired() != null && item.getIsMinimumThresholdRequired() ? true : false;
        // Determines whether an item is sold by Amazon
        boolean isAmazonItem = item.getMerchantInfo() != null && item.getMerchantInfo().getIsAmazon() ? true : false;
        // The item's seller details page URL, if any
        String sellerDetailsPageUrl = item.getMerchantInfo() != null ? item.getMerchantInfo().getSellerDetailsPageUrl() : null;
        // The warning appears only for items that are neither add-on nor sold by Amazon and have a
        // seller page URL, and only if the info supplies a message; for example a third-party item
        // with a seller URL in the valid list gets the warning.
        if (!isAddOnItem && !isAmazonItem && sellerDetailsPageUrl != null) {
            TextView warningTextView = (TextView) view.findViewById(R.id.interstitial_cart_item_invalid_threshold_item_warning);
            HyperText invalidItemMessage = mInterstitialCartItemsInfo != null ? mInterstitialCartItemsInfo.getInvalidThresholdItemMessage() : null;
            if (invalidItemMessage != null) {
                List<HyperText> hyperTexts = new ArrayList<HyperText>();
                hyperTexts.add(invalidItemMessage);
                UIUtils.setHyperTexts(warningTextView, mAmazonActivity, hyperTexts);
                warningTextView.setVisibility(VISIBLE);
            }
        }

        // The title gets the same listener too, so clicks on it open the product; the listener
        // recovers the item from whichever subview was clicked.
        view.setOnClickListener(itemOnClickListener);
        titleView.setOnClickListener(itemOnClickListener);
        return view;
    }

    /**
     * Opens the product page by forwarding a ProductController built from the clicked item.
     */
    private void onItemClicked(CartItem item) {
        ProductController productController = new ProductController(item);
        mAmazonActivity.forward(productController);
    }

    /**
     * A single shared listener; as a field initializer it is assigned before the constructor body
     * runs populateView, so rows never receive a null listener.
     */
    private final OnClickListener itemOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onItemClicked(CartView.getCartItemFromSubview(v));
        }
    };

    /*
     * Returns a vector of all the valid checkout items to be displayed in Interstitial Cart.
     */
    private Vector<CartItem> getValidCheckoutItems() {
        // Yields null when there are no cart items at all, otherwise a possibly empty vector.
        Vector<CartItem> validCartItems = null;
        if (mCartItems != null) {
            validCartItems = new Vector<CartItem>();
            for (CartItem item : mCartItems) {
                // Keeps unsaved items whose threshold flag is null or false; a true flag makes the
                // item an add-on instead, and saved items fall into neither list.
                if (!item.getIsSavedItem() && (item.getIsMinimumThresholdRequired() == null || item.getIsMinimumThresholdRequired() != null
                        && item.getIsMinimumThresholdRequired() == false)) {
                    validCartItems.add(item);
                }
            }
        }
        return validCartItems;
    }

    /*
     * Returns total quantity of all Valid Checkout Items in Interstitial Cart.
     */
    private int getValidCheckoutItemsTotalQuantity() {
        int totalQuantity = 0;
        Vector<CartItem> validItems = getValidCheckoutItems();
        // Guards against getValidCheckoutItems returning null or nothing, giving a count of 0.
        if (Util.isEmpty(validItems)) {
            return totalQuantity;
        }
        for (CartItem item : validItems) {
            totalQuantity += item.getQuantity();
        }
        return totalQuantity;
    }

    /*
     * Returns a vector of all Add-on Items to be displayed in Interstitial Cart.
     */
    private Vector<CartItem> getAddOnItems() {
        // Complement of getValidCheckoutItems among unsaved items: only those whose threshold flag
        // is non-null and true.
        Vector<CartItem> addOnItems = null;
        if (mCartItems != null) {
            addOnItems = new Vector<CartItem>();
            for (CartItem item : mCartItems) {
                if (!item.getIsSavedItem() && item.getIsMinimumThresholdRequired() != null && item.getIsMinimumThresholdRequired()) {
                    addOnItems.add(item);
                }
            }
        }
        return addOnItems;
    }

    /*
     * adds alert messages to display at the top of the Interstitial Cart if received.
     */
    private void populateAlertMessages() {
        if (mInterstitialCartItemsInfo != null && null != mInterstitialCartItemsInfo.getAlertMessage()) {
            RichMessage alertMessage = mInterstitialCartItemsInfo.getAlertMessage();
            RichMessageBlock richMessageBlock = new RichMessageBlock(getContext());
            // Titles of the add-on items are passed along with the alert message; null items and
            // empty titles are skipped.
            List<String> addOnTitles = new ArrayList<String>();
            Vector<CartItem> items = getAddOnItems();
            if (null != items) {
                for (CartItem item : items) {
                    if (item != null && !Util.isEmpty(item.getTitle())) {
                        addOnTitles.add(item.getTitle());
                    }
                }
            }
            richMessageBlock.update(alertMessage, addOnTitles);

            ViewGroup richMessagesViewGroup = (ViewGroup) findViewById(R.id.interstitial_cart_alert_messages);
            richMessagesViewGroup.addView(richMessageBlock);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        CartController cartController = CartController.getInstance();
        // Subscribing on attach and unsubscribing on detach limits cart callbacks from the
        // singleton controller to while the view is in a window.
        cartController.addCartSubscriber(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CartController cartController = CartController.getInstance();
        cartController.removeCartSubscriber(this);
    }

    /**
     * Rows are matched by reference equality against their tags, so only the exact CartItem
     * instance used to build a row is found; valid rows are searched first and the first match
     * ends the search.
     */
    public void onCartDidUpdateCheckOutTimerForItem(CartItem item) {
        // Walk through the valid items list box
        for (int i = 0; i < mValidCheckoutItemsList.getChildCount(); i++) {
            View view = mValidCheckoutItemsList.getChildAt(i);
            CartItem cartItem = (CartItem) view.getTag();
            if (cartItem == item) {
                CartView.setCheckOutTimerForCartItem(view, item);
                return;
            }
        }
        // the add-on list is only set up when a saved-for-later header is present
        if (mAddOnItemsList == null) {
            // No add-on rows were ever built, so there is nothing more to search.
            return;
        }
        // if the item is not found in the valid items list box, walk through the To Buy list box
        for (int i = 0; i < mAddOnItemsList.getChildCount(); i++) {
            View view = mAddOnItemsList.getChildAt(i);
            CartItem cartItem = (CartItem) view.getTag();
            if (cartItem == item) {
                CartView.setCheckOutTimerForCartItem(view, item);
                return;
            }
        }
    }

    /**
     * Cart state is replaced only when the new cart carries interstitial info; otherwise this view
     * removes itself.
     */
    public void onCartReceived(CartItems cart) {
        if (cart != null && cart.getInterstitialCartInfo() != null) {
            mInterstitialCartItemsInfo = cart.getInterstitialCartInfo();
            mCartItems = cart.getCartItem();

            // clear all views from different view groups so that the new cart data can get populated
            ViewGroup alertMessagesViewGroup = (ViewGroup) findViewById(R.id.interstitial_cart_alert_messages);
            // Each container that populateView appends to is emptied first so the new cart data is
            // not added on top of the old rows and messages.
            alertMessagesViewGroup.removeAllViews();

            mValidCheckoutItemsList.removeAllViews();
            if (mAddOnItemsList != null) {
                mAddOnItemsList.removeAllViews();
            }

            ViewGroup addOnItemsViewGroup = (ViewGroup) findViewById(R.id.intersitial_cart_add_on_items_message);
            addOnItemsViewGroup.removeAllViews();

            // Rebuilds every section, including the checkout buttons, from the newly stored state.
            populateView();
        } else {
            removeInterstitialCartViewFromCart();
        }
    }

    public void onError(Exception e, ServiceCall sc) {
        // Any service error ends the interstitial cart by removing this view.
        removeInterstitialCartViewFromCart();
    }

    private void removeInterstitialCartViewFromCart() {
        // Removal is deferred through the platform's invokeLater; the second argument to
        // removeView is true only when this view is the activity's current view.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public void run() {
                if (mAmazonActivity.getCurrentView() == InterstitialCartView.this) {
                    mAmazonActivity.removeView(InterstitialCartView.this, true);
                } else {
                    mAmazonActivity.removeView(InterstitialCartView.this, false);
                }
            }
        });
    }
}
