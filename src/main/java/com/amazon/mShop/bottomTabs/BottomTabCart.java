/*
 * Bottom navigation tab that shows the cart item count over the cart icon and keeps it current.
 * prepareBottomTab injects the cart controller, binds the child views and draws the initial count;
 * it has to run before setIcon or any count update, because those use the views. While attached to
 * a window, the tab listens to pantry cart and web cart notifications. Web notifications carry a
 * count that is shown directly, while pantry changes trigger a delayed server fetch whose callback
 * feeds updateCart. updateCartCount picks a layout by size and also rebuilds the accessibility
 * description.
 */
package com.amazon.mShop.bottomTabs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.amazon.cart.CartResponse;
import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.ui.EmberTextView;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

public class BottomTabCart extends BottomTab implements MShopCartSubscriber, MShopWebViewNotification.WebCartSubscriber {
    private static final String TAG = BottomTabCart.class.getSimpleName();
    EmberTextView mCartCountView;
    EmberTextView mCartCountPlus;
    ImageView mCartImageView;
    /**
     * Null until the inject call in prepareBottomTab fills it, and refreshCartCountFromServer
     * dereferences it.
     */
    @Inject
    MShopCartController mShopCartController;
    /**
     * Last known count. It starts at 0, so the first draw in prepareBottomTab shows 0 until a
     * server or web update arrives.
     */
    private int mCurrentQuantity;

    public BottomTabCart(final Context context) {
        this(context, null);
    }

