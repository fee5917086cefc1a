package com.amazon.mShop.control.item;

import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ConditionalOffersSummary;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.MultiImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * ProductController maintains a controller for a specific product, identified
 * by its asin
 */

public class ProductController {
    /**
     * set of product groups for Kindle
     */
    public static final Set<String> PRODUCT_KINDLE_GROUP_IDS;
    /**
     * Group ids that count as video downloads. Membership is an exact, case-sensitive string
     * match, and a null id gives false.
     */
    public static final Set<String> PRODUCT_VIDEO_GROUP_IDS;

    static {
        // Both sets are filled once when the class loads and are read only through the static
        // isKindleBook and isVideo checks below.
        PRODUCT_KINDLE_GROUP_IDS = new HashSet();
        PRODUCT_KINDLE_GROUP_IDS.add("ebooks_display_on_website");
        PRODUCT_KINDLE_GROUP_IDS.add("digitaltextfeeds_display_on_website");
        PRODUCT_KINDLE_GROUP_IDS.add("digital_documents_display_on_website");

        PRODUCT_VIDEO_GROUP_IDS = new HashSet();
        PRODUCT_VIDEO_GROUP_IDS.add("download_tv_episode_display_on_website");
        PRODUCT_VIDEO_GROUP_IDS.add("download_tv_season_display_on_website");
        PRODUCT_VIDEO_GROUP_IDS.add("download_tv_series_display_on_website");
        PRODUCT_VIDEO_GROUP_IDS.add("download_movie_display_on_website");
    }

    /**
     * asin associated with this product
     */
    public String asin;
    /**
     * offer id for this product
     */
    public String offerId;

    /**
     * Seller for the offer, set by callers through setMerchantId and null until then.
     */
    private String merchantId;
    /**
     * product title
     */
    public String title;
    /**
     * list of subscribers
     */
    private List<ProductSubscriber> subscribers;

    /**
     * whether similar items are enabled
     */
    public boolean isSimilarItemsEnabled;
    /**
     * whether prefetching children is disabled
     */
    public boolean isNoPrefetchChildren;

    /**
     * Starts at 0 in the constructor.
     */
    private int maxSwatchDimension;

    /**
     * List of share links.
     */
    public final Map<String, Object> shareLinkByName;

    /**
     * Black curtain decision
     */
    private Boolean blackCurtain;
    /**
     * list item id
     */
    public String listItemId;
    /**
     * list id
     */
    public String listId;
    /**
     * image url
     */
    public String imageUrl;
    /**
     * multiple images
     */
    public Vector<MultiImage> multiImages;

    /**
     * The product's basic info, its image in the size asked for and its thumbnail, as the product
     * call delivers them; null until then.
     */
    private BasicProductInfo basicProduct;
    private byte[] encodedLargeImage;
    private byte[] thumbnail;

    /**
     * Number of similar items, 3 by default.
     */
    private int mSimiliarItemsCount;

    private final PagedListingBrowser<Object> browser;

    /**
     * Volatile so a write from one thread is seen by readers on other threads. It starts true, so
     * images are excluded by default.
     */
    public volatile boolean mExcludeImages;

    /**
     * Deal ID (if any)
     */
    private String mPendingDealId;

    /**
     * Deal Type (if any)
     */
    private String mPendingDealType;

    /**
     * Origin tag given to the constructor. setClickStreamTag can replace it later, and null is
     * stored as given.
     */
    public ClickStreamTag clickStreamOrigin;

