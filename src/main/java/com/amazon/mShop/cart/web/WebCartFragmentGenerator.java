package com.amazon.mShop.cart.web;

import android.net.Uri;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.google.common.base.Preconditions;

/**
 * Default fragmentGenerator for Cart
 */
public class WebCartFragmentGenerator extends FragmentGenerator
        implements ContentTypeProvider {

    protected NavigationParameters mNavigationParameters;
    protected boolean mLaunchFromPublicURL;

    /**
     * Constructor that initializes the fragmentGenerator with the current cart URL
     */
    public WebCartFragmentGenerator() {
        // The cart URL is read once at construction, so this generator keeps the cart that was
        // saved at that time.
        this(NavigationParameters.get(getCartUrl()), false);
    }

    /**
     * Constructor to use to initialize the fragment generator with a pre filled querystring of a cart
     *
     * @param navigationParameters for the cart fragment
     *                             NOT NULL
     * @param launchFromPublicUrl
     */
    public WebCartFragmentGenerator(NavigationParameters navigationParameters, boolean launchFromPublicUrl) {
        Preconditions.checkArgument(navigationParameters != null,
                "NavigationParameters cannot be null");
        mNavigationParameters = navigationParameters;
        mLaunchFromPublicURL = launchFromPublicUrl;
    }

    @Override
    public WebCartFragment newInstance() {
        // Each call creates a new fragment with the same parameters.
        return WebCartFragment.newInstance(mNavigationParameters, mLaunchFromPublicURL);
    }

    /**
     * Returns the cart URL
     * @return the cart URL
     */
    public static Uri getCartUrl() {
        String cartUrl = AndroidPlatform.getInstance().getDataStore().getString("currentCart");
        // Both null and empty fall back to the marketplace cart page.
        if (cartUrl == null || cartUrl.isEmpty()) {
            // No cart was saved as last active, default to the marketplace web cart page.
            cartUrl = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/web_cart_page");
        }
        // Uri.parse does not validate its input, so a malformed string still yields a Uri.
        return Uri.parse(cartUrl);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.amazon.mShop.rendering.api.ContentTypeProvider#getContentType()
     */
    @Override
    public String getContentType() {
        // This must match WebCartFragment.getContentType().
        return "WEB_CART";
    }
}
