package com.amazon.mShop.control.recommendations;

import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.RateRecsRequest;
import com.amazon.rio.j2me.client.services.mShop.RateRecsResponse;
import com.amazon.rio.j2me.client.services.mShop.RateRecsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RecsRating;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Sends the customer's ratings of recommended items (e.g. "not interested") to the recommendations
 * service. Ratings wait in a queue; one rating call runs at a time and takes every queued rating,
 * and ratings queued meanwhile go out once it has returned.
 */
public final class RecommendationsController implements RateRecsResponseListener {

    private static RecommendationsController sInstance;

    public final List<RecsRating> mPendingRating = new ArrayList<RecsRating>();
    public boolean mHasPendingCall;
    /** The customer the ratings are sent for ("" for the signed-in one). */
    public String mUserKey;
    /** Told when a rating call fails. */
    public final List<GenericSubscriber> mSubscribers = new ArrayList<GenericSubscriber>();

    public static synchronized RecommendationsController getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendationsController();
        }
        return sInstance;
    }

    public void addRatingToPendingList(final RecsRating rating) {
        mPendingRating.add(rating);
    }

    /** Sends the queued ratings, unless a rating call is running (they go out after it). */
    public void sendRecsRatingsForUser(final String userKey) {
        if (!mHasPendingCall && mPendingRating.size() > 0) {
            mHasPendingCall = true;
            mUserKey = userKey;
            final RateRecsRequest request = new RateRecsRequest();
            final Vector<RecsRating> ratings = new Vector<RecsRating>(mPendingRating);
            request.setAdditions(ratings);
            ServiceController.getMShopService().rateRecs(request, this);
            mPendingRating.clear();
        }
    }

    @Override
    public void completed(final RateRecsResponse response, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                mHasPendingCall = false;
                sendRecsRatingsForUser(mUserKey);
            }
        });
    }

    @Override
    public void error(final Exception e, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                mHasPendingCall = false;
                sendRecsRatingsForUser(mUserKey);
                for (GenericSubscriber subscriber : mSubscribers) {
                    subscriber.onError(e, sc);
                }
            }
        });
    }

    @Override
    public void cancelled(final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                mHasPendingCall = false;
                sendRecsRatingsForUser(mUserKey);
            }
        });
    }
}
