package com.amazon.mShop.opl.web;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * WebPurchaseFragmentGenerator is a concrete factory class. It creates WebPurchaseFragment
 * with given navigation parameters. <br></br>
 * <pre>
 * This class also supports creating the WebPurchaseFragment using an existing
 * NavigationRequest to obtain a preserved navigation time.
 * </pre>
 * @see WebPurchaseFragment
 */
public class WebPurchaseFragmentGenerator extends FragmentGenerator implements ContentTypeProvider,
        WebFragmentGenerator, FragmentStateHandlerProvider {
    private final NavigationParameters mNavigationParameters;
    private final boolean mIsCartPurchase;
    private final boolean mIsOneClick;
    private Bundle mUiParams;
    /**
     * Null unless built from a NavigationRequest. newInstance() uses it once and then clears it.
     */
    private Long mRealClickTime;

    /**
     * Constructor
     *
     * @param navigationParameters for the web fragment
     * @param isCartPurchase is it cart purchase
     * @param isOneClick is it one click purchase
     */
    public WebPurchaseFragmentGenerator(@Nonnull final NavigationParameters navigationParameters,
            final boolean isCartPurchase, final boolean isOneClick) {
        Preconditions.checkArgument(navigationParameters != null,
                "navigationParameters can not be null");
        mNavigationParameters = navigationParameters;
        mIsCartPurchase = isCartPurchase;
        mIsOneClick = isOneClick;

        // Fragments from this constructor never carry a preserved navigation start time.
        mRealClickTime = null;
        // Both constructors set the same UI defaults: modal style and hidden bottom navigation.
        // Keep them in sync.
        mUiParams = new Bundle();
        mUiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
        mUiParams.putBoolean("ui.bottomnav.hidden", true);
    }

    /**
     * @param request the navigation request that contains the NavigationParameters
     * @param isCartPurchase is it cart purchase
     * @param isOneClick is it one click purchase
     */
    public WebPurchaseFragmentGenerator(@Nonnull final NavigationRequest request,
                                        final boolean isCartPurchase, final boolean isOneClick) {
        Preconditions.checkArgument(request != null, "navigationParameters can not be null");
        // Parameters are derived from the request URI, so the request must carry the target URL.
        mNavigationParameters = NavigationParameters.get(request.getUri());
        mIsCartPurchase = isCartPurchase;
        mIsOneClick = isOneClick;

        // Keeps the original click time so the fragment reports navigation timing from the real
        // start of the request.
        mRealClickTime = request.getNavigationStartTime();
        mUiParams = new Bundle();
        mUiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
        mUiParams.putBoolean("ui.bottomnav.hidden", true);
    }

    /**
     * Get a new WebPurchaseFragment instance.
     * @return a new WebPurchaseFragment instance
     */
    @Override
    public WebPurchaseFragment newInstance() {
        WebPurchaseFragment wpf = WebPurchaseFragment.newInstance(
                mNavigationParameters, mIsCartPurchase, mIsOneClick);
        // Only the first fragment gets the preserved time. Clearing it stops later instances,
        // including those made via get(), from reusing an old click time.
        if (mRealClickTime != null) {
            MASHNavigationTimeUtil.putNavigationStartTime(wpf.getArguments(), mRealClickTime);
            mRealClickTime = null;
        }
        return wpf;
    }

    /**
     * Returns the parameters relevant to this FragmentGenerator.
     *
     * @return Bundle of a fragment generator parameters
     */
    @Override
    public Bundle getParameters() {
        return mUiParams;
    }

    /**
     * Replaces the whole bundle. getParameters() returns this same object, so changes made by
     * callers change this generator's state.
     */
    public void setParameters(Bundle mUiParams) {
        this.mUiParams = mUiParams;
    }

    @Override
    public FragmentStateHandler get() {
        // Every call builds a new fragment and may consume the preserved click time.
        return newInstance();
    }

    @Override
    public Uri getUri() {
        if (mNavigationParameters != null) {
            return mNavigationParameters.getTargetUri();
        }

        return null;
    }

    @Override
    public String getContentType() {
        return "WebPurchase";
    }
}
