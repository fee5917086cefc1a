package com.amazon.windowshop.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.WSRichMessageBadgeView;

/**
 * An object used to display an item - Used specifically for the Interstitial screen.
 */
public class InterstitialCartItemView extends LinearLayout implements HttpFetcher.Subscriber {

    /**
     * Shared by every instance and decoded once by the first constructor. It is shown while an
     * item's image is loading.
     */
    private static Bitmap sPlaceholderBitmap;
    private CartItem mCartItem;
    private ImageView mImageView;
    private TextView mTitleView;
    private WSRichMessageBadgeView mAddOnBadgeView;
    private BitmapFetcher mBitmapFetcher;

    /**
     * A response can arrive after this view has been rebound to another item or detached. The
     * image is applied only while the fetcher is still live and its base URL matches the current
     * item's image URL; the fetcher is then released.
     */
    @Override
    public void onHttpResponseReceived(final Object response, final HttpFetcher.Params params) {
        Bitmap image = (Bitmap) response;
        // Make sure nothing has changed in our asynchronous world
        if ((mBitmapFetcher != null) && !mBitmapFetcher.isCancelled()) {
            String baseUrl = ((BitmapFetcher.BitmapFetcherParams)params).getBaseUrl();
            // If the image we retrieved is still valid, then update and return
            if ((mCartItem != null) && baseUrl.equals(mCartItem.getImageUrl())) {
                mImageView.setImageBitmap(image);
            }
            // Cancel our now complete fetcher
            cancelBitmapFetcher();
        }
    }

    public InterstitialCartItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (sPlaceholderBitmap == null) {
            sPlaceholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_placeholder);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImageView = ((ImageView) findViewById(R.id.item_row_image));
        mTitleView = ((TextView) findViewById(R.id.cart_item_title));
        mAddOnBadgeView = (WSRichMessageBadgeView) findViewById(R.id.add_on_badge);
    }

    /**
     * Cancelling on detach keeps a late response from reaching a view that is no longer on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelBitmapFetcher();
    }

    /**
     * Clearing the field lets updateItem and the callbacks treat null as "no fetch in progress".
     */
    private void cancelBitmapFetcher() {
        if (mBitmapFetcher != null) {
            mBitmapFetcher.cancel();
        }
        mBitmapFetcher = null;
    }

    /**
     * Called on every bind, including when this view is reused for a different row. If a live
     * fetch already targets the same URL, the image is left alone rather than reset to the
     * placeholder. A null image URL starts no fetch and leaves the previous image shown.
     */
    public final void updateItem(final CartItem item) {
        mCartItem = item;

        mTitleView.setText(item.getTitle());
        mAddOnBadgeView.setRichMessage(item.getBadge().getMeta());
        String imageUrl = item.getImageUrl();
        // Verify that we don't already have a fetcher in progress for this item
        if ((mBitmapFetcher != null) && !mBitmapFetcher.isCancelled()) {
            // If we have already requested this image, there is nothing more to do
            if (mBitmapFetcher.getParams().getBaseUrl().equals(imageUrl)) {
                return;
            }
            // We don't care about this image, so cancel it
            cancelBitmapFetcher();
        }

        if (imageUrl != null) {
            mImageView.setImageBitmap(sPlaceholderBitmap);
            mBitmapFetcher = new BitmapFetcher(imageUrl, getResources().getDimensionPixelSize(R.dimen.item_row_height), this);
            // The view's context must be a CartActivity; any other host throws ClassCastException
            // here.
            CartActivity cartActivity = (CartActivity) getContext();
            // Start the fetch on the activity's executor
            mBitmapFetcher.fetch(cartActivity.getExecutor());
        }
    }

    @Override
    public void onHttpRequestFailed(final HttpFetcher.Params params) {
        // On failure simply cancel the attempt; the placeholder image stays shown.
        cancelBitmapFetcher();
    }

}
