package com.amazon.mShop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

/**
 * A button that opens a page of the marketplace in the app: the page's URL and the title of the
 * screen that shows it are marketplace resources, named by their ids
 * ("package:string/name").
 */
public class LinkButton extends Button implements View.OnClickListener {

    @Inject
    MarketplaceResources mMarketplaceResources;

    private String mTitleResourceId;
    private String mUrlContentId;

    public LinkButton(Context context) {
        this(context, null);
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTitleResourceId(String titleResourceId) {
        mTitleResourceId = titleResourceId;
    }

    public void setUrlContentId(String urlContentId) {
        mUrlContentId = urlContentId;
    }

    private MarketplaceResources getMarketplaceResources() {
        if (mMarketplaceResources == null) {
            mMarketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        }
        return mMarketplaceResources;
    }

    /**
     * Shows the page in a branded web view over the current screen; the title is the button's
     * text unless a title resource was given.
     */
    @Override
    public void onClick(View view) {
        if (mUrlContentId == null || !(getContext() instanceof AmazonActivity)) {
            return;
        }
        MarketplaceResources resources = getMarketplaceResources();
        String url = resources.getString(mUrlContentId);
        String title = mTitleResourceId != null ? resources.getString(mTitleResourceId) : getText().toString();
        AmazonActivity activity = (AmazonActivity) getContext();
        activity.pushView(new AmazonBrandedWebView(activity, url, title, true));
    }
}
