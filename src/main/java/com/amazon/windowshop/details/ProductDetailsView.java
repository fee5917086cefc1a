/*
 * Shows one product's details in a modal panel with four tabs (photos, details, reviews, related)
 * that switch which child views are visible, and places every child by hand for landscape or
 * portrait. Data comes either from a grid Item through setItem, which fills only the title and
 * rating line, or from a ProductController set once through setProductController. When the
 * controller's service call completes, the subscriber runs update at once and posts the media,
 * reviews, similarities and description refreshes to run afterwards. update also starts a
 * background fetch of the small product image, whose result or failure comes back through the
 * HttpFetcher.Subscriber callbacks. The layout methods record orientation in mIsLandscape, which
 * the tab listeners read.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.Stars;
import com.amazon.mShop.android.details.ProductSubscriberBase;
import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.ui.TruncatingTextView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.grid.ItemView;
import com.amazon.windowshop.media.DetailsMediaView;
import com.amazon.windowshop.media.WSGallery;
import com.amazon.windowshop.media.WSMediaLoader;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own bitmap-fetch subscriber; the fetcher reference is held only while a fetch is
 * outstanding, so detaching can cancel it.
 */
public class ProductDetailsView extends ManualLayout implements HttpFetcher.Subscriber<Bitmap>
{
    /**
     * Set once through setProductController and null until then; public entry points check it
     * before use, and the private by-line update relies on update having checked it.
     */
    private ProductController mProductController;

    /**
     * Grid item passed to setItem; the product subscriber reads it and may replace it with an item
     * rebuilt from its controller.
     */
    private Item mItem;
    /**
     * True after loadLandscapeLayout and false after loadPortraitLayout; the details and reviews
     * tabs read it to decide whether to show the small product image.
     */
    private boolean mIsLandscape;
    /**
     * Tab currently marked selected; each tab listener deselects it, stores its own button here
     * and selects that, so the previous tab's selection is cleared before the new one is set.
     */
    private TabButton mCurrentButton;

    protected static final int MAX_THREADS = 10;
    /**
     * Outstanding image fetch, or null when none is running; both fetch callbacks and
     * onDetachedFromWindow clear it.
     */
    private BitmapFetcher mBitmapFetcher;

