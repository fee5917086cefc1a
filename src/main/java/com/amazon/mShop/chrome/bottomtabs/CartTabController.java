/*
 * Cart tab that shows the cart item count as a badge on its button. From each resume to the next
 * pause it subscribes to pantry-cart and web-cart notifications. A count-change notification
 * schedules a server fetch 500 ms later. The fetch callback stores the count and redraws the
 * badge. onUpdateCartCount applies a count directly. Each redraw sizes and places the badge by
 * digit count and rebuilds the accessibility text. Reselecting the tab also reloads the current
 * web page.
 */
package com.amazon.mShop.chrome.bottomtabs;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.cart.CartResponse;
import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;

public class CartTabController extends BaseTabController implements MShopCartSubscriber, ChromeExtensionActivityCallbacks.OnPause, ChromeExtensionActivityCallbacks.OnResume, MShopWebViewNotification.WebCartSubscriber
{
    private static final String CART_API_FAIL = "cxi_ct_api_fail";
    private static final String CART_API_PASS = "cxi_ct_api_pass";
    /**
     * Delay before refetching after onCartCountChanged. The count passed in that notification is
     * not used.
     */
    public static final int CART_REFRESH_DELAY_MILLIS = 500;
    /**
     * Largest count shown as plain digits. Anything above it shows 99 with a plus sign.
     */
    private static final int MAX_QUANTITY = 99;
    private static final String TAG;
    private TextView mCartCountTextView;
    /**
     * Last known count, starting at 0. The accessibility text uses this value, not the capped
     * display value, so 150 shows as 99+ but is read as 150.
     */
    private int mCurrentQuantity;
    private MShopCartController mMShopCartController;
    private TextView mPlusSignTextView;
    /**
     * Saved by prepareTab so the position part of the description can be rebuilt on every count
     * update.
     */
    private int mPosition;
    private int mTotalTabs;
    
    static {
        TAG = CartTabController.class.getSimpleName();
    }
    
    public CartTabController() {
        this.mCurrentQuantity = 0;
        this.mStackName = BottomTabStack.CART.name();
        this.mMShopCartController = new MShopCartController();
    }
    
    // Positions and sizes the badge by digit count; above 99 it shows "99" with a plus sign.
    private void updateCartCount() {
        // Branch trace: 7 takes the single-digit dimensions; 42 takes the double-digit ones; 150
        // takes the last branch, showing 99 plus a plus sign. A negative count also takes the
        // first branch.
        final int quantity = this.mCurrentQuantity;
        Boolean showPlusSign = false;
        if (quantity < 10) {
            this.updateCartCountTextView(R.dimen.single_digit_cart_count_xpos_v2, R.dimen.single_digit_cart_count_ypos_v2, R.dimen.single_digit_cart_count_text_size, this.mCurrentQuantity, showPlusSign);
            return;
        }
        if (quantity <= MAX_QUANTITY) {
            this.updateCartCountTextView(R.dimen.double_digit_cart_count_xpos_v2, R.dimen.double_digit_cart_count_ypos_v2, R.dimen.double_digit_cart_count_text_size, this.mCurrentQuantity, showPlusSign);
            return;
        }
        this.updateCartCountTextView(R.dimen.double_digit_plus_cart_count_xpos_v2, R.dimen.double_digit_plus_cart_count_ypos_v2, R.dimen.double_digit_cart_count_text_size, MAX_QUANTITY, true);
    }
    
    @Override
    public void onResume() {
        // Listeners are removed on pause, so changes made while paused are missed. A fetch on each
        // resume brings the badge back in line.
        this.addListeners();
        this.refreshCartCountFromServer();
    }
    
    @Override
    public void onPause() {
        this.removeListeners();
    }
    
    void removeListeners() {
        ShopKitProvider.getService(PantryCartService.class).removeCartSubscriber(this);
        MShopWebViewNotification.removeWebCartSubscriber(this);
    }
    
    void refreshCartCountFromServer() {
        // Before prepareTab there is no view, and so no context for the request, so nothing is
        // fetched.
        if (this.mTabButtonView != null) {
            this.mMShopCartController.updateCartCount(new BottomBarCartCountCallback(), this.mTabButtonView.getContext());
        }
    }
    
    void addListeners() {
        ShopKitProvider.getService(PantryCartService.class).addCartSubscriber(this);
        MShopWebViewNotification.addWebCartSubscriber(this);
    }
    
    public void prepareTab(final TabLayout.Tab tab, final Context context, final int position, final int tabCount) {
        super.prepareTab(tab, context, position, tabCount);
        this.mPosition = position;
        this.mTotalTabs = tabCount;
    }
    
