/*
 * Shows the offer listings for one item, either natively through OfferListingsView or by sending
 * the user to a web offers page. Callers build the launch intent with one of two static helpers,
 * which store the item, an optional image and a child ASIN under fixed keys that onCreate reads
 * back. onCreate turns the item into a ProductItem, subscribes to its ProductController and then
 * picks the native or web path. Product updates and 1-Click changes make the view reload from that
 * controller, and configuration changes make it and the adapters rebuild their rows.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.mShop.android.details.ProductSubscriberBase;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.control.account.OneClickListener;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.ExperimentalActivity;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ParcelableItem;
import com.amazon.windowshop.grid.model.item.ProductItem;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity which displays a list of offer listings for a particular asin.
 */
public class OfferListingsActivity extends ExperimentalActivity implements OneClickListener {

    /**
     * Adapters keyed by a string; onConfigurationChanged tells each one to reload its rows.
     */
    private final Map<String, OfferListingsAdapter> mAdapters = new HashMap<String, OfferListingsAdapter>();
    private ProductController mProductController;
    private ProductItem mItem;

    /**
     * Launches with a null image and the item's own ASIN as the selected child; list ids are
     * stored only when non-empty, and onCreate reads them only on the web path, as query
     * parameters.
     */
    public static void startOfferListingsActivity(final Activity activity, final Item item,
            final String listId, final String listItemId) {
        String asin = item.getAsin();
        final Intent intent = new Intent(activity, OfferListingsActivity.class);
        intent.putExtra("com.amazon.windowshop.ItemAsin", new ParcelableItem(item));
        // The cast selects the Parcelable overload of putExtra, so the key is present with a null
        // value.
        intent.putExtra("com.amazon.windowshop.ItemImage", (Parcelable)null);
        intent.putExtra("com.amazon.windowshop.ItemChild", asin);
        if (!TextUtils.isEmpty(listId)) {
            intent.putExtra("listId", listId);
        }
        if (!TextUtils.isEmpty(listItemId)) {
            intent.putExtra("listItemId", listItemId);
        }
        activity.startActivity(intent);
    }

    /** The intent that opens the offer listings of the item, with the image and the child ASIN to show. */
    public static Intent getOfferListingsActivityIntent(final Activity activity, final Item item, final Parcelable image,
            final String childAsin) {
        final Intent intent = new Intent(activity, OfferListingsActivity.class);
        intent.putExtra("com.amazon.windowshop.ItemAsin", new ParcelableItem(item));
        intent.putExtra("com.amazon.windowshop.ItemImage", image);
        intent.putExtra("com.amazon.windowshop.ItemChild", childAsin);
        return intent;
    }

    /**
     * Reloads the listings when the product's service call completes; the lookup is null-checked
     * because the web path never sets this layout.
     */
    private final ProductSubscriber productSubscriber = new ProductSubscriberBase(this) {

        @Override
        public void onServiceCallComplete() {
            final OfferListingsView offerlistView =
                    (OfferListingsView) findViewById(R.id.offer_listings_view_whole_frame);
            if (offerlistView != null) {
                offerlistView.updateOfferListings(mProductController);
            }
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // The ParcelableItem extra must be present; only its ASIN and click-stream tag are used,
        // to build a new ProductItem.
        final ParcelableItem parcelableItem =
                (ParcelableItem) intent.getParcelableExtra("com.amazon.windowshop.ItemAsin");
        mItem = new ProductItem(parcelableItem.getAsin(), parcelableItem.getClickStreamTag());
        // Takes the controller from the ProductItem and subscribes productSubscriber to its
        // service-call completions.
        if (mProductController == null) {
            final ProductController controller = mItem.getProductController();
            if (mProductController != null) {
                throw new IllegalStateException("product controller already set");
            }
            mProductController = controller;
            mProductController.addSubscriber(productSubscriber);
        }

        // The native page is used unless the device is a Gen 6 or later Kindle or the experiment
        // assignment is the treatment.
        if (!Device.isGen6OrLaterKindle() && !isWeblabAssignmentTreatment()) {
            setContentView(R.layout.offer_listings);

            final OfferListingsView offerlistView =
                (OfferListingsView) findViewById(R.id.offer_listings_view_whole_frame);

            final String selectedChild = intent.getStringExtra("com.amazon.windowshop.ItemChild");
            // May be null, since startOfferListingsActivity stores a null image.
            final Bitmap image = (Bitmap) intent.getParcelableExtra("com.amazon.windowshop.ItemImage");
            offerlistView.initializeView(mItem, image, selectedChild);
            // Registered only on the native path, because oneClickStatusChanged looks up the
            // native layout without a null check.
            OneClickController.addOneClickListener(this);
        } else {
            Intent launchIntent = getIntent();
            // The web path builds the mobile service URL with the olp_path resource plus the ASIN
            // as its path, adds any list ids, passes on this activity's metric id and start time,
            // then finishes so this activity does not stay in the back stack.
            Uri.Builder builder = Uri.parse(WSAppUtils.getMobileServiceUrl(this)).buildUpon();
            builder.encodedPath(getResources().getString(R.string.olp_path) + mItem.getAsin());
            if (launchIntent.hasExtra("listId")) {
                builder.appendQueryParameter("listId",
                        launchIntent.getStringExtra("listId"));
            }
            if (launchIntent.hasExtra("listItemId")) {
                builder.appendQueryParameter("listItemId",
                        launchIntent.getStringExtra("listItemId"));
            }
            AppWebActivity.startAppWebActivity(this, builder.toString(), getMetricIdentifier(), getActivityStartTime());
            finish();
            completeMetric();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on every destroy, including the web path where the listener was never added.
        OneClickController.removeOneClickListener(this);
    }

    @Override
    public void oneClickStatusChanged(boolean oneClickValue) {
        final OfferListingsView offerlistView =
                (OfferListingsView) findViewById(R.id.offer_listings_view_whole_frame);
        offerlistView.updateOfferListings(mProductController);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // force the adapters to reload all of their views
        for (final OfferListingsAdapter adapter : mAdapters.values()) {
            adapter.notifyDataSetChanged();
        }

        final OfferListingsView offerlistView =
                (OfferListingsView) findViewById(R.id.offer_listings_view_whole_frame);
        offerlistView.notifyDataSetChanged();
    }

    @Override
    protected String getMetricIdentifier() {
        // Identifier passed with the metrics, including to the web page on the redirect path.
        return "OfferListings";
    }

    @Override
    protected final FeatureController.Experiment getExperiment() {
        return FeatureController.Experiment.Windowshop_HTML_OLP_V2;
    }

    @Override
    protected final String getPageType() {
        return "OffersMShop";
    }
}
