package com.amazon.windowshop.cart;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.WSRichMessageBadgeView;

import java.util.List;

/**
 * A view which knows how to render {@link CartItem} objects.
 * has async image request
 */
public class CartItemView extends LinearLayout implements HttpFetcher.Subscriber {
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mByLineView;
    private TextView mPriceView;
    private TextView mShippingChargeView;
    private TextView mSuperSaverShipping;
    private LinearLayout mPointsView;
    private CartItemWrapper mItemWrapper;
    private Context mContext;
    private BitmapFetcher mBitmapFetcher;
    private float mPriceTextSize;

    /* Notified when cart content is loaded */
    private CartView.CartItemLoadObserver mCartImageLoadObserver;

    /* Badge view used to display Add on items message */
    private WSRichMessageBadgeView mBadgeView;

    public CartItemView(final Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so a late response is dropped rather than set on a view that
        // is no longer shown.
        cancelBitmapFetcher();
        super.onDetachedFromWindow();
    }

    /**
     * Set CartItemLoadObserver
     */
    void setCartItemLoadObserver(final CartView.CartItemLoadObserver cartImageLoadObserver) {
        mCartImageLoadObserver = cartImageLoadObserver;
    }

    public CartItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView)findViewById(R.id.cart_item_image);
        mTitleView = (TextView)findViewById(R.id.cart_item_title);
        mByLineView = (TextView)findViewById(R.id.cart_item_byline);
        mSuperSaverShipping = (TextView) findViewById(R.id.cart_item_super_saver_shipping);
        mPriceView = (TextView)findViewById(R.id.cart_item_price);
        mShippingChargeView = (TextView)findViewById(R.id.cart_item_shipping_charge);
        mPointsView = (LinearLayout)findViewById(R.id.cart_item_amazonpoints);
        mBadgeView = (WSRichMessageBadgeView)findViewById(R.id.add_on_badge);
        // Captured once from the inflated layout so each updateItem can reset the size before
        // shrinking, instead of shrinking from a size left by an earlier item.
        mPriceTextSize = mPriceView.getTextSize();
    }

    /**
     * Updates the view to use the contents of the given item
     *
     * @param cartItemWrapper item to turn into a view
     */
    public final void updateItem(final CartItemWrapper cartItemWrapper) {
        // Kept so setImage and onHttpResponseReceived can read and store the cached bitmap and
        // quantity of the item currently shown.
        mItemWrapper = cartItemWrapper;

        final CartItem cartItem = cartItemWrapper.mCartItem;

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final String title = cartItem.getTitle();
        builder.append(title);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_text)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String byLine;
        final String byLineString = cartItem.getByLine();
        final String binding = cartItem.getBinding();
        // With no byline the binding is shown alone, and it may itself be empty or null.
        if (TextUtils.isEmpty(byLineString)) {
            byLine = binding;
        } else {
            final Resources res = mContext.getResources();

            if (TextUtils.isEmpty(binding)) {
                byLine = res.getString(R.string.item_row_byline_format, byLineString);
            } else if (TextUtils.isEmpty(byLineString) && TextUtils.isEmpty(binding)) {
                byLine = null;
            } else {
                byLine = res.getString(R.string.item_row_byline_and_binding_format, byLineString, binding);
            }
        }

        if (byLine != null) {
            builder.append(" - " + byLine);
            builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_light)), title.length(),
                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTitleView.setText(cartItem.getTitle());
        mByLineView.setText(byLine);

        mPriceView.setText(cartItem.getPrice());
        // sizeTextToFit only ever shrinks, so a reused row must go back to the original size first
        // or a short price would keep the small size of a long one.
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPriceTextSize);
        sizeTextToFit(mPriceView, getResources().getDimension(R.dimen.cart_price_row_width),
                getResources().getDimensionPixelSize(R.dimen.fontXXSmall));

        // Display add on badge if item have one, else show shipping message
        if (cartItem.getIsMinimumThresholdRequired()!=null && cartItem.getIsMinimumThresholdRequired() ) {
            // Set above threshold badge rich message
            final RichMessage richMessageList = cartItem.getBadge().getMeta();
            mBadgeView.setRichMessage(richMessageList);
            mBadgeView.setVisibility(View.VISIBLE);
        } else if (cartItem.getBadge() != null &&  cartItem.getBadge().getMeta() != null) {
            final RichMessage richMessageList = cartItem.getBadge().getMeta();
            mBadgeView.setRichMessage(richMessageList);
            mBadgeView.setVisibility(View.VISIBLE);
        } else {
            // Item doesn't require thershold
            final SpannableStringBuilder builder1 = new SpannableStringBuilder();
            if (!cartItem.getEligibleForSuperSaverShipping()) {
                final String shippingCharge = cartItem.getShippingCharge();
                if (!TextUtils.isEmpty(shippingCharge)) {
                    builder1.append(getResources().getString(R.string.dp_plus_shipping, shippingCharge));
                }
                mSuperSaverShipping.setVisibility(View.GONE);
            } else {
                final String freeSuperSaverShippingUrl  = getResources().getString(R.string.help_shipping_and_delivery_free_super_saver_shipping_url);
                // The constructor context must be an Activity, because the link opens a modal web
                // view from it.
                final Activity activity = (Activity) mContext;
                mSuperSaverShipping.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(final View v) {
                        ModalWebViewActivity.start(activity, freeSuperSaverShippingUrl);
                    }
                });
                mSuperSaverShipping.setMovementMethod(LinkMovementMethod.getInstance());
                mSuperSaverShipping.setFocusable(false);
                mSuperSaverShipping.setVisibility(View.VISIBLE);
            }
            // builder1 stays empty when the item is eligible or has no charge, which clears any
            // text left from an item shown earlier.
            mShippingChargeView.setText(builder1);
            mShippingChargeView.setVisibility(View.VISIBLE);
        }

        final String points = cartItem.getPoints();
        if (TextUtils.isEmpty(points)) {
            mPointsView.setVisibility(View.GONE);
        } else{
            final String pointsString = getResources().getString(R.string.points, points);
            mPointsView.setVisibility(View.VISIBLE);
            final TextView pointsTextView = (TextView)mPointsView.findViewById(R.id.cart_item_amazonpoints_value);
            pointsTextView.setText(pointsString);
        }

        final boolean isSavedItem = cartItem.getIsSavedItem();
        final EditText quantityView = (EditText)findViewById(R.id.cart_item_quantity);
        if (isSavedItem) {
            quantityView.setVisibility(View.GONE);
            TextView cartMoveButton = (TextView)findViewById(R.id.cart_move_button);
            cartMoveButton.setText(R.string.cart_move_to_cart_button);
        } else {
            quantityView.setVisibility(View.VISIBLE);
            // Shows the temporary quantity rather than the server one, so edits not yet sent
            // survive a rebind of the row.
            quantityView.setText(Integer.toString(mItemWrapper.mTempQuantity));
            TextView cartMoveButton = (TextView)findViewById(R.id.cart_move_button);
            cartMoveButton.setText(R.string.cart_save_for_later_button);
        }

        setImage(cartItem.getImageUrl());

        // Set check out time value from the cart item to counter value to display
        if(cartItem.getMsToExpiry()!= null) {
            setCheckOutTimerForCartItem(cartItem);
        }

    }

    /**
     * Shows the image for the item
     * @param url url of the image for the item
     */
    private void setImage(final String url) {
        final Resources res = mContext.getResources();
        // url must not be null here; the pattern comes from resources and is applied as a regular
        // expression.
        final String imageUrl = url.replaceAll(res.getString(R.string.no_book_icon_regex),
                res.getString(R.string.no_book_icon_replacement));
        // A bitmap cached on the wrapper is reused, so scrolling back to a row does not fetch it
        // again.
        if (mItemWrapper.mBitmap != null) {
            mImageView.setImageBitmap(mItemWrapper.mBitmap);

            // The observer is notified once and then cleared, so it fires at most once per
            // registration.
            if (mCartImageLoadObserver != null) {
                mCartImageLoadObserver.onImageLoaded();
                mCartImageLoadObserver = null;
            }
        } else {
            setImageUrl(imageUrl);
        }
    }

    /**
     * Starts fetching the bitmap for the specified URL. If there is already a
     * request going on for that very same URL, do nothing. If there is a
     * request outstanding for a *different* URL, cancel it.
     *
     * @param url The URL to fetch.
     */
    private void setImageUrl(final String url) {
        // A request is currently active
        if (mBitmapFetcher != null && !mBitmapFetcher.isCancelled()) {
            // Request active for same URL, take no action
            if (mBitmapFetcher.getParams().getBaseUrl().equals(url)) {
                // The same URL is already loading, so a second request would only duplicate it.
                return;
            }
            // Request active for different URL, cancel it
            cancelBitmapFetcher();
        }

        if (null != url) {
            // Clears the old picture so a reused row does not show the previous item's image while
            // loading.
            mImageView.setImageBitmap(null);
            mBitmapFetcher = new BitmapFetcher(url,
                    getResources().getDimensionPixelSize(R.dimen.item_row_height), this);

            // The context must be a CartActivity, whose executor runs the fetch.
            final CartActivity cartActivity = (CartActivity) getContext();
            mBitmapFetcher.fetch(cartActivity.getExecutor());
        }
    }

    /**
     * Shrinks the text 1px at a time until it fits desiredWidth or the size is no longer above
     * minTextSize. The last step can land below the minimum by less than 1px: a size of 10.5 with
     * a minimum of 10 ends at 9.5.
     */
    private static void sizeTextToFit(final TextView textView, final float desiredWidth, final float minTextSize) {
        float spacing = 1f;
        final TextPaint paint = textView.getPaint();
        float textWidth = paint.measureText(textView.getText().toString());

        while (textWidth > desiredWidth && textView.getTextSize() > minTextSize) {
            float textSize = textView.getTextSize() - spacing;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textWidth = paint.measureText(textView.getText().toString());
        }
    }

    /**
     * If a bitmap fetcher is currently active, cancel it.
     */
    private void cancelBitmapFetcher() {
        if (mBitmapFetcher != null) {
            mBitmapFetcher.cancel();
            mBitmapFetcher = null;
        }
    }

    /**
     * After the asynchronous data fetcher retrieves the data, it calls this
     * function. Populate the region of the image with the bitmap data.
     * @param data The Bitmap data returned by the server
     * @param params Per-request optional data
     */
    @Override
    public void onHttpResponseReceived(final Object data, final HttpFetcher.Params params) {
        final Bitmap bitmap = (Bitmap) data;

        // Responses that arrive after a cancel are ignored, for example after detaching or after a
        // switch to another URL.
        if (mBitmapFetcher != null && !mBitmapFetcher.isCancelled()) {
            final Resources res = mContext.getResources();
            final String baseUrl = ((BitmapFetcher.BitmapFetcherParams)params).getBaseUrl();

            // Set the newly fetched image
            if (mItemWrapper.mCartItem != null) {
                // Only applied if the row still shows the item this URL came from, or if it is the
                // replacement placeholder URL, so a row reused for another item keeps the right
                // image.
                if (baseUrl.equals(mItemWrapper.mCartItem.getImageUrl())
                        || baseUrl.contains(res.getString(R.string.no_book_icon_replacement))) {
                    mImageView.setImageBitmap((Bitmap)data);
                    mItemWrapper.mBitmap = bitmap;
                }
            }
            // mBitmapFetcher is holding an active task, clear it
            mBitmapFetcher = null;
        }

        // Notified even when the bitmap was not applied, so whatever counts loaded images still
        // moves forward.
        if (mCartImageLoadObserver != null) {
            mCartImageLoadObserver.onImageLoaded();
            mCartImageLoadObserver = null;
        }
    }

    /**
     * Handle HTTP GET request failure for images. This method is called by the
     * HTTP fetcher when an HTTP error response is received.
     *
     * @param params Per-request optional data
     */
    @Override
    public void onHttpRequestFailed(final HttpFetcher.Params params) {
        // A failure only drops the fetcher; the bitmap is not cached and the observer is not
        // notified.
        mBitmapFetcher = null;
    }

    /**
     * Set values and display CartItem checkout timer.
     * @param cartItem
     */
    public void setCheckOutTimerForCartItem(CartItem cartItem){
        TextView checkOutTimer = (TextView) findViewById(R.id.cart_item_checkout_timer);
        // Milliseconds become whole seconds by integer division: 90500 gives 90.
        String displayRemainedTime = UIUtils.getFormattedRemainingTime(cartItem.getMsToExpiry().intValue()/1000);
        checkOutTimer.setText(displayRemainedTime);
        findViewById(R.id.cart_item_checkout_timer_layout).setVisibility(View.VISIBLE);
    }
}
