/*
 * Fetches the image at a stored universal link's url into this view. Call setUniversalLink before
 * update. Each update cancels any fetch still running, blanks the view and may start a new fetch.
 * Both callbacks drop the fetcher reference, so the next update has nothing to cancel.
 */
package com.amazon.mShop.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

/**
 * Shows the image that a universal link points to (its url), fetched at the view's size.
 */
public class UniversalLinkImageView extends ImageView implements HttpFetcher.Subscriber<Bitmap> {
    /**
     * Read only by update, so setting a new link alone does not change the image.
     */
    private UniversalLink mUniversalLink;
    private BitmapFetcher mFetcher;

    public UniversalLinkImageView(final Context context) {
        this(context, null);
    }

    public UniversalLinkImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUniversalLink(final UniversalLink universalLink) {
        mUniversalLink = universalLink;
    }

    /** Fetches the link's image, dropping a fetch still under way for an earlier link. */
    public void update() {
        if (mFetcher != null) {
            mFetcher.cancel();
            mFetcher = null;
        }
        // Cleared even when the new link has no url, so a picture from an earlier link does not
        // stay on screen.
        setImageDrawable(null);
        if (mUniversalLink != null && !TextUtils.isEmpty(mUniversalLink.getUrl())) {
            // The size passed to the fetcher is the larger layout dimension: 120 wide by 80 high
            // gives 120. With no layout params it is 0.
            final int size = getLayoutParams() == null ? 0 : Math.max(getLayoutParams().width, getLayoutParams().height);
            mFetcher = new BitmapFetcher(mUniversalLink.getUrl(), size, this);
            mFetcher.fetch();
        }
    }

    @Override
    public void onHttpResponseReceived(final Bitmap bitmap, final HttpFetcher.Params<Bitmap> params) {
        mFetcher = null;
        setImageBitmap(bitmap);
    }

    @Override
    public void onHttpRequestFailed(final HttpFetcher.Params<Bitmap> params) {
        // The view keeps the blank image that update set.
        mFetcher = null;
    }
}
