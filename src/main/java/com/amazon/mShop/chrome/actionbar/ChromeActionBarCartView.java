/*
 * Shows the cart icon and item count in the action bar, styled by the current SkinConfig. While
 * attached to a window, the view listens for skin changes, pantry cart updates and web cart
 * notifications, and on each attach it asks MShopCartController for the count. Every count update
 * ends in updateActionBarCart, which stores the count and redraws the text, padding, font size and
 * icon. Inflation must finish first, because onFinishInflate finds the text and image children
 * that later updates use. The count lives in a static field, so every instance shows the last
 * count any instance received.
 */
package com.amazon.mShop.chrome.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.cart.CartResponse;
import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import javax.inject.Inject;

public class ChromeActionBarCartView extends FrameLayout implements MShopCartSubscriber, MShopWebViewNotification.WebCartSubscriber {
    /**
     * Static, so all instances share it. It starts at 0, which selects the empty cart image when
     * the skin defines one.
     */
    private static int mCurrentQuantity = 0;
    private static final String TAG = ChromeActionBarCartView.class.getSimpleName();
    private ImageView mCartImageView;
    private TextView mCartTextView;
    @Inject
    MShopCartController mShopCartController;
    private final SkinConfigListener mSkinConfigListener = new CartSkinConfigListener();
    private SkinConfigService mSkinConfigService;
    private SkinConfig mSkinConfig;

    class CartSkinConfigListener implements SkinConfigListener {
        CartSkinConfigListener() {
        }

        public void skinConfigChanged(SkinConfig newConfig) {
            ChromeActionBarCartView.this.updateCartForSkinConfigChange();
            ChromeActionBarCartView.this.invalidate();
        }
    }

    /**
     * Receives the asynchronous results of MShopCartController.updateCartCount. On success it
     * forwards the count; on failure it only logs.
     */
    private class ActionBarCartCountCallback implements MShopCartController.CartCallback {
        private ActionBarCartCountCallback() {
        }

        public void onSuccess(CartResponse cartResponse) {
            ChromeActionBarCartView.this.updateActionBarCart(cartResponse.getCartCount());
        }

        public void onFailure(CartResponse cartResponse) {
            String errorMessage = "Get cart count failed";
            // The API errors are appended only when both the response and its error list are
            // non-null, so a null response still logs the base message.
            if (!(cartResponse == null || cartResponse.getErrors() == null)) {
                errorMessage = String.format("%s. Errors Returned from API: %s", new Object[]{errorMessage, cartResponse.getErrors()});
            }
            Log.e(ChromeActionBarCartView.TAG, errorMessage);
        }
    }

