package com.amazon.mShop.cardselection.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.cardselection.api.CardAdapter;
import com.amazon.mShop.cardselection.api.CardSelectionHandler;
import com.amazon.mShop.cardselection.api.metrics.Logger;
import com.amazon.mShop.cardselection.api.models.CardModel;
import com.amazon.mShop.cardselection.api.models.ImageModel;
import com.amazon.mShop.cardselection.impl.image.ImageDelegate;
import com.amazon.mShop.cardselection.impl.image.ImageWrapper;
import com.amazon.mShop.cardselection.impl.utils.CardSelectionUtils;
import com.amazon.mShop.cardsselection.impl.image.BitmapCache;
import com.amazon.mShop.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the interface to define a concrete subclass of the
 * RecyclerView.Adapter class used to provide layout views for each card and populate the views.
 */
public class CardAdapterImpl extends RecyclerView.Adapter<CardAdapterImpl.ViewHolder> implements CardAdapter, ImageDelegate {

    // Constants
    private static String TAG = "discover";

    // To hold the card models for the cards and the handler to support selection
    private List<CardModel> cardModels;
    private CardSelectionHandler handler;

    /**
     * Activity that is creating the cards
     */
    private Activity activity;

    /**
     * The {@link ResourceProvider} that provides images to cards
     */
    private ResourceProvider resourceProvider;

    /**
     * Bitmap cache
     */
    private BitmapCache bitmapCache;

    /**
     * {@link com.amazon.mShop.cardselection.api.metrics.Logger} used to log errors and events
     */
    private Logger logger;

    /**
     * List of Image Ids to be loaded. This is used for ATF metrics back to CARDS.
     */
    private Set<String> atfImagesToLoad;

    /**
     * Boolean to track if all ATF Images have been loaded
     */
    private boolean atfLoaded = false;

    /**
     * Map between image models and the images. This is necessary for us to do ATF metrics as we don't have a way to differentiate our images at bitmap level
     */
    private Map<ImageModel, String> imageToIdMap;

    /**
     * Max items to display in cards
     */
    private int maxItemsToDisplay = Integer.MAX_VALUE;

    /**
     * Class to represent an adapter for a data set containing cards.
     * @param cardModels
     * @param activity
     * @param handler
     * @param resourceProvider
     */
    public CardAdapterImpl(final List<CardModel> cardModels, final Activity activity, final CardSelectionHandler handler, final ResourceProvider resourceProvider, Logger logger) {
        this.cardModels = cardModels;
        this.activity = activity;
        this.handler = handler;
        this.resourceProvider = resourceProvider;
        this.logger = logger;
        // A TreeSet drops duplicate ids, so two cards sharing an image id count once toward the
        // above-the-fold total.
        atfImagesToLoad = new TreeSet<String>();

        // If we have data in above the fold
        if (cardModels != null) {
            // Every card with an image id is added; setMaxItemsToDisplay later keeps only those shown.
            for (int i = 0; i < cardModels.size(); i++) {
                String imageId = ImageUtil.getImageId(cardModels.get(i).getImageUrl());
                if (imageId != null) {
                    atfImagesToLoad.add(imageId);
                }
            }
        }

        imageToIdMap = new HashMap<ImageModel, String>();

        // If this fails, bitmapCache stays null, and every later use of it checks for null.
        try {
            // Try to create the bitmap cache
            bitmapCache = BitmapCache.getInstance(activity);
        } catch (Exception e) {
            // We don't need to prevent cards from displaying if we have errors creating the bitmap cache
            if (this.logger != null) {
                this.logger.logImageCacheError("noImageCache");
            }
        }
    }

