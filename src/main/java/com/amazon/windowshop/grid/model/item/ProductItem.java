/*
 * Builds a grid item for one product, either from an ASIN alone or by copying display fields from
 * a product summary and an offer summary into the inherited Item fields. The product controller is
 * created on the first request and then reused. It therefore carries the ASIN, click-stream tag
 * and offer ID that were set at that moment.
 */
package com.amazon.windowshop.grid.model.item;

import com.amazon.mShop.android.util.BadgeItemUtils;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;

/**
 * An item representing a product.
 */
public final class ProductItem extends Item {
    /**
     * Transient, so Java serialization skips it. After deserialization it is null, and
     * getProductController builds a new one.
     */
    private transient ProductController mProductController;

    public ProductItem(final String asin) {
        super(asin);
    }

    public ProductItem(final String asin, final ClickStreamTag clickStreamTag) {
        // Delegates to the ASIN-only constructor, then attaches the tag through its setter.
        this(asin);
        setClickStreamTag(clickStreamTag);
    }

    public ProductItem(final BasicProductInfo basicProduct,
                              final BasicOfferListing basicOffer, final ClickStreamTag clickStreamTag) {
        // When basicProduct is null the ASIN stays as passed here. Each null argument leaves its
        // whole group of fields unset.
        super("");  // Empty ASIN, to be filled in as soon as we have one.
        if (basicProduct != null) {
            mAsin = basicProduct.getAsin();
            mIsAdult = basicProduct.getBlackCurtain();
            mReviewCount = basicProduct.getCustomerReviewsCount();
            mMediumImageURL = basicProduct.getImageUrl();
            mProductGroupID = basicProduct.getProductGroupId();
            mItemTitle = basicProduct.getTitle();
            mIsPreorder = ProductController.isPreOrder(basicProduct, basicOffer);
            if (basicProduct.getAverageOverallRating() != null) {
                // The raw rating is truncated to an int and halved, so a rating of 9 becomes 4.5F.
                // With no rating the field is not written.
                mAverageOverallRating = basicProduct.getAverageOverallRating().intValue() * 0.5F;
            }
        }

        if (basicOffer != null) {
            mIsAddOnItem = BadgeItemUtils.isAddOnItem(basicOffer);
            mIsEligibleForPrimeShipping = BadgeItemUtils.isPrimeItem(basicOffer);
            mIsEligibleForPrimePlusShipping = BadgeItemUtils.isPrimePlusItem(basicOffer);
            mIsEligibleForPrimeFreshShipping = BadgeItemUtils.isPrimeFreshItem(basicOffer);
            mIsEligibleForPrimePantryShipping = BadgeItemUtils.isPrimePantryItem(basicOffer);
            mPriceViolatesMap = basicOffer.getPriceViolatesMap();
            // The price is copied only when getPriceViolatesMap is false. Otherwise
            // mFormattedPrice is left untouched and mPriceViolatesMap records why.
            if (!basicOffer.getPriceViolatesMap()) {
                mFormattedPrice = basicOffer.getPrice();
            }
            mOfferListingId = basicOffer.getOfferId();
        }

        mClickStreamTag = clickStreamTag;
    }

    /**
     * Get the product controller for this product.
     *
     * @return The {@link ProductController} for this product
     */
    public final ProductController getProductController() {
        // Configured only once, so later changes to the tag or to mOfferListingId do not reach an
        // existing controller.
        if (mProductController == null) {
            mProductController =  new ProductController(getAsin(), getClickStreamTag());
            mProductController.isNoPrefetchChildren = true;
            mProductController.mExcludeImages = true;
            mProductController.isSimilarItemsEnabled = false;
            mProductController.offerId = mOfferListingId;
        }
        return mProductController;
    }
}
