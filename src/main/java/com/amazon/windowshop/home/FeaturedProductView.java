/*
 * One gallery cell showing a deal title, image, title, price, Prime icon or add-on badge, star
 * rating and review count, all sized from the device DPI. Pixel sizes are computed in the
 * constructor and applied to the child views in onFinishInflate. setItem then fills the views
 * through updateViews, so it must come after inflation. When the item has no cached bitmap,
 * requestImage starts a BitmapFetcher whose result is stored back on the Item, so binding the same
 * item again shows the image without another fetch.
 */
package com.amazon.windowshop.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.android.Stars;
import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.ui.TruncatingTextView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.grid.WindowShopGridActivityBase;
import com.amazon.windowshop.ui.WSRichMessageBadgeView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The View for a given Product in the Product Gallery
 */
public class FeaturedProductView extends RelativeLayout implements HttpFetcher.Subscriber<Bitmap> {
    private static final float CELL_HEIGHT_INCHES = 1.1f;
    private static final float TEXT_HEIGHT_INCHES = 0.11f;
    private static final float PADDING_PERCENT = 0.1f;
    private static final float IMAGE_PERCENT = 0.8f;
    private static final float ICON_PADDING_PERCENT = 0.05f;

    /**
     * Holds the in-flight image fetch; cleared when it completes or fails.
     */
    private BitmapFetcher mBitmapFetcher;
    private TextView mDealTitleView;
    private TruncatingTextView mTitleView;
    private Item mItem;
    private Context mContext;
    // Properties
    private int mTextHeight;
    private int mPadding;
    private int mTitlePadding;
    private int mIconPadding;
    private int mImageDim;
    // Widgets
    private TextView mPrice;
    private TextView mReviewCount;
    private ImageView mPrimeIcon;
    private WSRichMessageBadgeView mAddOnBadgeView;
    private ImageView mImageView;
    private Stars mStars;

    public FeaturedProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // All sizes derive from a cell height in inches: at 160 DPI the cell is 176 px, giving
        // text height 17, padding 17, title padding 8, icon padding 8 and a 140 px square image.
        int cellHeight = (int) (UIUtils.getDeviceDPI((Activity)mContext) * CELL_HEIGHT_INCHES);
        mTextHeight = (int) (UIUtils.getDeviceDPI((Activity)mContext) * TEXT_HEIGHT_INCHES);
        mPadding = (int) (cellHeight * PADDING_PERCENT);
        mTitlePadding = mPadding / 2;
        mIconPadding = (int) (cellHeight * ICON_PADDING_PERCENT);
        mImageDim = (int) (cellHeight * IMAGE_PERCENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDealTitleView = (TextView) findViewById(R.id.featured_title);
        // The same mTextHeight is applied to every text widget, so they all share one size.
        mDealTitleView.setTextSize(mTextHeight);
        mDealTitleView.setPadding(mPadding, mTitlePadding, 0, mTitlePadding);

        mImageView = (ImageView) findViewById(R.id.featured_product_image);
        // The image is a fixed square below the deal title, pinned left with equal horizontal
        // margins; CENTER_INSIDE shrinks larger pictures to fit and never enlarges smaller ones.
        LayoutParams lp = new RelativeLayout.LayoutParams(mImageDim, mImageDim);
        lp.addRule(RelativeLayout.BELOW, R.id.featured_title);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(mPadding, 0, mPadding, 0);
        mImageView.setLayoutParams(lp);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mTitleView = (TruncatingTextView) findViewById(R.id.featured_product_title);
        mTitleView.setTextSize(mTextHeight);

        mAddOnBadgeView = (WSRichMessageBadgeView) findViewById(R.id.add_on_badge);
        mPrimeIcon = (ImageView) findViewById(R.id.featured_product_prime);

        mPrice = (TextView) findViewById(R.id.featured_product_price);
        mPrice.setTextSize(mTextHeight);

        mStars = (Stars) findViewById(R.id.featured_product_rating);
        mReviewCount = (TextView) findViewById(R.id.featured_product_review_count);
        mReviewCount.setTextSize(mTextHeight);
    }

    public void setItem(Item item) {
        mItem = item;
        updateViews();
    }

    public Item getItem() {
        return mItem;
    }

