package com.amazon.mShop.chrome.actionbar.model;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.cart.CartResponse;
import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.appbar.AppBarService;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Model of Mother ship cart Icon
 * Model supports ViewModel attributes
 */
public class ChromeCartIconModel extends ChromeWidgetModel implements MShopCartSubscriber, MShopWebViewNotification.WebCartSubscriber {
    private static final String TAG = ChromeCartIconModel.class.getSimpleName();

    // String Identifier of the Cart store to use.
    private String cartStoreIdentifier;

    // Cart Icon Image
    private Drawable emptyCartImageDrawable;
    private Drawable fullCartImageDrawable;
    private int cartIconImageResourceId;

    // Cart Icon Image View tag : Default or current Image (empty or full cart)
    private int cartIconImageViewTag;

    // Cart count specific text view
    private int textViewVisibility;
    private CharSequence textViewText;
    private int textViewTextColor;
    private int textViewTextUnit;
    private float textViewTextSize;
    private Typeface textViewTypeFace;

    // when use default Textview paddings
    private boolean useDefaultTextViewPaddings = true;

    // array of four items: left, top, right, bottom
    private int[] textViewPadding;

    // Listeners WeakSet
    private Set<CartIconModelListener> cartIconModelListeners = Collections.newSetFromMap(new WeakHashMap<CartIconModelListener, Boolean>());

    // Cart Quantity
    private static int currentQuantity = 0;

    // Cart Controller
    private MShopCartController mShopCartController;
    private SkinConfigService skinConfigService;
    private SkinConfig skinConfig;

    /**
     * Listener interface of Cart specific attributes
     *
     * Listener for receiving for ChromeCartIconModel attributes updates.
     */
    public interface CartIconModelListener extends ChromeWidgetModel.Listener {

        /**
         * Notifies that Cart Icon Image Resource Id is updated.
         * @param cartIconImageResourceId
         */
        public void onImageResourceIdUpdated(int cartIconImageResourceId);

        /**
         * Notifies that Cart Icon ImageTag is updated.
         * @param cartIconImageViewTag
         */
        public void onImageTagUpdated(int cartIconImageViewTag);

        /**
         * Notifies that Cart TextView Visibility is updated.
         * @param visibility
         */
        public void onTextViewVisibilityUpdated(int visibility);

        /**
         * Notifies that Cart TextView Text is updated.
         * @param text
         */
        public void onTextViewTextUpdated(CharSequence text);

        /**
         * Notifies that Cart TextView TextColor is updated.
         * @param textColor
         */
        public void onTextViewTextColorUpdated(int textColor);

        /**
         * Notifies that Cart TextView TextSize is updated.
         * @param unit
         * @param size
         */
        public void onTextViewTextSizeUpdated(int unit, float size);

        /**
         * Notifies that Cart TextView TypeFace is updated.
         * @param typeFace
         */
        public void onTextViewTypeFaceUpdated(Typeface typeFace);

        /**
         * Notifies that Cart TextView Padding is updated.
         * @param padding
         */
        public void onTextViewPaddingUpdated(int[] padding);
    }

