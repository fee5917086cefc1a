package com.amazon.windowshop.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.cart.CartSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.windowshop.R;

public class ActionBarCartView extends RelativeLayout implements TaskCallback, CartSubscriber {
    /**
     * Whenever a cart item expires below this value the timer above the cart is hidden
     */
    private static final Integer EXPIRY_TIME_MAX = 2000;
    /**
     * For the set of cart items returned from subscriber, track the one that has the soonest expiry.
     * If no cart item has expiry time, then null.
     */
    private static CartItem sMinCartItem;

    private TextView mCheckoutTimer;
    private TextView mCartText;
    private ImageButton mCartButton;
    /**
     * Pixel sizes from dimension resources, applied with COMPLEX_UNIT_PX.
     */
    private float sizeNormal;
    private float sizeSmall;

    public ActionBarCartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mCheckoutTimer = (TextView) findViewById(R.id.cart_checkout_timer);
        mCartText = (TextView) findViewById(R.id.cart_count);
        mCartButton = (ImageButton) findViewById(R.id.cart_image);

        // Focus on the cart button highlights the whole layout, not just the button.
        View view = this;
        mCartButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onFocusChange(final View v, final boolean hasFocus) {
                int colorId = hasFocus
                        ? R.drawable.button_focused_background
                        : R.color.transparent;
                view.setBackgroundDrawable(view.getContext().getResources().getDrawable(colorId));
            }
        });

        // The layout editor gets placeholder text, and CartController is never touched there.
        if (isInEditMode()) {
            mCheckoutTimer.setText("0:00");
            mCartText.setText("0");
        } else {
            mCheckoutTimer.setVisibility(View.GONE);

            sizeNormal = getResources().getDimension(R.dimen.action_bar_cart_view_text_size);
            sizeSmall = getResources().getDimension(R.dimen.action_bar_cart_view_text_size_small);

            // Subscribe before reading the count. A cart load starts only if no service call is
            // already running, avoiding a duplicate request.
            CartController.getInstance().addCartSubscriber(this);
            updateCartCount();
            if (!CartController.getInstance().hasServiceCallRunning()) {
                CartController.getInstance().loadCart(null);
            }
        }
    }

    private void updateCartCount() {
        Integer numItemsInCart = CartController.getInstance().getCartTotalQuantity();
        updateCartCount(numItemsInCart);
    }

    /**
     * Update UI with the given numItemsInCart
     *
     * @param numItemsInCart The number of items in the cart to update UI with
     */
    public void updateCartCount(Integer numItemsInCart) {
        // cart counts of 100 or more are shown with the shortened max quantity label
        if (numItemsInCart < 100) {
            // The count must not be null because it is unboxed here. A count of 99 shows as "99";
            // 100 shows the max label in the smaller size.
            mCartText.setText(numItemsInCart.toString());
            mCartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNormal);
        } else {
            mCartText.setText(getContext().getString(R.string.max_cart_quantity));
            mCartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSmall);
        }
        mCartButton.setContentDescription(buildCartCountContentDescription(numItemsInCart));
    }

    private String buildCartCountContentDescription(Integer numItemsInCart) {
        // Reads as logo text, then the count, a space and the plural item text.
        return getResources().getString(R.string.access_cart_logo) + numItemsInCart + " "
                + getResources().getQuantityString(
                        R.plurals.access_cart_item_count_text, numItemsInCart);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This balances the subscription made in onAttachedToWindow.
        CartController.getInstance().removeCartSubscriber(this);
    }

    @Override
    public void onCartReceived(final CartItems cart) {
        // post runs the update on this view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                updateCartCount();
                // track the soonest expiring cart item among the given cart items
                sMinCartItem = null;
                if(cart != null) {
                    int minMsToExpiry = Integer.MAX_VALUE;
                    for(CartItem cartItem : cart.getCartItem()) {
                        if (cartItem.getMsToExpiry() != null && cartItem.getMsToExpiry() < minMsToExpiry) {
                            minMsToExpiry = cartItem.getMsToExpiry();
                            sMinCartItem = cartItem;
                        }
                    }
                    // The timer is hidden only when a cart arrived with no expiring item; a null
                    // cart leaves its visibility unchanged.
                    if (null == sMinCartItem) {
                        mCheckoutTimer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCartDidUpdateCheckOutTimerForItem(CartItem cartItem) {
        // as this method could be called for other items not just sMinCartItem, filter the item of interest
        // immediately
        if (cartItem == sMinCartItem) {
            /**
             * MsToExpiry is in milliseconds; the timer shows the remaining time and the minutes and
             * seconds are described in the cart button
             */
            Integer msToExpiry = cartItem.getMsToExpiry();
            // The timer shows only while more than 2000 ms remain; otherwise it is hidden.
            if(msToExpiry != null && msToExpiry > EXPIRY_TIME_MAX) {
                mCheckoutTimer.setVisibility(View.VISIBLE);
                mCheckoutTimer.setText(UIUtils.getFormattedRemainingTime(msToExpiry / 1000));
                Integer numItemsInCart = CartController.getInstance().getCartTotalQuantity();
                // Build content description including Cart Logo, number of items in the cart,
                // and expiring time of the min cart item
                StringBuilder contentDescriptionBuilder = new StringBuilder();
                contentDescriptionBuilder.append(buildCartCountContentDescription(numItemsInCart)).append(". ");
                // Get the seconds and minute part of the expiring time, and build the corresponding auditory texts
                int seconds = (msToExpiry / 1000) % 60;
                int minutes = (msToExpiry / (1000 * 60)) % 60;
                String minutesDescription =
                        String.format(getResources().getQuantityString(R.plurals.access_minute_text,
                        minutes), minutes);
                String secondsDescription =
                        String.format(getResources().getQuantityString(R.plurals.access_second_text,
                        seconds), seconds);
                String lightningDeals = getResources().getString(R.string.access_lightning_deals);
                // Zero parts are left out, so 120000 ms is spoken as minutes only.
                if (minutes > 0) {
                    contentDescriptionBuilder.append(minutesDescription);
                }if (seconds > 0) {
                    contentDescriptionBuilder.append(secondsDescription);
                }
                // Append lightning deals text after expiry time
                contentDescriptionBuilder.append(lightningDeals);
                mCartButton.setContentDescription(contentDescriptionBuilder.toString());
            } else {
                mCheckoutTimer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(Exception exception, ServiceCall serviceCall) {

    }

    @Override
    public void beginTask() {
        updateCartCount();
    }

    @Override
    public void endTask() {

    }
}