    private void updateViews() {
        // A null item leaves every widget as it was.
        if (mItem == null) {
            // nothing to do here yet
            return;
        }
        String dealTitle = mItem.getDealTitle();
        if (!Util.isEmpty(dealTitle)) {
            // The deal title may hold HTML and is reduced to plain text; when empty it is made
            // INVISIBLE rather than GONE, so its space stays and the image below keeps its
            // position.
            dealTitle = Html.fromHtml(dealTitle).toString();
            mDealTitleView.setText(dealTitle);
            mDealTitleView.setVisibility(View.VISIBLE);
        } else {
            mDealTitleView.setVisibility(View.INVISIBLE);
        }
        // A bitmap cached on the Item is reused; otherwise a placeholder shows while the image is
        // requested at the image's pixel size.
        if (mItem.getItemImageBitmap() != null) {
            mImageView.setImageBitmap(mItem.getItemImageBitmap());
        } else {
            mImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.image_placeholder));
            requestImage(mImageDim);
        }
        if (!Util.isEmpty(mItem.getTitle())) {
            mTitleView.setOriginalText(Html.fromHtml(mItem.getTitle()).toString());
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        
        // The add-on badge and the Prime icon exclude each other: a badge hides the icon,
        // otherwise the icon shows only for Prime-eligible items.
        if (mItem.getAddOnInfo() != null && mItem.getAddOnInfo().getAddOnBadge() != null) {
            mAddOnBadgeView.setRichMessage(mItem.getAddOnInfo().getAddOnBadge());
            mAddOnBadgeView.setVisibility(View.VISIBLE);
            mPrimeIcon.setVisibility(View.GONE);
        } else {
            int visibility = mItem.isEligibleForPrimeShipping() ? View.VISIBLE : View.GONE;
            mPrimeIcon.setVisibility(visibility);
            mAddOnBadgeView.setVisibility(View.GONE);
        }

        // The Prime icon's padding follows the price: with a price it gets left padding to sit
        // apart from it, without one it gets two pixels above and below.
        if (!Util.isEmpty(mItem.getPrice())) {
            mPrice.setText(mItem.getPrice());
            mPrimeIcon.setPadding(mIconPadding, 0, 0, 0);
        } else {
            mPrice.setText("");
            mPrimeIcon.setPadding(0, 2, 0, 2);
        }

        // The rating becomes half-star units, e.g. 3.7 gives round(7.4)=7; anything under 0.25
        // rounds to 0 and clears the stars.
        int stars = (int) Math.round(mItem.getAverageOverallRating() * 2.0);
        if (stars > 0) {
            mStars.setStarHeight(mTextHeight);
            mStars.setRating(stars);
        } else {
            mStars.setRating(null);
        }
        // The count is formatted for the app's current locale, e.g. 1234 as "1,234" in English,
        // and inserted into the reviews string; a zero count only clears the text.
        if (mItem.getReviewCount() > 0) {
            Locale locale = AppLocale.getInstance().getCurrentLocale();
            NumberFormat nf = NumberFormat.getInstance(locale);
            String reviewString = String.format(getContext().getResources().getString(R.string.modal_title_reviews),
                                                nf.format(mItem.getReviewCount()));
            mReviewCount.setText(reviewString);
            mReviewCount.setTextColor(Color.GRAY);
            mReviewCount.setVisibility(View.VISIBLE);
        } else {
            mReviewCount.setText("");
        }
    }

    public void requestImage(int imageDim) {
        String url = mItem.getItemImageUrl();
        if (url != null)  {
            // The host must be a WindowShopGridActivityBase, whose executor runs the fetch.
            WindowShopGridActivityBase activity = (WindowShopGridActivityBase) getContext();
            // The item is captured so a response arriving after the view was bound to a different
            // item is ignored.
            final Item item = mItem;
            mBitmapFetcher = new BitmapFetcher(url, imageDim, new HttpFetcher.Subscriber<Bitmap>() {
                public void onHttpResponseReceived(Bitmap result, HttpFetcher.Params<Bitmap> params) {
                    if (item == mItem) {
                        FeaturedProductView.this.onHttpResponseReceived(result, params);
                    }
                }

                public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
                    if (item == mItem) {
                        FeaturedProductView.this.onHttpRequestFailed(params);
                    }
                }
            });
            mBitmapFetcher.fetch(activity.getExecutor());
        }
    }

    public void onHttpResponseReceived(Bitmap result, HttpFetcher.Params<Bitmap> params) {
        // Store the bitmap on the item (even if null) and show it when available.
        if (mItem != null) {
            // Keeping the bitmap on the Item lets it outlive this view when the gallery rebuilds
            // its cells.
            mItem.setItemImageBitmap(result);
            if (result != null && mImageView != null) {
                mImageView.setImageBitmap(result);
            }
        }
        mBitmapFetcher = null;
    }

    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
        mBitmapFetcher = null;
        // A failed image fetch keeps the placeholder and shows a network failure alert.
        UIUtils.showNetworkFailureAlert(getContext());
    }
}