    /**
     * Builds the default cart click behaviour before calling updateOnClickListenerIfNeeded,
     * because that method falls back to defaultOnClickListener when the widget attributes carry no
     * URI.
     */
    public ChromeCartIconModel(final AmazonActivity activity, ViewGroup view, final WidgetAttributes widgetAttrs) {
        super(activity, view, widgetAttrs);
        mShopCartController = ChromeComponentProvider.getComponent().getMShopCartController();

        skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        skinConfig = skinConfigService.getSkinConfig();

        // When the cart app bar is already shown, no metrics are logged, and the cart is started
        // only if the activity does not report WEB_CART content. In every other case the cart is
        // started and both click metrics are logged.
        defaultOnClickListener = (v) -> activity.closeDrawerAndExecute(true, () -> {
            // If the cart app bar is already presented, don't publish metrics.
            if (ShopKitProvider.getService(AppBarService.class).isAppBarPresented(activity,
                    "CartSubnavAppBarProvider")) {

                if (activity instanceof ContentTypeProvider
                        && "WEB_CART".equals(((ContentTypeProvider) activity).getContentType())) {
                    // Already on the web cart, nothing to do
                } else {
                    ActivityUtils.startCartActivity(activity);
                }
            }
            // Otherwise publish metrics and start up the Cart activity.
            else {
                ActivityUtils.startCartActivity(activity);
                ActionBarUtils.logMetrics(activity, "nav_c_crt", "cart");
                logConfigurableChromeWidgetClick(activity);
            }
        });
        // Must run after defaultOnClickListener is assigned, or the no-URI case would install a
        // null listener.
        updateOnClickListenerIfNeeded(activity, widgetAttrs);
        if (widgetAttrs != null && widgetAttrs.getImageDrawable() != null) {
            updateCartImageFromWidgetAttrs(widgetAttrs);
        }

        if ((widgetAttrs != null) && (widgetAttrs.getCartStoreIdentifier() != null)) {
            cartStoreIdentifier = widgetAttrs.getCartStoreIdentifier();
            // The count is only requested here when a store identifier is given. The result
            // arrives through CartIconCountCallback, which refreshes text, padding and image.
            mShopCartController.updateCartCount(new CartIconCountCallback(), activity.getApplicationContext(), cartStoreIdentifier);
        }

        // Custom padding is used only with exactly four values (left, top, right, bottom). Any
        // other size keeps the per-digit skin config paddings. Each float is truncated, so 3.7f
        // becomes 3 px.
        if ((widgetAttrs != null) && (widgetAttrs.getTextPaddingPixels() != null) && (widgetAttrs.getTextPaddingPixels().size() == 4)) {
            useDefaultTextViewPaddings = false;
            List<Float> padding = widgetAttrs.getTextPaddingPixels();
            textViewPadding = new int[] { padding.get(0).intValue(), padding.get(1).intValue(), padding.get(2).intValue(), padding.get(3).intValue() };
        }
    }

    /** {@inheritDoc} */
    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        // The base attributes are applied first, then the cart image and click listener.
        // updateListeners runs last so cart listeners receive the final visibility, background and
        // image.
        super.updateWithNewWidgetAttrs(widgetAttrs);
        if (widgetAttrs != null && widgetAttrs.getImageDrawable() != null) {
            updateCartImageFromWidgetAttrs(widgetAttrs);
        }
        else {
            // Without a drawable in the attributes, the image comes from the skin config. That
            // path changes nothing unless an empty-cart resource id is configured.
            updateCartImageFromSkinConfig();
        }
        updateOnClickListenerIfNeeded(amazonActivity, widgetAttrs);

