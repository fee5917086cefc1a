/*
 * Shows a product's offer listings grouped by condition: a header with the product image, title,
 * by-line and a VAT note, plus one tab per condition that swaps the adapter of a shared list.
 * initializeView stores the item and a scaled copy of the passed image. updateOfferListings
 * rebuilds the tabs and adapters from a ProductController and starts an image fetch, whose
 * callback replaces the bitmap. Each of these paths ends in loadLayout. loadLayout sizes the title
 * block and the button container as fractions of the display width, then moves the tab strip into
 * the container for the current orientation.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.ConditionalOffersSummary;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.item.Item;

import java.util.HashMap;
import java.util.Map;

public class OfferListingsView extends LinearLayout implements HttpFetcher.Subscriber {
    /**
     * Edge size in pixels requested for fetched product images; it is set in initializeView and
     * passed to each new BitmapFetcher.
     */
    private Integer mImageDim;
    private BitmapFetcher mBitmapFetcher;
    /**
     * Bitmap shown in the product image slot. It comes from the scaled image passed to
     * initializeView, and a completed fetch replaces it wholesale.
     */
    private Bitmap mProductImage;
    
    @Override
    public void onHttpResponseReceived(Object responseObject, HttpFetcher.Params params) {
        // The fetcher only requests bitmaps, so the response is cast directly; reloading the
        // layout pushes it into the ImageView.
        mProductImage = (Bitmap)responseObject;
        loadLayout();
    }

    @Override
    public void onHttpRequestFailed(HttpFetcher.Params params) {
    }

    private final float mLandscapeImageSizePercent = .125f;
    private final float mLandscapeTitleBlockPercent = .45f;
    /**
     * In landscape the title block and button container share one row, so the two fractions sum to
     * one: 0.45 and 0.55.
     */
    private final float mLandscapeButtonContainerPercent = 1 - mLandscapeTitleBlockPercent; 
    private final float mPortraitImageSizePercent = .3f;
    private final float mPortraitTitleBlockPercent = .7f;
    /**
     * In portrait the button container gets the full width on its own row.
     */
    private final float mPortraitButtonContainerPercent = 1;
    /**
     * Holds one adapter per offer condition string and is filled by updateOfferListings. A
     * repeated condition overwrites the earlier adapter, and tab clicks look their adapter up here
     * at click time.
     */
    private Map<String, OfferListingsAdapter> mOfferListingsAdapterMap = new HashMap<String, OfferListingsAdapter>();
    private Item mItem;
    /**
     * ASIN of the variation the caller chose; updateOfferListings compares it with the
     * controller's currently selected child.
     */
    private String mSelectedVariatonalChild;
    private String mTitle;
    
    /**
     * Creates a OfferListingsView
     */
    public OfferListingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initializeView(Item item,
                                     Bitmap productImage,
                                     String variationalChildAsin) {
        // Drops adapters left from an earlier item so no tab can show stale listings.
        mOfferListingsAdapterMap.clear();
        
        mItem = item;
        mSelectedVariatonalChild = variationalChildAsin;
        mTitle = mItem.getTitle();
        
        // Device DPI times 0.88, truncated to an int; a DPI of 240 gives 211 pixels.
        mImageDim = (int)(com.amazon.mShop.util.UIUtils.getDeviceDPI((Activity)getContext()) * 1.1f * .8f);
        if (null != productImage) {
            Matrix matrix = new Matrix();
            // Scales the passed image to about two thirds on each axis, so 300 by 300 becomes
            // about 201 by 201. The caller's bitmap itself is not modified.
            matrix.postScale(.67f, .67f);
            mProductImage = Bitmap.createBitmap(productImage, 0, 0, productImage.getWidth(), productImage.getHeight(), matrix, true);
        }
        ImageView closeButton = (ImageView)findViewById(R.id.offer_listings_close_button);
        // The close button finishes the hosting activity, so this view's context must be an
        // Activity, as the cast above also requires.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
        loadLayout();
    }
    
    /**
     * Refreshes every condition's list, then rebuilds the header and sizing for callers whose data
     * changed.
     */
    public final void notifyDataSetChanged() {
        for(OfferListingsAdapter adapter : mOfferListingsAdapterMap.values()) {
            adapter.notifyDataSetChanged();
        }
        loadLayout();
    }

    /**
     * Reads mItem for the by-line, so it expects initializeView to have run first. Fractions apply
     * to the full display width, not this view's width: at 1280 pixels in landscape the title
     * block gets 576 and the button container 704.
     */
    private void loadLayout() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final boolean isLandscape = isLandscape();
        float imageSizePercent;
        if (isLandscape) {
            imageSizePercent = mLandscapeImageSizePercent;
        } else {
            imageSizePercent = mPortraitImageSizePercent;
        }
        ((ImageView)findViewById(R.id.offer_listings_product_image)).setImageBitmap(mProductImage);        
        
        float titleBlockPercent;
        if (isLandscape) {
            titleBlockPercent = mLandscapeTitleBlockPercent;
        } else {
            titleBlockPercent = mPortraitTitleBlockPercent;
        }
        View title = findViewById(R.id.offer_listings_title_block);
        changeViewWidthSize(title, titleBlockPercent, width);
        TextView productTitle = (TextView)title.findViewById(R.id.offer_listing_product_title);
        productTitle.setText(mTitle);        

        TextView vatText = (TextView)findViewById(R.id.offer_listings_include_vat_text);        
        String vatString = getResources().getString(R.string.offer_listing_all_prices_incl_vat_str);
        // An empty VAT string in the active resource set hides the line instead of leaving a blank
        // gap.
        if ((vatString == null) || vatString.isEmpty()) {            
            vatText.setVisibility(View.GONE);
        } else {
            vatText.setVisibility(View.VISIBLE);
            vatText.setText(vatString);
        }
        
        TextView byLine = (TextView)title.findViewById(R.id.offer_listing_product_by_line);
        final String gridByLine = mItem.getGridByLine();
        if (gridByLine != null) {
            // fromHtml parses the markup and toString drops the styling, so only plain text
            // reaches the TextView. A null by-line leaves whatever text was there before.
            final Spanned byLineSpan = Html.fromHtml(gridByLine.trim());
            byLine.setText(byLineSpan.toString());
        }
        
        float buttonContainerPercent;
        if (isLandscape) {
            buttonContainerPercent = mLandscapeButtonContainerPercent;
        } else {
            buttonContainerPercent = mPortraitButtonContainerPercent;
        }
        // Both orientation containers exist in the layout, but only the one for the current
        // orientation is resized and ends up holding the tabs.
        ViewGroup portraitButtonContainer = (ViewGroup)findViewById(R.id.offer_button_containers_portrait);
        ViewGroup landScapeButtonContainer = (ViewGroup)findViewById(R.id.offer_button_containers_landscape);
        if (isLandscape) {
            changeViewWidthSize(landScapeButtonContainer, buttonContainerPercent, width);
        } else {
            changeViewWidthSize(portraitButtonContainer, buttonContainerPercent, width);
        }
        ViewGroup from = isLandscape? portraitButtonContainer : landScapeButtonContainer;
        ViewGroup to = isLandscape? landScapeButtonContainer : portraitButtonContainer;
        // Moves tabs built under the other orientation, so after a rotation the same buttons stay
        // in use without being rebuilt.
        moveButtonTab(from, to);
    }

    /**
     * Move the button tab from the other orientation's container into the current one. 
     * 
     * @param from The container in opposite orientation.
     * @param to The container in current orientation
     */
    private static void moveButtonTab(ViewGroup from, ViewGroup to) {
        if (from.getChildCount() > 0) {
            // The count is captured first and child 0 is taken on each pass, because removeView
            // shifts the remaining children down; indexing by i would skip every other child.
            int childCount = from.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabButtonView = from.getChildAt(0);
                // A tab strip re-applies its gravity for the new orientation before it is moved.
                if (tabButtonView instanceof OfferListingTabButtonsView) {
                    ((OfferListingTabButtonsView)tabButtonView).setGravityForCurrentOrientation();
                }
                from.removeView(tabButtonView);
                to.addView(tabButtonView);
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change, such as a rotation, reruns the layout so the widths and the active
        // container follow the new display.
        loadLayout();
    }

    /**
     * Sets the view's width to the given fraction of viewAreaWidth, truncated toward zero, and
     * returns it; 0.7 of 800 gives 560.
     */
    private int changeViewWidthSize(View v, float newSizePercentage, int viewAreaWidth) {
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int)(viewAreaWidth * newSizePercentage);
        v.setLayoutParams(params);
        invalidate();
        return params.width;
    }

    public final void updateOfferListings(ProductController productController) {
        // Title and image come from the controller on every call. If the chosen variation isn't
        // the controller's selected child, the controller is asked to select it and no tabs are
        // built on this call.
        mTitle = productController.title;
        setImageUrl(productController.imageUrl);
        // With no selected child asin is null, so any chosen variation counts as different.
        String asin = productController.selectedChild == null ? null : productController.selectedChild. getVariationProductInfo().getAsin();
        if ((null != productController.variations) && (null != mSelectedVariatonalChild) && !mSelectedVariatonalChild.equals(asin)) {
            productController.setSelectedVariationChild(productController.variations.getChildWithAsin(mSelectedVariatonalChild));
        } else {
            ConditionalOffersSummary[] summaries = productController.getConditionalOffersSummaryList();
            final ViewGroup offerButtonContainer = isLandscape() ?  (ViewGroup)findViewById(R.id.offer_button_containers_landscape) 
                                                                 :  (ViewGroup)findViewById(R.id.offer_button_containers_portrait);
            final ListView offerListView = (ListView)findViewById(R.id.offers_list_view);
            offerListView.setBackgroundColor(Color.WHITE);
            OfferListingTabButtonsView offerListingTabButtonsView;
            // The first call creates the tab strip. Later calls reuse the strip already in the
            // container and clear its buttons, so tabs never pile up.
            if (offerButtonContainer.getChildCount() == 0) {
                offerListingTabButtonsView = new OfferListingTabButtonsView(getContext(), Color.WHITE);
                offerButtonContainer.addView(offerListingTabButtonsView);
            } else {
                // The container is expected to hold only the tab strip, hence the cast of child 0.
                offerListingTabButtonsView = (OfferListingTabButtonsView)offerButtonContainer.getChildAt(0);
                offerListingTabButtonsView.removeAllViews();
            }
            
            for (int i = 0; i < summaries.length; i++) {
                // Each summary's condition string is both the tab label and the adapter key.
                final String conditionType = summaries[i].getCondition();
                mOfferListingsAdapterMap.put(conditionType, new OfferListingsAdapter(getContext(), productController, conditionType));
                final View.OnClickListener clickListener = new OnClickListener() {  
                    @Override
                    public void onClick(View clickedView) {
                        // The list shows one condition at a time; a click swaps in that
                        // condition's adapter.
                        offerListView.setAdapter(mOfferListingsAdapterMap.get(conditionType));
                    }
                };
                OfferListingTabButtonsView.OfferListingButton tabButton = new OfferListingTabButtonsView.OfferListingButton(
                        offerListingTabButtonsView.getContext(),
                        offerListingTabButtonsView.getResources().getDimensionPixelSize(R.dimen.fontXLarge),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tabButton.setText(conditionType);
                tabButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        clickListener.onClick(clickedView);
                    }
                });
                offerListingTabButtonsView.addView(tabButton);
            }
            // Clicking the first tab programmatically fills the list at once. With no summaries
            // there is no child, and the list keeps its previous adapter.
            View firstOfferButton = offerListingTabButtonsView.getChildAt(0);
            if(firstOfferButton != null) {
                firstOfferButton.performClick();
            }
        }
    }
    
    private boolean isLandscape() {
        // Uses the resource configuration, so the result agrees with the layout resources Android
        // selected.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * Sets the image URL for this view.
     */
    protected void setImageUrl(String url) {
        // If we have a fetcher set and it's not cancelled
        if (null != mBitmapFetcher && !mBitmapFetcher.isCancelled()) {
            // If we're fetching the same URL, then short-circuit this method
            if (mBitmapFetcher.getParams().getBaseUrl().equals(url)) {
                // A live fetch for the same URL is left running rather than restarted.
                return;
            }
            if (null != mBitmapFetcher) {
                // A live fetch for a different URL is cancelled before the new one starts.
                mBitmapFetcher.cancel();
                mBitmapFetcher = null;
            }
        }
        // A new fetch starts only for a non-null URL. It requests images sized to mImageDim and
        // reports back through this view's subscriber callbacks.
        if (null != url) {
            mBitmapFetcher = new BitmapFetcher(url, mImageDim, this);
            mBitmapFetcher.fetch();
        }
    }
    
    
}