    /**
     * The class represents the views that each have a list item for the card
     * ex: image, text, etc.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageWrapper sugCardImage;
        TextView sugCardText;
        TextView sugCardImageText;
        View sugCardImageTextBg;
        CardView cv;

        /**
         * Create a ViewHolder instance
         */
        public ViewHolder(View itemView) {
            super(itemView);
            sugCardImage = (ImageWrapper) itemView.findViewById(R.id.sug_card_image);
            sugCardImageText = (TextView) itemView.findViewById(R.id.sug_card_image_text);
            sugCardImageTextBg = itemView.findViewById(R.id.sug_card_image_text_bg);
            sugCardText = (TextView) itemView.findViewById(R.id.sug_card_text);
            cv = (CardView) itemView.findViewById(R.id.sug_card);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_based_selection_android_card_selection_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final CardModel card = cardModels.get(position);
        final String cardId = card.getId();
        final String cardText = card.getText();
        final ImageModel image = card.getImage();
        final String cardUrl = card.getLinkUrl();

        // We only need to show the image object if we have an image url
        if (image != null
                && StringUtils.isNotEmpty(image.getImageUrl())
                && !"null".equals(image.getImageUrl())) {
            // A recycled holder may still show the plain text of an earlier card. With an image,
            // the text goes in the caption instead.
            viewHolder.sugCardText.setText("");
            if (viewHolder.sugCardImage != null) {
                // The delegate and cache are set before load() so callbacks and cache reads during
                // loading reach this adapter.
                viewHolder.sugCardImage.setImageDelegate(this);
                viewHolder.sugCardImage.setBitmapCache(bitmapCache);
                // The id is taken from the URL before it is rewritten below, and is keyed by this
                // model. The delegate callbacks look the model up here, so an image that was never
                // bound has no id.
                imageToIdMap.put(image, ImageUtil.getImageId(image.getImageUrl()));
                if (image.getImageUrl() != null) {
                    // The model's URL is replaced in place with one sized to the card image
                    // dimension. getDimension returns pixels as a float, truncated here to an int.
                    image.setImageUrl(CardSelectionUtils.getImageUrlForSize(image.getImageUrl(), (int) activity.getResources().getDimension(R.dimen.card_based_selection_android_card_image_size)));
                }
                viewHolder.sugCardImage.load(image, resourceProvider);
            }
            viewHolder.sugCardImageText.setText(cardText);
            viewHolder.sugCardImageTextBg.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.sugCardText.setText(cardText);
            viewHolder.sugCardImage.hideImage();
            viewHolder.sugCardImageText.setText("");
            viewHolder.sugCardImageTextBg.setBackgroundColor(Color.TRANSPARENT);

        }

        // Handle clicks on the card
        final Map<String, Object> cardData = card.getData();
        viewHolder.cv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. A card with null data ignores clicks.
                        if (cardData != null && position >= 0) {
                            handler.cardSelected(cardText, cardUrl, card.getData(), position, cardId);

                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // With 10 cards and a maximum of 4, this returns 4, so only the first 4 models are bound.
        return cardModels == null ? 0 : Math.min(cardModels.size(), maxItemsToDisplay);
    }

    @Override
    public void setMaxItemsToDisplay(int items) {
        maxItemsToDisplay = items;
        if (cardModels != null && !atfLoaded && !atfImagesToLoad.isEmpty()) {
            Set<String> shownIds = new TreeSet<String>();
            for (int i = 0; i < Math.min(cardModels.size(), items); i++) {
                String imageId = ImageUtil.getImageId(cardModels.get(i).getImageUrl());
                if (imageId != null) {
                    shownIds.add(imageId);
                }
            }
            atfImagesToLoad.retainAll(shownIds);
            if (atfImagesToLoad.isEmpty()) {
                atfLoaded = true;
                if (logger != null) {
                    logger.widgetLoaded();
                }
            }
        }
        // Forces a rebind so the new count takes effect on screen.
        notifyDataSetChanged();
    }

    @Override
    public Bitmap getCachedImage(ImageModel image) {
        // Returns null when the image has no recorded id, when the id is empty, when there is no
        // cache, or on a cache miss.
        String id = imageToIdMap.get(image);
        if (!TextUtils.isEmpty(id) && bitmapCache != null) {
            Bitmap cachedBitmap = bitmapCache.getBitmapFromCache(id);
            if (cachedBitmap != null) {
                return cachedBitmap;
            }
        }
        return null;
    }

    @Override
    public void imageLoading(ImageModel image) {
        String id = imageToIdMap.get(image);
        if (!TextUtils.isEmpty(id) & logger != null) {
            logger.imageLoading(id);
        }
    }

    @Override
    public void imageLoaded(ImageModel image, Bitmap bitmap) {
        String id = imageToIdMap.get(image);
        if (!TextUtils.isEmpty(id)) {
            if (logger != null) {
                logger.imageLoaded(id);
            }

            // if we still have ATF images to load
            if (!atfLoaded && atfImagesToLoad.contains(id)) {
                atfImagesToLoad.remove(id);
                if (atfImagesToLoad.isEmpty()) {
                    atfLoaded = true;
                    // Once all ATF images have loaded, notify Logger
                    if (logger != null) {
                        logger.widgetLoaded();
                    }
                }
            }

            // Add the bitmap to cache
            if (bitmapCache != null) {
                // Stored under the same image id that getCachedImage reads.
                bitmapCache.addBitmapToCache(id, bitmap);
            }
        }
    }

    @Override
    public void imageFailedToLoad(ImageModel image) {
        String id = imageToIdMap.get(image);
        if (!TextUtils.isEmpty(id) && logger != null) {
            logger.logImageLoadError(id);
        }
    }
}
