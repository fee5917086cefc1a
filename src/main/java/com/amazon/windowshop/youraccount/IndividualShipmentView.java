/*
 * Builds one order-item row by inflating a layout and filling in the title and seller line. It
 * then loads the item image and asks for a SmartCard for the item's ASIN, and both requests run in
 * the background. The image is fetched by a BitmapFetcher on the activity's executor, and the
 * result comes back through the HttpFetcher.Subscriber callbacks. mBitmapFetcher holds the request
 * still in flight; both callbacks clear it, and detaching from the window cancels it. getSmartCard
 * returns null until setSmartCard has been called.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.windowshop.R;
import com.amazon.windowshop.sipflow.Sippable;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.sipflow.SmartCardFetcher;

@SuppressLint("ViewConstructor")
public final class IndividualShipmentView extends LinearLayout implements HttpFetcher.Subscriber, Sippable {

	protected ImageView mImageView;

    private YourOrdersActivity mYourOrdersActivity;

    private SmartCard mSmartCard;

    private String mImageUrl;
    private BitmapFetcher mBitmapFetcher;
    private Bitmap mBitmap;

	public IndividualShipmentView(YourOrdersActivity yourOrdersActivity, ShipmentItem itemDetails) {
		super(yourOrdersActivity);

		this.mYourOrdersActivity = yourOrdersActivity;

        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ws_ya_order_summary_shipment_item, null);

        TextView itemTitle = (TextView)itemView.findViewById(R.id.ws_ya_order_summary_shipment_item_title);
        String title = itemDetails.getTitle();
        int quantity = itemDetails.getQuantity();
        // A quantity of 1 or less keeps the plain title. For example, a quantity of 3 formats the
        // resource string with 3 and the title.
        if (quantity > 1) {
            title = String.format(getResources().getString(R.string.ws_your_account_summary_shipment_item_title), quantity,
                    itemDetails.getTitle());
        }
        itemTitle.setText(title);

        TextView itemSeller = (TextView)itemView.findViewById(R.id.ws_ya_order_summary_shipment_item_sold_by);
        // The seller line is hidden when there is no merchant info or the merchant name is null or
        // empty. Otherwise the name is formatted into the resource string.
        if (itemDetails.getMerchantInfo() == null || TextUtils.isEmpty(itemDetails.getMerchantInfo().getMerchantName())) {
            itemSeller.setVisibility(View.GONE);
        } else {
            itemSeller.setText(String.format(mYourOrdersActivity.getResources()
                    .getString(R.string.ws_your_account_summary_shipment_item_sold_by), itemDetails.getMerchantInfo().getMerchantName()));
        }

        mImageView = (ImageView) itemView.findViewById(R.id.item_row_image);
        String itemImageUrl = itemDetails.getImageUrl();
        // With a null or empty URL no fetch starts and mImageUrl stays null, so
        // onHttpResponseReceived ignores every response.
        if (!(TextUtils.isEmpty(itemImageUrl))) {
            this.mImageUrl = itemImageUrl;
            setImageUrl(this.mImageUrl);
        }

        addView(itemView);
        SmartCardFetcher.retrieveSmartCardAsync(this, itemDetails.getAsin());
	}

    /**
     * Returns null until a response whose base URL matches mImageUrl has arrived.
     */
    public Bitmap getItemImage() {
        return this.mBitmap;
    }

    @Override
    public void onHttpResponseReceived(Object result, HttpFetcher.Params params) {
        Bitmap bitmap = (Bitmap) result;
        BitmapFetcher.BitmapFetcherParams bitParams = (BitmapFetcher.BitmapFetcherParams) params;
        String url = bitParams.getBaseUrl();
        // A response for any other URL, such as one from an older request, is dropped. The bitmap
        // is neither shown nor stored.
        if (mImageUrl != null && url.equals(mImageUrl)) {
            mImageView.setImageBitmap(bitmap);
            mBitmap = bitmap;
        }
        // Cleared on both success and failure, so the next setImageUrl call starts a new fetch
        // instead of reusing a finished one.
        mBitmapFetcher = null;
    }

    @Override
    public void onHttpRequestFailed(HttpFetcher.Params params) {
        mBitmapFetcher = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending fetch before the view leaves the window.
        cancelBitmapFetcher();
        super.onDetachedFromWindow();
    }

    private void cancelBitmapFetcher() {
        if (mBitmapFetcher != null) {
            mBitmapFetcher.cancel();
            mBitmapFetcher = null;
        }
    }

    private void setImageUrl(String url) {
        // Don't cancel + fetch if we're asking for the same image...
        if (mBitmapFetcher != null && !mBitmapFetcher.isCancelled()) {
            final BitmapFetcher.BitmapFetcherParams bitmapfetcherparams = mBitmapFetcher
                    .getParams();
            if (bitmapfetcherparams.getBaseUrl().equals(url)) {
                // keep the same fetcher if it's the same bitmap.
                return;
            } else {
                cancelBitmapFetcher();
            }
        }

        if (url != null) {
            // The request is sized to the item_row_height dimension in pixels, and this view
            // receives the result.
            mBitmapFetcher = new BitmapFetcher(url, Integer.valueOf(getResources().getDimensionPixelSize(R.dimen.item_row_height)), this);

            mBitmapFetcher.fetch(mYourOrdersActivity.getExecutor());
        }
    }

    @Override
    public SmartCard getSmartCard() {
        return mSmartCard;
    }

    @Override
    public void setSmartCard(SmartCard smartCard) {
        mSmartCard = smartCard;
    }

    @Override
    public View getView() {
        return this;
    }
}