    private void updateCartCountTextView(final int xPosDimenId, final int yPosDimenId, final int textSizeDimenId, final int displayedCount, final Boolean showPlusSign) {
        if (this.mTabButtonView == null) {
            return;
        }
        // The badge and plus-sign views are found once and cached. After that both are used with
        // no null check.
        if (this.mCartCountTextView == null) {
            this.mCartCountTextView = (TextView)this.mTabButtonView.findViewById(R.id.cart_count);
            this.mPlusSignTextView = (TextView)this.mTabButtonView.findViewById(R.id.plus_sign);
        }
        final Resources resources = this.mCartCountTextView.getResources();
        // Margins come from the dimension resources passed in.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resources.getDimensionPixelSize(yPosDimenId);
        layoutParams.setMarginStart(resources.getDimensionPixelSize(xPosDimenId));
        this.mCartCountTextView.setLayoutParams(layoutParams);
        this.mCartCountTextView.setText(String.valueOf(displayedCount));
        // Pixels, matching getDimensionPixelSize.
        this.mCartCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textSizeDimenId));
        this.mCartCountTextView.setVisibility(View.VISIBLE);
        final TextView textView = this.mPlusSignTextView;
        int visibility = View.GONE;
        // The plus sign shows only for counts over 99.
        if (showPlusSign) {
            visibility = View.VISIBLE;
        }
        textView.setVisibility(visibility);
        String itemsStringName;
        // Zero and one use the singular items string; two and more use the plural.
        if (this.mCurrentQuantity <= 1) {
            itemsStringName = "com.amazon.mShop.chrome:string/cart_count_item";
        }
        else {
            itemsStringName = "com.amazon.mShop.chrome:string/cart_count_items";
        }
        final String itemsText = ResourcesUtils.getMarketplaceSpecificString(itemsStringName);
        final String cartLabel = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/accessibility_bottomNav_cart");
        final StringBuilder sb = new StringBuilder();
        sb.append(cartLabel);
        sb.append(" ");
        // Example: for a count of 3 on the third of four tabs, the text is the cart label, 3, the
        // plural word, then the position string with arguments 3 and 4.
        final String countDescription = sb.toString() + this.mCurrentQuantity + " " + itemsText + " ";
        final StringBuilder descriptionBuilder = new StringBuilder();
        descriptionBuilder.append(countDescription);
        descriptionBuilder.append(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/bottomtab_description", this.mPosition + 1, this.mTotalTabs));
        this.mTabButtonView.setContentDescription(descriptionBuilder.toString());
    }
    
    @Override
    public void onTabReselected() {
        super.onTabReselected();
        // popToRoot reports its result later, so this page reload runs without waiting for the
        // pop.
        this.refreshCurrentFragment();
    }
    
    void updateCart(final int mCurrentQuantity) {
        this.mCurrentQuantity = mCurrentQuantity;
        this.updateCartCount();
    }
    
    public void onCartCountChanged(final int cartCount) {
        if (this.mTabButtonView == null) {
            return;
        }
        // Runs on the view's handler after the delay. Each notification schedules its own fetch,
        // so a burst of changes causes several fetches.
        this.mTabButtonView.postDelayed(this::refreshCartCountFromServer, CART_REFRESH_DELAY_MILLIS);
    }
    
    public void onUpdateCartCount(final int quantity) {
        // Uses the given quantity as is, with no server request.
        this.updateCart(quantity);
    }
    
    @Override
    String getAccessibilityTextId() {
        return "com.amazon.mShop.chrome:string/accessibility_bottomNav_cart";
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_tab_cart;
    }
    
    public int getOrder() {
        return 30;
    }
    
    @Override
    protected boolean shouldAnimateScrollToTop() {
        return false;
    }
    
    class BottomBarCartCountCallback implements MShopCartController.CartCallback
    {
        public void onFailure(final CartResponse cartResponse) {
            String formatted = "Get cart count failed";
            // Error details are added only when a response with errors is present. A null response
            // still logs the failure marker.
            if (cartResponse != null && cartResponse.getErrors() != null) {
                formatted = String.format("%s. Errors Returned from API: %s", "Get cart count failed", cartResponse.getErrors());
            }
            LogMetricsUtil.getInstance().logRefMarker(CART_API_FAIL, null, true);
            Log.e(CartTabController.TAG, formatted);
        }
        
        public void onSuccess(final CartResponse cartResponse) {
            // The response is read with no null check.
            CartTabController.this.updateCart(cartResponse.getCartCount());
            LogMetricsUtil.getInstance().logRefMarker(CART_API_PASS, null, true);
        }
    }
}
