package com.amazon.windowshop.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.ImageUtil;

import java.util.concurrent.Executor;

/**
 * This is the helper that can display the AddOn badge.
 *
 */
public class AddOnDisplayHelper implements HttpFetcher.Subscriber<Bitmap> {
    private BitmapFetcher mAddOnBadgeFetcher;
    /**
     * Starts false, so image mode is used until a fetch fails.
     */
    private boolean mAddOnShowText = false;
    private String mAddOnBadgeUrl;
    private Bitmap mAddOnBadgeBitmap = null;
    private View mParentView;

    /**
     * Return whether need to show image or text
     */
    public boolean showAddonText() {
        return mAddOnShowText;
    }

    /**
     * Return the bitmap for the addOn badge
     */
    public Bitmap getBitmap() {
        return mAddOnBadgeBitmap;
    }


    /**
     * Start to fetch the AddOn badge bitmap for given url
     */
    public void fetchAddOnBadgeBitmap(String addOnUrl, int availableWidth, int availableHeight, Executor executor, View parent) {
        // The URL is rewritten for the given size. The same badge at another size therefore counts
        // as a new request.
        final String badgeProcessedUrl = ImageUtil.getImageUrl(addOnUrl, availableWidth, availableHeight);
        // Starts a fetch when the sized URL differs from the stored one, or when no fetch is
        // pending and no bitmap has arrived.
        if (!badgeProcessedUrl.equals(mAddOnBadgeUrl)
                || (mAddOnBadgeFetcher == null && mAddOnBadgeBitmap == null)) {
            // Abort current badge request if there is any
            if (mAddOnBadgeFetcher != null) {
                mAddOnBadgeFetcher.cancel();
                mAddOnBadgeFetcher = null;
            }

            mAddOnBadgeUrl = badgeProcessedUrl;
            mAddOnBadgeFetcher = new BitmapFetcher(addOnUrl,
                        availableWidth, availableHeight, this);
            mAddOnBadgeFetcher.fetch(executor);
            // The parent is replaced only when a new fetch starts. The callbacks invalidate
            // whichever parent was stored last.
            mParentView = parent;
        }
    }

    @Override
    public void onHttpResponseReceived(Bitmap response, HttpFetcher.Params<Bitmap> params) {
        mAddOnBadgeBitmap = response;
        // Success switches back to image mode. The fetcher is cleared to mark that no fetch is
        // pending.
        mAddOnShowText = false;

        mParentView.invalidate();
        mAddOnBadgeFetcher = null;
    }

    @Override
    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
        // On failure the badge falls back to text. Any bitmap from an earlier success is kept.
        mAddOnShowText = true;
        mParentView.invalidate();
    }
}