    /**
     * Instantiates a new product controller.
     *
     * @param asin the product asin
     */
    public ProductController(String asin, ClickStreamTag origin) {
        // Defaults for a new controller: no subscribers, no share links or images, black curtain
        // off, 3 similar items, and images excluded.
        subscribers = new ArrayList<ProductSubscriber>();
        isSimilarItemsEnabled = false;
        isNoPrefetchChildren = false;
        maxSwatchDimension = 0;
        shareLinkByName = new HashMap<String, Object>();
        blackCurtain = false;
        multiImages = new Vector<MultiImage>();
        mSimiliarItemsCount = 3;
        mExcludeImages = true;
        browser = null;
        clickStreamOrigin = origin;
        this.asin = asin;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setNoPrefetchChildren(boolean noPrefetchChildren) {
        isNoPrefetchChildren = noPrefetchChildren;
    }

    public void setEnableSimilarItems(boolean enableSimilarItems) {
        isSimilarItemsEnabled = enableSimilarItems;
    }

    public void setExcludeImages(boolean excludeImages) {
        mExcludeImages = excludeImages;
    }

    public void setBlackCurtain(boolean blackCurtain) {
        this.blackCurtain = blackCurtain;
    }

    public ClickStreamTag getClickStreamTag() {
        return clickStreamOrigin;
    }

    public void setClickStreamTag(ClickStreamTag clickStreamOrigin) {
        this.clickStreamOrigin = clickStreamOrigin;
    }

    /**
     * Routes service-call errors into notifyError, which passes them on to the subscribers.
     */
    private final ObjectSubscriber objectSubscriber = new ObjectSubscriber() {

        @Override
        public void onError(Exception error, ServiceCall call) {
            notifyError(error, call);

        }

    };

    /**
     * Adds a subscriber to the product's events; each is added once.
     */
    public void addSubscriber(ProductSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Gets the asin.
     *
     * @return the asin
     */
    public String getAsin() {
        return asin;
    }

    /**
     * Sets the offer id.
     *
     * @param offerId offer id to be set
     */
    public void setOfferId(String offerId) {
        this.offerId = offerId;

    }

    public void setMerchantId(final String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }



    /**
     * Gets the title
     *
     * @return product title
     */
    public String getTitle() {
        return title;
    }

    /**
     * get list item id
     *
     * @return list item id
     */
    public String getListItemId() {
        return listItemId;
    }

    /**
     * set list item id
     */
    public void setListItemId(String value) {
        listItemId = value;
    }

    /**
     * Get list id
     *
     * @return list id
     */
    public String getListId() {
        return listId;
    }

    /**
     * Set list id
     */
    public void setListId(String value) {
        listId = value;
    }

    /**
     * Gets the multiple images
     *
     * @return multiple images
     */
    public List<MultiImage> getMultiImages() {
        return multiImages;
    }

    public BasicProductInfo getBasicProduct() {
        return basicProduct;
    }

    /** The product's offer (of the selected child, once one is selected), or null. */
    private BasicOfferListing basicOffer;
    /** The product's details, offer summaries and reviews, or null. */
    private ExtraProductInfo extraProduct;
    /** The product's variations, or null when it has none. */
    public Variations variations;
    /** The variation child the customer selected, or null. */
    public Variations.Child selectedChild;

    public BasicOfferListing getBasicOffer() {
        return basicOffer;
    }

    public ExtraProductInfo getExtraProduct() {
        return extraProduct;
    }

    public String getGroupId() {
        return basicProduct == null ? null : basicProduct.getProductGroupId();
    }

    /** The price shown for the product: its offer's, as getPriceToDisplay tells. */
    public String getDisplayPrice() {
        return getPriceToDisplay(basicProduct, basicOffer);
    }

    /**
     * The price to show: the offer's price, unless the offer hides it (its price violates the minimum advertised
     * price); without an offer, the product's price range of its variations, else its list price.
     */
    public static String getPriceToDisplay(final BasicProductInfo product, final BasicOfferListing offer) {
        if (offer != null) {
            return offer.getPriceViolatesMap() ? null : offer.getPrice();
        }
        if (product == null) {
            return null;
        }
        return product.variationPriceRange != null ? product.variationPriceRange : product.listPrice;
    }

    /**
     * Whether the product is sold as a pre-order: availability condition 1 of its offer (else of the product),
     * the second of the two conditions that count as available (0 and 1).
     */
    public static boolean isPreOrder(final BasicProductInfo product, final BasicOfferListing offer) {
        if (offer != null) {
            return offer.getAvailabilityCondition() == 1;
        }
        return product != null && product.getAvailabilityCondition() == 1;
    }

    /** The offer summaries of the product, one for each condition (new, used, ...); none before they arrive. */
    public ConditionalOffersSummary[] getConditionalOffersSummaryList() {
        if (extraProduct == null || extraProduct.offerListSummaries == null) {
            return new ConditionalOffersSummary[0];
        }
        final List<?> summaries = extraProduct.offerListSummaries;
        return summaries.toArray(new ConditionalOffersSummary[summaries.size()]);
    }

    /** The offer summary of this condition, or null. */
    public ConditionalOffersSummary getConditionalOffersSummary(final String condition) {
        for (final ConditionalOffersSummary summary : getConditionalOffersSummaryList()) {
            if (summary.getCondition() != null && summary.getCondition().equals(condition)) {
                return summary;
            }
        }
        return null;
    }

    public Variations.Child getSelectedVariationChild() {
        return selectedChild;
    }

    /** Selects a variation child: its offer becomes the product's offer, and the subscribers hear of it. */
    public void setSelectedVariationChild(final Variations.Child child) {
        selectedChild = child;
        if (child != null && child.getVariationProductInfo().basicOffer != null) {
            basicOffer = child.getVariationProductInfo().basicOffer;
            offerId = basicOffer.getOfferId();
        }
        for (final ProductSubscriber subscriber : new ArrayList<ProductSubscriber>(subscribers)) {
            subscriber.onProductUpdated();
        }
    }

    public byte[] getEncodedLargeImage() {
        return encodedLargeImage;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    /**
     * Gets the image url
     *
     * @return image url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Get pending deal id
     *
     * @return deal id
     */
    public String getPendingDealId() {
        return mPendingDealId;
    }

    /**
     * Get pending deal type
     *
     * @return deal type
     */
    public String getPendingDealType() {
        return mPendingDealType;
    }

    /**
     * Checks if is mobile app.
     *
     * @param groupId the group id
     * @return true, if is mobile app
     */
    public static boolean isMobileApp(final String groupId) {
        // Exact, case-sensitive match. A null group id returns false.
        if ("mobile_application_display_on_website".equals(groupId)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if is KindleBook.
     *
     * @param groupId the group id
     * @return true, if is KindleBook
     */
    public static boolean isKindleBook(final String groupId) {
        return PRODUCT_KINDLE_GROUP_IDS.contains(groupId);
    }

    /**
     * Checks if is Video item.
     *
     * @param groupId the group id
     * @return true, if is video
     */
    public static boolean isVideo(final String groupId) {
        return PRODUCT_VIDEO_GROUP_IDS.contains(groupId);
    }

    /**
     * Checks if is audiobook.
     *
     * @param groupId the group id
     * @return true, if is audiobooks
     */
    public static boolean isAudiobook(final String groupId) {
        // Exact, case-sensitive match. A null group id returns false.
        return "audible_display_on_website".equals(groupId);
    }

    /**
     * Checks if is digital music.
     *
     * @param groupId the group id
     * @return true, if is a digital music track/album/artist
     */
    public static boolean isMusic(final String groupId) {
        // Check for music tracks
        if ("digital_music_track_display_on_website".equals(groupId)) {
            return true;
        }
        // Check for music albums
        if ("digital_music_album_display_on_website".equals(groupId)) {
            return true;
        }
        // Check for music artists
        if ("digital_music_artist_display_on_website".equals(groupId)) {
            return true;
        }

        return false;
    }

    public int getMaxImageDimension() {
        // Read from the platform resources on every call and never stored in a field.
        return Platform.Factory.getInstance().getResources().getDimensionPixelSize(11);
    }

    /**
     * Only the first subscriber receives the error. listItr is 0 for an empty list and 1
     * otherwise. With 3 subscribers, only index 0 gets onError.
     */
    private void notifyError(Exception error, ServiceCall call) {
        final int size = subscribers.size();
        final int listItr = (size < 1) ? 0 : 1;
        for (int i = 0; i < listItr; i++) {
            subscribers.get(i).onError(error, call);
        }
    }

}
