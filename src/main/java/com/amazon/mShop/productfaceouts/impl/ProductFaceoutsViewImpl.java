/*
 * Renders a ProductFaceoutsModel into the layout's header and product_list container, inflating
 * one item per product. populateView rebuilds the whole list on each call. Each item's listeners
 * capture its index and the model id, and report first to the logger and then to the handler. Both
 * may be null and are read at click time, so their setters may be called after populating. Images
 * load asynchronously through a ResourceProvider created on first use.
 */
package com.amazon.mShop.productfaceouts.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.ansel.fetch.AbstractResourceListener;
import com.amazon.ansel.fetch.ImageLoader;
import com.amazon.ansel.fetch.ImageRequest;
import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.android.R;
import com.amazon.mShop.productfaceouts.api.ProductFaceoutsHandler;
import com.amazon.mShop.productfaceouts.api.ProductFaceoutsView;
import com.amazon.mShop.productfaceouts.api.metrics.Logger;
import com.amazon.mShop.productfaceouts.api.models.ProductFaceoutsModel;
import com.amazon.mShop.productfaceouts.api.models.ProductModel;

import java.util.List;

/**
 * Shows a header and a horizontally scrolling row of products (image and title, and a remove
 * control on removable ones), and hands taps to the handler with the model's id as their source.
 */
public class ProductFaceoutsViewImpl extends LinearLayout implements ProductFaceoutsView {
    private Logger logger;
    private ProductFaceoutsHandler handler;
    private ResourceProvider resourceProvider;

    public ProductFaceoutsViewImpl(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

    @Override
    public void setProductFaceoutsHandler(final ProductFaceoutsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void populateView(final ProductFaceoutsModel model) {
        // A null model and an empty product list both hide the view and log an error with the
        // detail "null" or "noProducts"; no impression is logged.
        final List<ProductModel> products = model != null ? model.getProducts() : null;
        if (products == null || products.isEmpty()) {
            setVisibility(GONE);
            if (logger != null) {
                logger.logError(model == null ? "null" : "noProducts");
            }
            return;
        }

        final TextView header = (TextView) findViewById(R.id.products_header);
        if (header != null) {
            header.setText(model.getHeader());
            // An empty or null header hides the header row instead of leaving a blank line.
            header.setVisibility(TextUtils.isEmpty(model.getHeader()) ? GONE : VISIBLE);
        }

        final ViewGroup list = (ViewGroup) findViewById(R.id.product_list);
        // Clears the old items, so a repeated populateView replaces the list instead of appending
        // to it.
        list.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < products.size(); i++) {
            // Inflated without attaching, then added here explicitly; the index becomes the
            // reported position, so the third product reports 2.
            list.addView(bindProduct(inflater.inflate(R.layout.product_faceout_item, list, false),
                    products.get(i), i, model.getId()));
        }
        // Set visible again, because an earlier empty model may have set GONE.
        setVisibility(VISIBLE);
        if (logger != null) {
            logger.logImpression();
        }
    }

    private View bindProduct(final View item, final ProductModel product, final int position, final String source) {
        ((TextView) item.findViewById(R.id.product_title)).setText(product.getTitle());
        loadImage((ImageView) item.findViewById(R.id.product_image), product.getImageUrl());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (logger != null) {
                    logger.logProductClicked(position);
                }
                if (handler != null) {
                    handler.productClicked(product.getId(), product.getMetadata(), position, source);
                }
            }
        });
        final View remove = item.findViewById(R.id.product_remove);
        remove.setVisibility(product.isRemovable() ? VISIBLE : GONE);
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hides only this item on screen; the model's list is unchanged, so the next
                // populateView shows it again, and other items keep their positions.
                item.setVisibility(GONE);
                if (logger != null) {
                    logger.logRemoveProductClicked(position);
                }
                if (handler != null) {
                    handler.removeProductClicked(product.getId(), product.getMetadata(), position, source);
                }
            }
        });
        return item;
    }

    private void loadImage(final ImageView imageView, final String url) {
        // Without a URL the image view keeps whatever the layout gave it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (resourceProvider == null) {
            // Created for the first image, with weak listener references turned off, since nothing
            // else holds the anonymous listener below.
            resourceProvider = new ResourceProvider(new LoaderContext.Builder(getContext())
                    .setUseWeakResourceListeners(false).build());
        }
        resourceProvider.execute(new ImageLoader(resourceProvider.getContext(), new AbstractResourceListener<Bitmap>() {
            @Override
            public void result(final Bitmap result) {
                // A null result leaves the image view unchanged.
                if (result != null) {
                    imageView.setImageBitmap(result);
                }
            }
        }, System.currentTimeMillis(), new ImageRequest(url)));
    }
}