    public BottomTabCart(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabCart(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepareBottomTab(final BottomTabStack tabToAdd) {
        super.prepareBottomTab(tabToAdd);

        ChromeComponentProvider.getComponent().inject(this);

        mCartCountView = findViewById(R.id.cart_count_id);
        mCartImageView = findViewById(R.id.bottom_tab_cart_icon);

        mCartCountPlus = findViewById(R.id.cart_plus_id);
        // The plus sign text is fixed; updateCartCountTextView only toggles its visibility.
        mCartCountPlus.setText("+");

        mCartCountView.setTypefaceStyle(Typeface.BOLD, false);
        mCartCountPlus.setTypefaceStyle(Typeface.BOLD, false);

        updateCartCount();
    }

    @Override
    public BottomTabStack getTabValue() {
        return BottomTabStack.CART;
    }

    @Override
    public void setIcon(final Boolean selected) {
        if (selected) {
            mCartImageView.setImageResource(R.drawable.ic_tab_cart_selected);
            mCartCountView.setTextColor(getResources().getColor(R.color.bottom_tab_highlight_color));
            mCartCountPlus.setTextColor(getResources().getColor(R.color.bottom_tab_highlight_color));
        } else {
            mCartImageView.setImageResource(R.drawable.ic_tab_cart);
            mCartCountView.setTextColor(Color.BLACK);
            mCartCountPlus.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are added here and removed in onDetachedFromWindow, which ties
        // registration to the attached period.
        addListeners();
        refreshCartCountFromServer();
    }

    void addListeners() {
        ShopKitProvider.getService(PantryCartService.class).addCartSubscriber(this);
        MShopWebViewNotification.addWebCartSubscriber(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeListeners();
    }

    void removeListeners() {
        ShopKitProvider.getService(PantryCartService.class).removeCartSubscriber(this);
        MShopWebViewNotification.removeWebCartSubscriber(this);
    }

    void refreshCartCountFromServer() {
        mShopCartController.updateCartCount(new BottomBarCartCountCallback(), getContext());
    }

    @Override
    public void onCartCountChanged(final int count) {
        // refresh the count from the server after a short delay
        postDelayed(this::refreshCartCountFromServer, 500);
    }

    @Override
    public void onUpdateCartCount(int count) {
        updateCart(count);
    }

    /**
     * Stores the count, makes the count view visible and redraws. Both the web subscriber path and
     * the server callback call it.
     */
    void updateCart(final int count) {
        mCurrentQuantity = count;
        mCartCountView.setVisibility(View.VISIBLE);
        updateCartCount();
    }

    private void updateCartCount() {
        // Three size bands apply. Counts from 0 to 9 use single-digit metrics, 10 to 99 use
        // double-digit ones, and anything above shows 99 with the plus sign, so 150 displays as
        // 99+. Negative counts fall into the first band.
        if (mCurrentQuantity <= 9) {
            updateCartCountTextView(R.dimen.single_digit_cart_count_xpos,
                    R.dimen.single_digit_cart_count_ypos,
                    R.dimen.single_digit_cart_count_text_size,
                    String.valueOf(mCurrentQuantity),
                    false);
        } else if (mCurrentQuantity <= 99) {
            updateCartCountTextView(R.dimen.double_digit_cart_count_xpos,
                    R.dimen.double_digit_cart_count_ypos,
                    R.dimen.double_digit_cart_count_text_size,
                    String.valueOf(mCurrentQuantity),
                    false);
        } else {
            updateCartCountTextView(R.dimen.double_digit_cart_count_xpos,
                    R.dimen.double_digit_cart_count_ypos,
                    R.dimen.double_digit_cart_count_text_size,
                    String.valueOf(99),
                    true);
        }

    }

    private void updateCartCountTextView(final int cartCountXposRes,
                                         final int cartCountYposRes,
                                         final int cartCountTextSizeRes,
                                         final String cartCountText,
                                         final Boolean isPlusVisible) {
        final Resources res = getResources();
        // The count is positioned relative to the icon's current coordinates, so it follows
        // wherever the icon was laid out.
        final float cartIconX = mCartImageView.getX();
        final float cartIconY = mCartImageView.getY();
        final float xoffset = res.getDimension(cartCountXposRes);
        final float yoffset = res.getDimension(cartCountYposRes);
        mCartCountView.setX(cartIconX + xoffset);
        mCartCountView.setY(cartIconY + yoffset);
        mCartCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(cartCountTextSizeRes));
        mCartCountView.setText(cartCountText);

        // updating the cart plus sign
        mCartCountPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.double_digit_cart_count_text_size));
        mCartCountPlus.setVisibility(isPlusVisible ? View.VISIBLE : View.INVISIBLE);

        // The position is 1-based from the enum ordinal, and the total is the number of
        // BottomTabStack values; these fill the two arguments of the tab description string.
        int bottomTabPosition = getTabValue().ordinal() + 1;
        int bottomTabTotalCount = BottomTabStack.values().length;
        // The spoken count uses the real quantity, not the capped text, so 150 items are read as
        // 150 while 99+ is shown. A quantity of exactly 1 selects the singular item string.
        final String cartItem = ResourcesUtils.getMarketplaceSpecificString(this.mCurrentQuantity == 1
                ? "com.amazon.mShop.chrome:string/cart_count_item" : "com.amazon.mShop.chrome:string/cart_count_items");
        final String cartContentDesc = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/accessibility_bottomNav_cart") + " ";
        final String contentDesc = cartContentDesc + this.mCurrentQuantity + " " + cartItem + " " +
                ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/bottomtab_description",
                        Integer.valueOf(bottomTabPosition), Integer.valueOf(bottomTabTotalCount));
        setContentDescription(contentDesc);
    }

    /**
     * Result handler for the server fetch. Success redraws the count and logs a pass ref marker.
     */
    class BottomBarCartCountCallback implements MShopCartController.CartCallback {
        @Override
        public void onSuccess(CartResponse cartResponse) {
            updateCart(cartResponse.getCartCount());
            LogMetricsUtil.getInstance().logRefMarker("cxi_ct_api_pass", null, true);
        }

        @Override
        public void onFailure(CartResponse cartResponse) {
            // Failure only logs, so the displayed count keeps its previous value. API errors are
            // included in the message when the response carries them.
            final String errorMessage;
            if (cartResponse == null || cartResponse.getErrors() == null) {
                errorMessage = "Get cart count failed";
            } else {
                String errorPrefix = "Get cart count failed";
                errorMessage = String.format("%s. Errors Returned from API: %s", errorPrefix, cartResponse.getErrors());
            }
            LogMetricsUtil.getInstance().logRefMarker("cxi_ct_api_fail", null, true);
            Log.e(TAG, errorMessage);
        }
    }
}