    /**
     * Injection runs in the constructor, so mShopCartController is set before onAttachedToWindow
     * uses it. The skin config read here is the one that onFinishInflate applies.
     */
    public ChromeActionBarCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ChromeComponentProvider.getComponent().inject(this);
        this.mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        this.mSkinConfig = this.mSkinConfigService.getSkinConfig();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCartTextView = (TextView) findViewById(R.id.chrome_action_bar_cart_count);
        // Digits lay out left to right even in right-to-left locales.
        this.mCartTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
        // A zero color or resource id means the skin sets none, so the layout's own value is kept.
        if (this.mSkinConfig.getCartTextColor() != 0) {
            this.mCartTextView.setTextColor(this.mSkinConfig.getCartTextColor());
        }
        this.mCartImageView = (ImageView) findViewById(R.id.chrome_action_bar_cart_image);
        if (this.mSkinConfig.getCartImageResId() != 0) {
            this.mCartImageView.setImageResource(this.mSkinConfig.getCartImageResId());
        }
    }

    /**
     * The skin is re-read on attach because the listener was removed while the view was detached.
     * Each subscription added here is removed in onDetachedFromWindow, and a fresh count is
     * requested on every attach.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mSkinConfigService.addSkinConfigListener(this.mSkinConfigListener);
        updateCartForSkinConfigChange();
        ShopKitProvider.getService(PantryCartService.class).addCartSubscriber(this);
        MShopWebViewNotification.addWebCartSubscriber(this);
        this.mShopCartController.updateCartCount(new ActionBarCartCountCallback(), getContext());
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mSkinConfigService.removeSkinConfigListener(this.mSkinConfigListener);
        ShopKitProvider.getService(PantryCartService.class).removeCartSubscriber(this);
        MShopWebViewNotification.removeWebCartSubscriber(this);
    }

    private void updateCartCount() {
        // Padding and font size depend on how many digits the count has, so both are recomputed on
        // every count change.
        int[] padding = getCartPadding();
        this.mCartTextView.setPaddingRelative(padding[0], padding[1], padding[2], padding[3]);
        // Pixels, which matches the pixel value returned by getDimension.
        this.mCartTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getCartCountFontSize()));
        // A count above 99 shows a marketplace-specific maximum string instead of the number: 99
        // shows "99", while 100 shows that string.
        this.mCartTextView.setText(mCurrentQuantity > 99 ? ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/max_cart_quantity") : String.valueOf(mCurrentQuantity));
        if (this.mSkinConfig.getCartCountFont().isPresent()) {
            this.mCartTextView.setTypeface(this.mSkinConfig.getCartCountFont().get());
        }
        updateCartImage();
    }

    /**
     * Switches images only when the skin defines an empty cart image. The image tag records that
     * the empty image was shown, so a nonzero count restores the normal image and the count text
     * only after that switch. For example, a count of 0 sets the tag, and a later count of 3
     * matches the tag and restores the normal image.
     */
    private void updateCartImage() {
        Optional<Integer> emptyResource = this.mSkinConfig.getEmptyCartImageResId();
        if (emptyResource.isPresent()) {
            if (mCurrentQuantity == 0) {
                if (emptyResource.get().intValue() != 0) {
                    this.mCartImageView.setImageResource(emptyResource.get().intValue());
                }
                this.mCartImageView.setTag(emptyResource.get());
                this.mCartTextView.setVisibility(View.GONE);
            } else if (emptyResource.get().equals(this.mCartImageView.getTag())) {
                if (this.mSkinConfig.getCartImageResId() != 0) {
                    this.mCartImageView.setImageResource(this.mSkinConfig.getCartImageResId());
                }
                this.mCartTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the service returns the same SkinConfig object, compared by reference.
     * Before onFinishInflate the child views are null, so only mSkinConfig is swapped, and
     * onFinishInflate applies it later. The empty or normal image is chosen from the current
     * count, but font size and padding change only at the next count update.
     */
    void updateCartForSkinConfigChange() {
        SkinConfig newConfig = this.mSkinConfigService.getSkinConfig();
        if (newConfig != this.mSkinConfig) {
            this.mSkinConfig = newConfig;
            if (this.mCartImageView != null && this.mCartTextView != null) {
                Optional<Integer> emptyResource = newConfig.getEmptyCartImageResId();
                if (!emptyResource.isPresent() || mCurrentQuantity != 0) {
                    if (this.mSkinConfig.getCartImageResId() != 0) {
                        this.mCartImageView.setImageResource(this.mSkinConfig.getCartImageResId());
                    }
                    this.mCartTextView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyResource.get().intValue() != 0) {
                        this.mCartImageView.setImageResource(emptyResource.get().intValue());
                    }
                    this.mCartImageView.setTag(emptyResource.get());
                    this.mCartTextView.setVisibility(View.GONE);
                }
                if (this.mSkinConfig.getCartTextColor() != 0) {
                    this.mCartTextView.setTextColor(this.mSkinConfig.getCartTextColor());
                }
            }
        }
    }

    /**
     * This subscriber callback applies the given count directly, unlike onCartCountChanged.
     */
    public void onUpdateCartCount(int quantity) {
        updateActionBarCart(quantity);
    }

    /**
     * A count of 9 or less uses the one-digit size, 10 to 99 the two-digit size, and anything
     * above the three-digit size, which matches the point where the maximum string replaces the
     * number.
     */
    public int getCartCountFontSize() {
        if (mCurrentQuantity <= 9) {
            return this.mSkinConfig.getCartCountFontSizeOneDigit();
        }
        if (mCurrentQuantity <= 99) {
            return this.mSkinConfig.getCartCountFontSizeTwoDigits();
        }
        return this.mSkinConfig.getCartCountFontSizeThreeDigits();
    }

    /**
     * Returns start, top, end and bottom in pixels for setPaddingRelative. Only start and bottom
     * vary, chosen by the same thresholds as the font size; a count of 12, for example, uses the
     * two-digit resources.
     */
    public int[] getCartPadding() {
        int left;
        int bottom;
        if (mCurrentQuantity <= 9) {
            left = this.mSkinConfig.getCartLeftPaddingOneDigit();
            bottom = this.mSkinConfig.getCartBottomPaddingOneDigit();
        } else if (mCurrentQuantity <= 99) {
            left = this.mSkinConfig.getCartLeftPaddingTwoDigits();
            bottom = this.mSkinConfig.getCartBottomPaddingTwoDigits();
        } else {
            left = this.mSkinConfig.getCartLeftPaddingThreeDigits();
            bottom = this.mSkinConfig.getCartBottomPaddingThreeDigits();
        }
        return new int[]{getResources().getDimensionPixelSize(left), 0, 0, getResources().getDimensionPixelSize(bottom)};
    }

    /**
     * The shared static count is written before redrawing because updateCartCount and its helpers
     * read it.
     */
    private void updateActionBarCart(int quantity) {
        mCurrentQuantity = quantity;
        updateCartCount();
    }

    /**
     * The pushed count is ignored; the controller is asked again, and the callback applies its
     * result.
     */
    public void onCartCountChanged(int cartCount) {
        this.mShopCartController.updateCartCount(new ActionBarCartCountCallback(), getContext());
    }
}
