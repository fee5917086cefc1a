package com.amazon.windowshop.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.ImageUtil;

import java.util.concurrent.Executor;

/**
 * Fetches one badge image per holder. Text is shown only after a fetch fails.
 */
public class BadgeDisplayHelper implements HttpFetcher.Subscriber<Bitmap>{

    /**
     * Stays false while the first fetch runs, so neither text nor image shows until a response
     * arrives.
     */
    private boolean mBadgeShowText = false;
    private Bitmap mBadgeBitmap = null;
    private BitmapFetcher mBadgeFetcher;
    private String mBadgeUrl;
    private View mParentView;

    public boolean showBadgeText() {
        return mBadgeShowText;
    }

    public Bitmap getBitmap() {
        return mBadgeBitmap;
    }

    /**
     * Prefetch (request) a bitmap for badge image to fill in.
     *
     */
    public void fetchBadgeBitmap(final String badgeUrl, int width, int height, Executor executor, View parentView) {
        String newUrl = ImageUtil.getImageUrl(badgeUrl, width, height);
        //skip when same url and already have a fetcher or the result
        if (!newUrl.equals(mBadgeUrl) || ((mBadgeFetcher == null) && (mBadgeBitmap == null))) {
            //cancel previous fetcher and fetch new url
            if (mBadgeFetcher != null) {
                mBadgeFetcher.cancel();
                mBadgeFetcher = null;
            }

            // The sized URL is stored for the check above; the fetcher is given the raw badge URL.
            mBadgeUrl = newUrl;
            mBadgeFetcher = new BitmapFetcher(badgeUrl, width, height, this);
            mBadgeFetcher.fetch(executor);
            mParentView = parentView;
        }
    }

    @Override
    public void onHttpResponseReceived(Bitmap response, HttpFetcher.Params<Bitmap> params) {
        // Save bitmap, show image only (no text)
        mBadgeBitmap = response;
        mBadgeShowText = false;
        // Redraws the parent with the new bitmap. This relies on fetchBadgeBitmap having set
        // mParentView.
        mParentView.invalidate();
        // A null fetcher together with a non-null bitmap marks the badge as loaded.
        mBadgeFetcher = null;
    }

    /**
     * The fetcher reference and any earlier bitmap are kept, and only the text flag changes.
     */
    @Override
    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
        // Show text only (no image)
        mBadgeShowText = true;
        mParentView.invalidate();
    }
}
