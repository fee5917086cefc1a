package com.amazon.mShop.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

/**
 * A badge (e.g. add-on, Prime) from a rich message: its image, fetched from the message's image
 * link, or its text, as the subclass lays it out.
 */
public class RichMessageBadgeView extends LinearLayout implements HttpFetcher.Subscriber<Bitmap> {
    /** The message the badge shows. */
    protected RichMessage mRichMessage;
    private BitmapFetcher mFetcher;

    public RichMessageBadgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fetcher of the badge's image, at the size the badge shows it. */
    protected BitmapFetcher createBitmapFetcher(final String imageURL) {
        return new BitmapFetcher(imageURL, getHeight(), this);
    }

    /** Shows the image at the url in place of what the badge showed. */
    protected void setImageUrl(final String imageURL) {
        if (mFetcher != null) {
            mFetcher.cancel();
        }
        mFetcher = createBitmapFetcher(imageURL);
        mFetcher.fetch();
    }

    @Override
    public void onHttpResponseReceived(final Bitmap bitmap, final HttpFetcher.Params<Bitmap> params) {
        mFetcher = null;
        removeAllViews();
        final ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
    }

    @Override
    public void onHttpRequestFailed(final HttpFetcher.Params<Bitmap> params) {
        mFetcher = null;
        setVisibility(GONE);
    }
}