    public ProductDetailsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Views are looked up once here and captured by the listeners, so this must run after the
     * layout is inflated. mCurrentButton starts as the photos button so the first tab click has a
     * button to deselect. When popFromSims is true the related tab is activated right away, as if
     * it had been clicked.
     */
    protected void initializeListeners(final boolean popFromSims)
    {
        getCloseButton().setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                // The cast requires the close button to live inside a DetailsActivity; any other
                // context throws ClassCastException.
                DetailsActivity activity = (DetailsActivity) v.getContext();
                DetailsActivity.clearSimsHistory();
                activity.finish();
            }
        });

        final ListView productReviews = (ListView) findViewById(R.id.modal_details_reviews);
        final View titleBlock = findViewById(R.id.title_block);
        final View secondDivider = findViewById(R.id.modal_details_divider2);
        final ScrollView productDescription = (ScrollView) findViewById(R.id.modal_details_product_description_scroll_view);
        final ImageView smallProductImage = (ImageView) findViewById(R.id.small_product_image);
        final DetailsMediaView productMedia = (DetailsMediaView) findViewById(R.id.details_media_view);
        final PriceBuyBlock rightColumn = (PriceBuyBlock) findViewById(R.id.modal_details_price_buy_sharing); //right column
        final View similaritiesGridView = findViewById(R.id.similarities_grid_view);
        final View similaritiesTitle = findViewById(R.id.similarities_header_title);

        final TabButton photosButton = (TabButton) findViewById(R.id.photos_button);
        mCurrentButton = photosButton;
        photosButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                // Photos tab: the media view, price column, title and second divider stay visible,
                // while the small image, description, reviews and similarities grid are hidden.
                productDescription.setVisibility(View.GONE);
                productReviews.setVisibility(View.GONE);
                smallProductImage.setVisibility(View.GONE);
                productMedia.setVisibility(View.VISIBLE);
                rightColumn.setVisibility(View.VISIBLE);
                similaritiesGridView.setVisibility(View.GONE);

                titleBlock.setVisibility(View.VISIBLE);
                similaritiesTitle.setVisibility(View.GONE);
                secondDivider.setVisibility(View.VISIBLE);

                mCurrentButton.setSelected(false);
                mCurrentButton = photosButton;
                mCurrentButton.setSelected(true);
            }
        });

        final TabButton detailsButton = (TabButton) findViewById(R.id.details_button);
        detailsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                productDescription.setVisibility(View.VISIBLE);
                productReviews.setVisibility(View.GONE);

                // The small image is shown only in landscape; in portrait it is left as it is, and
                // loadPortraitLayout hides it.
                if(mIsLandscape)
                {
                    smallProductImage.setVisibility(View.VISIBLE);
                }

                productMedia.setVisibility(View.GONE);
                rightColumn.setVisibility(View.VISIBLE);
                similaritiesGridView.setVisibility(View.GONE);

                similaritiesTitle.setVisibility(View.GONE);
                titleBlock.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);

                mCurrentButton.setSelected(false);
                mCurrentButton = detailsButton;
                mCurrentButton.setSelected(true);
            }
        });

        final TabButton reviewsButton = (TabButton) findViewById(R.id.reviews_button);
        reviewsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                productDescription.setVisibility(View.GONE);
                productReviews.setVisibility(View.VISIBLE);

                // As on the details tab, the small image appears beside the reviews only in
                // landscape.
                if(mIsLandscape)
                {
                    smallProductImage.setVisibility(View.VISIBLE);
                }

                productMedia.setVisibility(View.GONE);
                rightColumn.setVisibility(View.VISIBLE);
                similaritiesGridView.setVisibility(View.GONE);

                similaritiesTitle.setVisibility(View.GONE);
                titleBlock.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);

                mCurrentButton.setSelected(false);
                mCurrentButton = reviewsButton;
                mCurrentButton.setSelected(true);
            }
        });

        final TabButton relatedButton = (TabButton) findViewById(R.id.related_button);
        // Kept in a local variable so it can also be invoked directly below when popFromSims is
        // set.
        View.OnClickListener onRelatedClickListener = new View.OnClickListener()
        {
            public void onClick(final View buttonView)
            {
                // Related tab hides the product column, title, price block and second divider and
                // gives the area to the similarities grid and its header.
                productDescription.setVisibility(View.GONE);
                productReviews.setVisibility(View.GONE);
                smallProductImage.setVisibility(View.GONE);
                productMedia.setVisibility(View.GONE);
                rightColumn.setVisibility(View.GONE);

                titleBlock.setVisibility(View.GONE);
                similaritiesGridView.setVisibility(View.VISIBLE);
                similaritiesTitle.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.GONE);

                mCurrentButton.setSelected(false);
                mCurrentButton = relatedButton;
                mCurrentButton.setSelected(true);
            }
        };

        relatedButton.setOnClickListener(onRelatedClickListener);

        if(popFromSims)
        {
            // Switches to the related tab immediately, passing the button itself as the clicked
            // view.
            onRelatedClickListener.onClick(relatedButton);
        }
    }

    public void setProductTitle(final String title)
    {
        TruncatingTextView truncatingTextView = (TruncatingTextView) findViewById(R.id.product_title);
        truncatingTextView.setOriginalText(title);
    }

    public void setSmallProductImage(final Bitmap bitmap)
    {
        ImageView smallProductImage = (ImageView) findViewById(R.id.small_product_image);
        smallProductImage.setImageBitmap(bitmap);
    }

    /**
     * Feeds the WSGallery, not the small_product_image view that setSmallProductImage and the
     * fetch callback use.
     */
    public void setSmallInitalProductImage(final Bitmap bitmap)
    {
        WSGallery smallProductView = (WSGallery) findViewById(R.id.ws_gallery);
        smallProductView.setInitialImage(bitmap);
    }

    public void setProductVideoURI(final Uri videoURI)
    {
        DetailsMediaView detailsMediaView = (DetailsMediaView) findViewById(R.id.details_media_view);
        detailsMediaView.setProductVideoURI(videoURI);
    }

    public void setProductAudioURI(final Uri audioURI)
    {
        DetailsMediaView detailsMediaView = (DetailsMediaView) findViewById(R.id.details_media_view);
        detailsMediaView.setProductAudioURI(audioURI);
    }

    public ImageButton getCloseButton()
    {
        return (ImageButton) findViewById(R.id.close_btn);
    }

    public ProductController getProductController()
    {
        return mProductController;
    }

    /**
     * Allowed once per view: a second call throws IllegalStateException, so a view cannot be moved
     * to another controller. Registering productSubscriber lets the controller's service
     * completion drive update and the posted sub-view refreshes.
     */
    public void setProductController(final ProductController productController)
    {
        if(mProductController != null)
        {
            throw new IllegalStateException("product controller already set");
        }

        mProductController = productController;
        mProductController.addSubscriber(this.productSubscriber);
    }

    /**
     * Fills the title and rating line from a grid item before controller data arrives; a null item
     * only clears mItem and touches no views.
     */
    public void setItem(final Item item)
    {
        mItem = item;
        if(mItem != null)
        {
            setProductTitle(item.getTitle());
            // The item's rating is doubled and truncated, e.g. 4.5 gives 9 and 3.7 gives 7, before
            // being handed to the stars.
            Integer averageOverallRating = (int) (mItem.getAverageOverallRating()*2.0);

            // No binding text is passed, so the parenthesised binding view keeps whatever state it
            // had.
            updateByLine(averageOverallRating,mItem.getGridByLine(),mItem.getReviewCount(),null);
        }
    }

    /**
     * Does nothing until a controller is set. Title, image fetch, by-line and price block are all
     * refreshed from the controller; the price block also gets mItem, which is null if setItem was
     * never called.
     */
    public void update()
    {
        if(getProductController() != null)
        {
            setProductTitle(mProductController.getTitle());

            final String imageUrl = mProductController.getImageUrl();

            // A null URL starts no fetch, so the small image keeps its current bitmap.
            setImageUrl(imageUrl);

            this.updateByLine();

            PriceBuyBlock priceBuyBlock = (PriceBuyBlock) findViewById(R.id.modal_details_price_buy_sharing);
            priceBuyBlock.update(mItem, mProductController);
        }
    }

    /**
     * Called only from update, which has already checked that the controller is non-null; without
     * basic product info no view changes.
     */
    private void updateByLine()
    {
        final BasicProductInfo basicProduct = mProductController.getBasicProduct();
        if(basicProduct != null)
        {
            Integer averageOverallRating = basicProduct.getAverageOverallRating();
            String byLine = basicProduct.getByLine();
            Integer customerReviewsCount = basicProduct.getCustomerReviewsCount();
            String shortDescription = basicProduct.getShortDescription();
            // The short description is passed in the binding slot, so it appears in parentheses.
            this.updateByLine(averageOverallRating, byLine, customerReviewsCount, shortDescription);
        }
    }

    /**
     * Each argument is applied on its own: a null one leaves its view's text and visibility
     * untouched, so partial data from setItem and fuller data from the controller can be layered.
     */
    private void updateByLine(Integer averageOverallRating, String byLine, Integer customerReviewsCount, String byLineType)
    {
        // rating
        if (averageOverallRating != null)
        {
            Stars stars = (Stars) findViewById(R.id.modal_details_product_rating);
            TextView reviewsView = (TextView) findViewById(R.id.modal_details_num_reviews);
            // Stars are sized at 90% of the review count's text size, e.g. 20px text gives 18px
            // stars, keeping the two in proportion.
            final float textHeight = reviewsView.getTextSize();
            final float starHeight = textHeight * .9f;
            stars.setStarHeight((int)starHeight);
            stars.setRating(averageOverallRating);
            stars.setVisibility(View.VISIBLE);
        }

        if(byLine != null)
        {
            TextView view = (TextView) findViewById(R.id.modal_details_by_line);
            view.setText(byLine);
            view.setVisibility(View.VISIBLE);
        }

        if (customerReviewsCount != null)
        {
            // The count is grouped per the app's current locale rather than the device default,
            // e.g. 12345 becomes 12,345 in US English, and then inserted into the
            // modal_title_reviews format string.
            final Locale locale = AppLocale.getInstance().getCurrentLocale();
            NumberFormat nf = NumberFormat.getInstance(locale);

            String formatString = getResources().getString(R.string.modal_title_reviews);
            String reviewString = String.format(formatString, nf.format(customerReviewsCount));

            TextView view = (TextView) findViewById(R.id.modal_details_num_reviews);
            view.setText(reviewString);
            view.setVisibility(View.VISIBLE);
        }

        if (byLineType != null)
        {
            TextView view = (TextView) findViewById(R.id.modal_details_binding);
            view.setText("("+byLineType+")");
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Texts of at most 40 characters are returned as they are; longer ones become the first 20
     * characters, three dots and the last 20, so the result is 43 characters, and a 50-character
     * text loses its middle 10. The text must not be null.
     */
    public static String ellipsize(String text)
    {
        if(text.length() > 40)
        {
            return text.substring(0, 20) + "..." +  text.substring(text.length()-20);
        }
        return text;
    }

    /**
     * Hands the whole controller to the media view to take the product images from; the subscriber
     * posts this after update.
     */
    private void updateMediaView() {
        if (getProductController() != null) {
            DetailsMediaView detailsMediaView = (DetailsMediaView) findViewById(R.id.details_media_view);
            detailsMediaView.setProductImages(this.mProductController);
        }
    }

    /**
     * Refreshes the reviews list, related-products grid and description from the controller, then
     * reports completion to the hosting DetailsActivity. The description update is posted, so it
     * runs on a later pass, after the metric call.
     */
    public void updateSubViews()
    {
        if(getProductController() != null)
        {
            final ProductReviews productReviews = (ProductReviews) findViewById(R.id.modal_details_reviews);
            productReviews.update(mProductController);

            final SimilaritiesView similaritiesView = (SimilaritiesView) findViewById(R.id.similarities_grid_view);
            final TextView titleView = (TextView) findViewById(R.id.similarities_header_title);
            similaritiesView.update(mProductController, titleView);

            Context context = getContext();
            // Hosts other than DetailsActivity skip the metric without error.
            if(context instanceof DetailsActivity)
            {
                DetailsActivity detailsActivity = (DetailsActivity) context;
                detailsActivity.completeMetric(this);
            }

            this.post(new Runnable()
            {
                public void run()
                {
                    final ProductDescriptionScrollView descriptionView = (ProductDescriptionScrollView) findViewById(R.id.modal_details_product_description_scroll_view);
                    descriptionView.update(mProductController);
                }
            });
        }
    }

    /**
     * Each call stores a new fetcher sized to the grid image dimension and runs it on a new
     * single-thread pool. shutdown does not cancel work already submitted, it only refuses new
     * tasks, so the pool's thread can end once the fetch finishes.
     */
    private void setImageUrl(String imageUrl)
    {
        if(imageUrl != null)
        {
            mBitmapFetcher = new BitmapFetcher(imageUrl, ItemView.GetGridImageDimension(getContext()), this);
            ExecutorService executor = Executors.newFixedThreadPool(1);
            mBitmapFetcher.fetch(executor);
            executor.shutdown();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling on detach stops an outstanding image fetch from reporting to a view no longer
        // in a window.
        super.onDetachedFromWindow();
        if(mBitmapFetcher != null)
        {
            mBitmapFetcher.cancel();
            mBitmapFetcher = null;
        }
    }

    /**
     * Shows the fetched bitmap in the small product image; clearing the field marks that no fetch
     * is outstanding, so a later detach has nothing to cancel.
     */
    public void onHttpResponseReceived(final Bitmap result, final HttpFetcher.Params<Bitmap> params)
    {
        ImageView smallProductImage = (ImageView) findViewById(R.id.small_product_image);
        smallProductImage.setImageBitmap(result);
        mBitmapFetcher = null;
    }

    /**
     * A failed fetch shows the network failure alert and leaves the small image unchanged.
     */
    public void onHttpRequestFailed(final HttpFetcher.Params<Bitmap> params)
    {
        UIUtils.showNetworkFailureAlert(getContext());
        mBitmapFetcher = null;
    }

    /**
     * Calculates the size of the various views and positions them for landscape mode.
     */
    @Override
    public void loadLandscapeLayout(final int width, final int height)
    {
        // Recorded first so the details and reviews tabs show the small image from now on.
        mIsLandscape = true;
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int availableWidth = width - horizontalPadding;
        final int availableHeight = height - verticalPadding;

        final int sidePadding = 10; //Padding used to the left and right sides for the various views
        final int topPadding = 110; //To place title top and bottom of image with description
        final int tabButtonsWidth = 55; //Width taken by the tab buttons
        double ratio = .30; //30% of the whole width available is used for the right panel.

        // Worked example for an area of 1280 by 800 with no padding: the right column gets 30% of
        // the width, 384 pixels.
        int rightColumnWidth = (int) (availableWidth * ratio);
        final boolean isXLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if(isXLargeScreen)
        {
            // The compound assignment truncates back to int, so 384 becomes 276 on extra-large
            // screens.
            rightColumnWidth*=.72;
        }
        // Whatever the tab strip, right column and four side paddings leave: 1280 - 276 - 55 - 40
        // = 909 on an extra-large screen, or 1280 - 384 - 55 - 40 = 801 otherwise.
        final int centerColumnWidth = availableWidth - rightColumnWidth - tabButtonsWidth - (sidePadding * 4);

        // Close button
        View view = findViewById(R.id.close_btn);
        moveView(view, 0, 0);

        // Tab buttons
        view = findViewById(R.id.modal_details_tab_buttons);
        int tabButtonsTopPos = availableHeight*3/4;
        moveView(view, tabButtonsWidth, tabButtonsTopPos, 0, availableHeight/5);

        // Divider between sides
        view = findViewById(R.id.modal_details_divider1);
        ((ImageView)view).setImageResource(R.drawable.divider);
        int dividerLineLength = (int) (availableHeight * 0.90);
        moveView(view, 4, dividerLineLength, tabButtonsWidth, availableHeight/20); //The divider is 4 wide

        //Title
        view = findViewById(R.id.title_block);
        // Title and image block both start 20 pixels right of the tab strip and share the centre
        // column width; the title takes a 110-pixel band and the image block the height below it.
        moveView(view, centerColumnWidth, topPadding, tabButtonsWidth+20,12);
        //still in centercolumn is SimilaritiesTitle
        view = findViewById(R.id.similarities_header_title);
        int similaritiesPadding = sidePadding*2;
        // The similarities header spans the width past the tab strip, as the related tab hides the
        // right column.
        moveView(view, availableWidth-tabButtonsWidth-(sidePadding*2), topPadding, tabButtonsWidth+20, sidePadding);

        // Image (and small description)
        view = findViewById(R.id.image_and_description);
        moveView(view, centerColumnWidth,
                availableHeight-topPadding, tabButtonsWidth+20, topPadding);

        // The small image is shown unless the related grid or the media view is visible, since the
        // related and photos tabs hide it.
        if(findViewById(R.id.similarities_grid_view).getVisibility() == View.GONE
                && findViewById(R.id.details_media_view).getVisibility() == View.GONE)
        {
            view.findViewById(R.id.small_product_image).setVisibility(View.VISIBLE);
        }

        // Similarities Grid
	    View similaritiesView = findViewById(R.id.similarities_grid_view);

        // The grid takes the width past the tab strip less three side paddings and 85% of the
        // height, in four columns: 1280 - 55 - 30 = 1195 wide and 680 high in the example.
        int similaritiesWidth = availableWidth - tabButtonsWidth - (sidePadding * 3);
        int similaritiesHeight = (int) (availableHeight * 0.85);
        moveView(similaritiesView, similaritiesWidth, similaritiesHeight, tabButtonsWidth + 20, availableHeight/10);
        ((GridView)similaritiesView).setNumColumns(4);
        ((GridView)similaritiesView).setVerticalSpacing(30);

        //Divider between right column and center column
        view = findViewById(R.id.modal_details_divider2);
        ((ImageView)view).setImageResource(R.drawable.divider);
        dividerLineLength = (int) (availableHeight * 0.90);
        // The second divider sits after the centre column and three side paddings, at 55 + 909 +
        // 30 = 994 on an extra-large screen in the example.
        moveView(view, 4,
                dividerLineLength, tabButtonsWidth+centerColumnWidth+(sidePadding * 3), availableHeight/20);

        //Right Column:
        view = findViewById(R.id.modal_details_price_buy_sharing);
        int rightHeight = availableHeight - (sidePadding * 4);
        int rightLeft = tabButtonsWidth+(sidePadding * 4)+centerColumnWidth;
        // Right column starts four side paddings past the centre column (1004 in the extra-large
        // example), one side padding narrower than its share and the full height less two side
        // paddings: 266 by 780.
        moveView(view, rightColumnWidth-sidePadding, (availableHeight-sidePadding*2), rightLeft, sidePadding);
    }

    @Override
    public void loadPortraitLayout(int width, int height)
    {
        // Recorded first so the tab listeners leave the small image alone; it is hidden further
        // down.
        mIsLandscape = false;
        final int leftPad = getPaddingLeft();
        final int rightPad = getPaddingRight();
        final int topPad = getPaddingTop();
        final int bottomPad = getPaddingBottom();

        // From here width and height are the padded content size used by every placement below.
        width -= leftPad + rightPad;
        height -= topPad + bottomPad;

        final int sidePadding = 10;
        final int topPadding = 90;
        final int tabButtonsHeight = 55;
        final double ratio = .31;  //31% used for the size of the details area
        // Worked example for 800 by 1280 with no padding: the price block gets 31% of the height,
        // (int) 396.8 = 396, and the centre area 1280 - 396 - 55 - 90 - 40 = 699.
        final int detailsHeight = (int) (height * ratio);
        final int centerHeight = height - detailsHeight - tabButtonsHeight - topPadding - (sidePadding * 4);

        // Close button
        View view = findViewById(R.id.close_btn);
        moveView(view, 0, 0);
        // The title row is indented by the close button's measured width, so the button must have
        // been measured before this layout runs.
        int titleIndent = view.getMeasuredWidth();

        // Title row
        int titleWidth = width - titleIndent - sidePadding;

        view = findViewById(R.id.title_block);
        moveView(view, titleWidth, topPadding, titleIndent, 12);
        view = findViewById(R.id.similarities_header_title);
        // Title block and similarities header share one slot; the tab listeners show only one of
        // them at a time.
        moveView(view, titleWidth, topPadding, titleIndent, 12);

        // Tab buttons
        view = findViewById(R.id.modal_details_tab_buttons);
        int tabButtonsLeftPos = width*9/10;
        // Tab strip and the divider below it span 90% of the width starting 5% in, which centres
        // them.
        moveView(view, tabButtonsLeftPos, tabButtonsHeight, width/20, topPadding);

        // Divider between sides
        view = findViewById(R.id.modal_details_divider1);
        ((ImageView)view).setImageResource(R.drawable.divider);
        int dividerLineLength = width * 9 /10;
        // The divider sits 5 pixels above the bottom of the tab strip's row.
        moveView(view, dividerLineLength, 4, width/20, topPadding+tabButtonsHeight - 5); //The divider is 4 high

        // Image (and small description)
        view = findViewById(R.id.image_and_description);
        moveView(view, width-(sidePadding*2),
                centerHeight, sidePadding, topPadding+tabButtonsHeight+20);
        // Portrait never shows the small image at layout time, whichever tab is active.
        view.findViewById(R.id.small_product_image).setVisibility(View.GONE);

        // Similarities Grid
        View similaritiesView = findViewById(R.id.similarities_grid_view);
        // The grid takes the centre and details heights together, 699 + 396 = 1095 in the example,
        // since the related tab hides the price block, and uses three columns instead of
        // landscape's four.
        moveView(similaritiesView, width-(sidePadding*2),
                centerHeight + detailsHeight, sidePadding, topPadding+tabButtonsHeight+(sidePadding*3));
        ((GridView)similaritiesView).setNumColumns(3);
        ((GridView)similaritiesView).setVerticalSpacing(30);

        // Content section
        view = findViewById(R.id.modal_details_divider2);
        ((ImageView)view).setImageResource(R.drawable.divider);

        dividerLineLength = width * 9 /10;
        // Second divider sits two side paddings above where the price block begins.
        moveView(view, dividerLineLength,
                4, width/20, height-detailsHeight-(sidePadding * 2));

        // Detail section
        view = findViewById(R.id.modal_details_price_buy_sharing);
        // The price block fills the bottom band, starting at height - detailsHeight (884 in the
        // example) and one side padding shorter than that band.
        moveView(view, width-(sidePadding * 2), detailsHeight-sidePadding, sidePadding, height-detailsHeight);
    }

    /**
     * Built during construction: field initialisers run after the ManualLayout constructor, so
     * getContext already returns the view's context. setProductController registers it with the
     * controller.
     */
    private final ProductSubscriber productSubscriber = new ProductSubscriberBase(getContext())
    {
        @Override
        public void onServiceCallComplete()
        {
            // update runs directly inside the callback; the media view and sub-view refreshes are
            // posted to the view's queue and run afterwards, in that order.
            ProductDetailsView.this.update();
            ProductDetailsView.this.post(new Runnable() {
                @Override
                public void run() {
                    ProductDetailsView.this.updateMediaView();
                }
            });
            ProductDetailsView.this.post(new Runnable() {
                @Override
                public void run() {
                    ProductDetailsView.this.updateSubViews();
                }
            });

            // mItem must have been set through setItem before the call completes. An item without
            // a product group ID is rebuilt from its own controller, and the media loader receives
            // the rebuilt item on a later pass.
            if(mItem.getProductGroupID() == null) {
                mItem = new Item(mItem.getProductController()); //Force item to reload
                ProductDetailsView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        WSMediaLoader mediaLoader = (WSMediaLoader) ProductDetailsView.this.findViewById(R.id.ws_media_loader);
                        mediaLoader.setProductRichMedia(mItem);
                    }
                });
            }
        }
    };
}