        updateListeners();
    }

    /** {@inheritDoc} */
    @Override
    protected void updateResources() {
        super.updateResources();

        // A zero color or resource id means the skin config leaves it unset, so the current value
        // is kept.
        if (skinConfig.getCartTextColor() != 0) {
            setTextViewTextColor(skinConfig.getCartTextColor());
        }

        /* Set Cart Image resource Id if defined */
        if (skinConfig.getCartImageResId() != 0) {
            setCartIconImageResourceId(skinConfig.getCartImageResId());
        }

        // These subscriptions are paired with the removals in onDetachedFromWindow.
        ShopKitProvider.getService(PantryCartService.class).addCartSubscriber(this);

        MShopWebViewNotification.addWebCartSubscriber(this);

        // Refreshes the count on every resource update. It passes whatever identifier the
        // constructor stored, which is null when the attributes had none.
        mShopCartController.updateCartCount(new CartIconCountCallback(), amazonActivity.getApplicationContext(), cartStoreIdentifier);
    }

    /** {@inheritDoc} */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Undoes the subscriptions made in updateResources.
        ShopKitProvider.getService(PantryCartService.class).removeCartSubscriber(this);

        MShopWebViewNotification.removeWebCartSubscriber(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void updateOnClickListenerIfNeeded(final AmazonActivity amazonActivity, final WidgetAttributes widgetAttrs) {
        // A URI in the attributes replaces the cart behaviour: a click opens that URL in a
        // webview.
        if (widgetAttrs != null && widgetAttrs.getUri() != null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip navigation when the web activity already shows the same url.
                    if (amazonActivity instanceof MShopWebActivity) {
                        WebView webView = ((MShopWebActivity)amazonActivity).getWebView();
                        // This is an exact string match, so any difference in the URL text still
                        // navigates.
                        if (webView != null && widgetAttrs.getUri().equals(webView.getUrl())) {
                            return;
                        }
                    }
                    AppNavigator.navigate(amazonActivity, AppNavigator.Target.webview, Maps.of("url", widgetAttrs.getUri()));
                }
            };
        } else {
            onClickListener = defaultOnClickListener;
        }
    }

    /**
     * Updates listeners so that they are notified with updated values.
     */
    @Override
    protected void updateListeners() {
        // Cart listeners live in their own weak set, separate from the base listeners.
        // super.updateListeners does not reach them, so the base attributes are pushed to them
        // here.
        super.updateListeners();

        /* Notify CartIconModel listeners */
        for (ChromeWidgetModel.Listener listener : cartIconModelListeners) {
            listener.onVisibilityUpdated(visibility);
            listener.onBackgroundUpdated(background);
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }

    @Override
    public void addListener(ChromeWidgetModel.Listener listener) {
        // Cart listeners are held only weakly, so the caller must keep its own reference or the
        // listener is silently dropped. Other listeners go to the base list, and null is ignored.
        if (listener instanceof CartIconModelListener) {
            cartIconModelListeners.add((CartIconModelListener) listener);
        }
        else if (listener != null){
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChromeWidgetModel.Listener listener) {
        if (listener instanceof CartIconModelListener) {
            cartIconModelListeners.remove(listener);
        }
        else if (listener != null){
            listeners.remove(listener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Cart listeners are outside the base listener list, so they are notified separately.
        super.setVisibility(visibility);

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onVisibilityUpdated(this.visibility);
        }
    }

    /**
     * The tag records which image is shown. updateCartImageFromSkinConfig compares it with the
     * empty-cart id to know when to switch back to the normal image.
     */
    public void setCartIconImageViewTag(int cartIconImageViewTag) {
        this.cartIconImageViewTag = cartIconImageViewTag;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onImageTagUpdated(this.cartIconImageViewTag);
        }
    }

    public void setCartIconImageResourceId(int cartIconImageResourceId) {
        this.cartIconImageResourceId = cartIconImageResourceId;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onImageResourceIdUpdated(this.cartIconImageResourceId);
        }
    }

    public void setTextViewVisibility(int textViewVisibility) {
        this.textViewVisibility = textViewVisibility;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewVisibilityUpdated(this.textViewVisibility);
        }
    }

    public void setTextViewText(CharSequence textViewText) {
        this.textViewText = textViewText;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewTextUpdated(this.textViewText);
        }
    }

    public void setTextViewTextColor(int textViewTextColor) {
        this.textViewTextColor = textViewTextColor;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewTextColorUpdated(this.textViewTextColor);
        }
    }

    public void setTextViewTextSize(int unit, float size) {
        this.textViewTextUnit = unit;
        this.textViewTextSize = size;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewTextSizeUpdated(this.textViewTextUnit, this.textViewTextSize);
        }
    }

    public void setTextViewTypeFace(Typeface textViewTypeFace) {
        this.textViewTypeFace = textViewTypeFace;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewTypeFaceUpdated(this.textViewTypeFace);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onUpdateCartCount(int quantity) {
        // The quantity passed in is used directly.
        updateActionBarCart(quantity);
    }

    /** {@inheritDoc} */
    @Override
    public void onCartCountChanged(int quantity) {
        // The quantity passed in is ignored, and a fresh count is fetched from the cart
        // controller.
        mShopCartController.updateCartCount(new CartIconCountCallback(), amazonActivity.getApplicationContext(), cartStoreIdentifier);
    }

    /**
     * Update the Action Bar Cart icon quantity, image and text.
     * @param quantity the number of the product in the Shopping Cart
     */
    private void updateActionBarCart(int quantity) {
        // currentQuantity is static, so this value is shared by every cart icon model and shows in
        // each one on its next refresh.
        currentQuantity = quantity;
        updateCartCount();
    }

    /**
     * Display the cart count in the Shopping Cart icon in the action bar.
     * Sets the number of products in the shopping cart or displays an icon indicating items are in the cart
     */
    private void updateCartCount() {
        // set padding so it appears in front of the cart icon background
        setTextViewPadding(getCartCountPadding());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
        setTextViewTextSize(0, amazonActivity.getResources().getDimension(getCartCountFontSize()));
        CharSequence cartTextViewText;
        // Counts above 99 show the marketplace max-quantity string instead of the number; for
        // example 150 shows that string, while 99 shows "99".
        if(currentQuantity > 99) {
            cartTextViewText = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/max_cart_quantity");
        } else {
            cartTextViewText = String.valueOf(currentQuantity);
        }
        setTextViewText(cartTextViewText);

        Optional<Typeface> cartCountFont = skinConfig.getCartCountFont();
        if (cartCountFont.isPresent()){
            setTextViewTypeFace(cartCountFont.get());
        }

        // An empty cart hides the count text.
        if (currentQuantity == 0) {
            setTextViewVisibility(View.GONE);
        } else {
            setTextViewVisibility(View.VISIBLE);
        }

        /**
         * CartIconModel attributes in this case are skinConfig attributes.
         * Otherwise they will defined by ViewModel
         */
        if (imageDrawable != null) {
            // Assigning imageDrawable does not notify anyone, so updateListeners pushes the new
            // image.
            updateCartImage();
            updateListeners();
        } else {
            updateCartImageFromSkinConfig();
        }
    }

    /**
     * Updates ImagDrawable attribute from WidadgetAttributes
     *
     * @param widgetAttrs
     */
    private void updateCartImageFromWidgetAttrs(WidgetAttributes widgetAttrs) {
        fullCartImageDrawable = widgetAttrs.getImageDrawable();
        emptyCartImageDrawable = widgetAttrs.getOverlayDrawable();
        updateCartImage();
    }

    /**
     * Updates Cart Image from Image drawable and overlay drawable Widgetattributes
     */
    private void updateCartImage() {
        // The empty image is used only when the count is zero and an overlay drawable was
        // supplied. Otherwise the full drawable is used.
        if (currentQuantity == 0 && emptyCartImageDrawable != null) {
            imageDrawable = emptyCartImageDrawable;
        } else {
            imageDrawable = fullCartImageDrawable;
        }
    }

    /**
     * Updates Cart Image Imageview and overlay from skin config
     * when full and empty cart images are present.
     */
    private void updateCartImageFromSkinConfig() {
        // Acts only when the skin config defines an empty-cart image. At zero items it shows that
        // image, tags it and hides the text, provided the id is nonzero. At one or more items it
        // switches back only when the empty image is currently tagged and a nonzero cart image id
        // exists.
        Optional<Integer> emptyCartImageResId = skinConfig.getEmptyCartImageResId();
        if (emptyCartImageResId.isPresent()) {
            if (currentQuantity == 0) {
                if (emptyCartImageResId.get().intValue() != 0) {
                    setCartIconImageViewTag(emptyCartImageResId.get().intValue());
                    setCartIconImageResourceId(emptyCartImageResId.get().intValue());
                    setTextViewVisibility(View.GONE);
                }
            } else if (emptyCartImageResId.get().equals(cartIconImageViewTag)) {
                // Set the Cart Image resource Id if defined
                if (skinConfig.getCartImageResId() != 0) {
                    setCartIconImageResourceId(skinConfig.getCartImageResId());
                    setTextViewVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Getting the correct padding default based on item quantity in the cart.
     */
    private int[] getCartCountPadding(){
        // Digit buckets: up to 9 uses one-digit padding, 10 to 99 uses two-digit padding, and
        // larger counts use three-digit padding. Skin values are dimension resource ids resolved
        // to pixels, with top and right always 0. Custom padding is returned as the same array.
        int[] cartCountPadding;
        // use skin config paddings unless paddings were given by the widget attributes
        if (useDefaultTextViewPaddings) {
            int paddingLeft;
            int paddingBottom;
            if (currentQuantity <= 9) {
                paddingLeft = skinConfig.getCartLeftPaddingOneDigit();
                paddingBottom = skinConfig.getCartBottomPaddingOneDigit();
            }
            else if (currentQuantity <= 99) {
                paddingLeft = skinConfig.getCartLeftPaddingTwoDigits();
                paddingBottom = skinConfig.getCartBottomPaddingTwoDigits();
            }
            else {
                paddingLeft = skinConfig.getCartLeftPaddingThreeDigits();
                paddingBottom = skinConfig.getCartBottomPaddingThreeDigits();
            }

            cartCountPadding = new int[] { amazonActivity.getResources().getDimensionPixelSize(paddingLeft), 0, 0,
                    amazonActivity.getResources().getDimensionPixelSize(paddingBottom) };
        } else {
            cartCountPadding = textViewPadding;
        }
        return cartCountPadding;
    }

    /**
     * Getting the correct font size depending on item quantity in the cart.
     */
    private int getCartCountFontSize(){
        // Returns a dimension resource id, not a size. updateCartCount resolves it with
        // getDimension, using the same digit buckets as the padding.
        int cartCountFont;
        if (currentQuantity <= 9) {
            cartCountFont = skinConfig.getCartCountFontSizeOneDigit();
        }
        else if (currentQuantity <= 99) {
            cartCountFont = skinConfig.getCartCountFontSizeTwoDigits();
        }
        else {
            cartCountFont = skinConfig.getCartCountFontSizeThreeDigits();
        }
        return cartCountFont;
    }

    /**
     * Notifies that Cart TextView Padding is updated.
     *
     * @param padding
     */
    private void setTextViewPadding(int[] padding) {
        this.textViewPadding = padding;

        /* Notify CartIconModel listeners */
        for (CartIconModelListener listener : cartIconModelListeners) {
            listener.onTextViewPaddingUpdated(textViewPadding);
        }
    }

    /**
     * Callback that is notified of successes and failures in a call to updateCartCount
     * on MShopCartController.
     */
    private class CartIconCountCallback implements MShopCartController.CartCallback {
        /**
         * Called by MShopCartController on a successful cart count request
         * @param cartResponse container for the results of the cart count request
         */
        @Override
        public void onSuccess(final CartResponse cartResponse) {
            // A successful fetch updates the shared count and redraws text, padding and image.
            updateActionBarCart(cartResponse.getCartCount());
        }

        /**
         * Called by MShopCartController on a failed cart count request
         * @param cartResponse container for the results of the cart count request
         */
        @Override
        public void onFailure(final CartResponse cartResponse) {
            // A failure is only logged, so the icon keeps the previously shown count. cartResponse
            // may be null.
            String errorLogMessage = "Get cart count failed";
            if (cartResponse != null && cartResponse.getErrors() != null) {
                errorLogMessage =
                        String.format("%s. Errors Returned from API: %s",
                                errorLogMessage,
                                cartResponse.getErrors());
            }
            Log.e(TAG, errorLogMessage);
        }
    }
}
