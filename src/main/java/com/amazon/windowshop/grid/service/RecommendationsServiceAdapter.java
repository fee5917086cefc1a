/*
 * Loads recommended products through the shopping service and delivers them to the grid, and also
 * submits a user's rating of a recommended item. startRequest picks the controller's current
 * department, defaulting to all departments, and runs a RecommendationsFetcher on the pool's
 * executor. The fetcher issues the service call from that worker thread and collects items, the
 * total count, child departments and any no-recommendations reason through listener callbacks. On
 * completion it posts the result to the UI thread. Cancellation is coordinated between the worker,
 * the callbacks and the UI thread through the fetcher's monitor, and initalize must be called
 * before startRequest.
 */
package com.amazon.windowshop.grid.service;

import android.util.Log;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.recommendations.RecommendationsController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.rio.j2me.client.services.mShop.GetRecommendedItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RateRecsRequest;
import com.amazon.rio.j2me.client.services.mShop.RecommendedItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.RecsRating;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.grid.GridAdapter;
import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.RecommendationRefinements;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.grid.model.item.ProductItem;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.UUID;
import java.util.Vector;

public final class RecommendationsServiceAdapter implements GridServiceAdapter {
    GridAdapter mAdapter;
    GridController mController;
    private GridThreadPool mExecutor;

    @Override
    public final void initalize(GridAdapter adapter, GridController controller, GridThreadPool executor) {
        this.mAdapter = adapter;
        this.mExecutor = executor;
        this.mController = controller;
    }

    /**
     * One recommendations task. It is both the runnable executed on the pool and the listener for
     * the service call, so its fields are written by service callbacks and read on the UI thread.
     */
    private final class RecommendationsFetcher implements GetRecommendedItemsResponseListener, GridServiceTask,
            Runnable {
        /**
         * Volatile because run, cancel and the callbacks read and write these from different
         * threads.
         */
        private volatile ServiceCall mServiceCall;
        private volatile boolean mCancelled;
        final UUID mTaskId = UUID.randomUUID();
        final GridServiceRequest mRequest;
        final int mStartIndex;
        private final int mNumItems;
        private final DepartmentRefinement mDepartment;
        /**
         * Collects the departments reported by category results; it is sent as the current
         * department only with the first page.
         */
        final DepartmentRefinement mResponse;
        final ItemList mItems;
        String mNoItemsReason;

        public RecommendationsFetcher(GridServiceRequest request, DepartmentRefinement department) {
            mRequest = request;
            mStartIndex = mRequest.mStartIndex;
            mNumItems = mRequest.mNumberOfItems;
            mDepartment = department;
            mResponse = new AllDepartmentsRefinement();
            mItems = new ItemList();
            mNoItemsReason = "";
        }

        @Override
        public final UUID getTaskId() {
            return mTaskId;
        }

        @Override
        public final void run() {
            // Only the first page calls waitForAccountSynchronization before loading; later pages
            // skip it.
            if (mStartIndex == 0) {
                AccountCookieSyncManager.waitForAccountSynchronization();
            }
            // Checked after the wait, so a task cancelled in the meantime never issues a service
            // call.
            if (mCancelled) {
                return;
            }
            RecommendedItemsRequest params = new RecommendedItemsRequest();
            // The all-departments refinement sends no category; any other department sends its
            // key.
            if (!(mDepartment instanceof AllDepartmentsRefinement)) {
                params.setCategory(mDepartment.getKey());
            }
            params.setStartOffset(mStartIndex);
            params.setCount(mNumItems);
            params.setMaxImageDimension(0);
            setServiceCall(ServiceController.getMShopService().getRecommendedItems(params, this));
        }

        /**
         * Closes the race with cancel. If cancel ran before the call was stored, the new call is
         * cancelled at once instead of being kept, so a cancelled task does not hold a live call.
         * Passing null just clears the stored call.
         */
        private synchronized void setServiceCall(ServiceCall call) {
            if (mCancelled && call != null) {
                call.cancel();
                return;
            }
            this.mServiceCall = call;
        }

        /**
         * Sets the flag first so that run and setServiceCall see it, then cancels any stored call.
         * The method is synchronized with setServiceCall so the two cannot interleave.
         */
        @Override
        public final synchronized void cancel() {
            mCancelled = true;
            if (mServiceCall != null) {
                mServiceCall.cancel();
            }
            this.mServiceCall = null;
        }

        @Override
        public final void cancelled(ServiceCall sc) {
            setServiceCall(null);
        }

        @Override
        public final void receivedAvailableCount(Integer availableCount, ServiceCall sc) {
            mItems.setTotalItems(availableCount);
        }

        @Override
        public final void receivedSearchResult(SearchResult searchResult, int index, ServiceCall sc) {
            BasicProductInfo productInfo = searchResult.getBasicProduct();
            BasicOfferListing offerListing = searchResult.getBasicOffer();
            ProductItem item = new ProductItem(productInfo, offerListing, getClickStreamTag());
            // Items are placed at the index the service reports rather than appended, so results
            // arriving out of order still land in position.
            mItems.add(index, item);
        }

        @Override
        public final void receivedCategoryResult(CategoryResult categoryResult, int index, ServiceCall sc) {
            mResponse.addChild(new DepartmentRefinement(categoryResult.getCategory(), categoryResult.getDisplayName()));
        }

        @Override
        public final void receivedNoRecommendationsExplanation(String reason, ServiceCall sc) {
            mNoItemsReason = reason;
        }

        @Override
        public final void receivedImage(byte[] value, int index, ServiceCall sc) {
        }

        @Override
        public final void completed(ServiceCall sc) {
            onResponse();
        }

        /**
         * All delivery happens on the UI thread. Refinements are built only for the first page: a
         * request starting at 0 sends departments and the reason, while one starting at 20 sends
         * items with null refinements.
         */
        private synchronized void onResponse() {
            WSUIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mItems.setRequestId(mRequest.mRequestId);
                    RecommendationRefinements refinements = null;
                    if (mStartIndex == 0) {
                        RecommendationRefinements recsRefinements = new RecommendationRefinements();
                        recsRefinements.setNoRecommendationsMessage(mNoItemsReason);
                        recsRefinements.setCurrentDepartment(mResponse);
                        refinements = recsRefinements;
                    }
                    // Without an adapter, the results go straight to the controller, and
                    // refinements are set before items.
                    if (mAdapter != null) {
                        mAdapter.onResponseReceived(new GridServiceBasicResponse(mRequest, mTaskId, refinements, mItems));
                    } else {
                        if (refinements != null) {
                            mController.setRefinements(refinements);
                        }
                        mController.setItems(mItems);
                    }
                }
            });
        }

        @Override
        public final void error(Exception e, ServiceCall sc) {
            Log.e("RecommendationsServiceAdapter", "Recs.error " + e.toString() + " " + sc);
            // The call is finished, so its reference is cleared before any error handling runs.
            setServiceCall(null);
            // A not-authenticated error only cancels the task on the UI thread and returns, so the
            // adapter receives no failure response.
            if (e instanceof ApplicationException) {
                if (Util.isEqual(((ApplicationException) e).getErrorCode(), ApplicationException.USER_NOT_AUTHENTICATED)) {
                    WSUIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
                    return;
                }
            } else if (UIUtils.isCommonNetworkException(e)) {
                WSUIUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UIUtils.showNetworkFailureAlert(null);
                    }
                });
            }
            // Every error path that reaches this point sends a FAIL response, but only when an
            // adapter is set.
            WSUIUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.onResponseReceived(new GridServiceBasicResponse(mRequest, mTaskId));
                    }
                }
            });
        }
    }

    @Override
    public final GridServiceTask startRequest(final GridServiceRequest serviceRequest) {
        // A null current department is replaced with all departments, so the fetcher always has a
        // department to check.
        DepartmentRefinement department = mController.mRequest.getCurrentDepartment();
        if (department == null) {
            department = new AllDepartmentsRefinement();
        }
        RecommendationsFetcher task = new RecommendationsFetcher(serviceRequest, department);
        // The task runs asynchronously, and the returned handle can be cancelled before or during
        // its service call.
        mExecutor.getExecutor().execute(task);
        return task;
    }

    @Override
    public final GridServiceTask processRefinement(final Refinement refinement) {
        // Departments update the controller's refinements and filters toggle in place. No fetch is
        // started, so null is returned.
        if (refinement instanceof DepartmentRefinement) {
            mController.mRefinements.processDepartment((DepartmentRefinement) refinement);
        }
        if (refinement instanceof FilterRefinement) {
            ((FilterRefinement) refinement).toggle();
        }
        return null;
    }

    @Override
    public final ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_RECOMMENDATIONS;
    }

    @Override
    public final int getMaxRequestSize() {
        // Recommendations report no cap on request size.
        return Integer.MAX_VALUE;
    }

    /**
     * Queues a rating of the given item on the shared recommendations controller. Unless a rating
     * call is already pending, it sends every queued rating in one rateRecs call. It then logs the
     * ref marker and removes the item at pos from the grid adapter.
     */
    public final void processRecommendationFix(int pos, Item item, int type, String refMarker) {
        RecsRating pendingRating = new RecsRating();
        pendingRating.setAsin(item.getAsin());
        pendingRating.setType(type);
        RecommendationsController controller = RecommendationsController.getInstance();
        controller.mPendingRating.add(pendingRating);
        RecommendationsController controller2 = RecommendationsController.getInstance();
        // While mHasPendingCall is set, new ratings only accumulate in mPendingRating and are not
        // sent from here.
        if (!controller2.mHasPendingCall && controller2.mPendingRating.size() > 0) {
            controller2.mHasPendingCall = true;
            controller2.mUserKey = "";
            RateRecsRequest request = new RateRecsRequest();
            // The ratings are copied into the request before the queue is cleared, so the request
            // keeps them.
            Vector<RecsRating> ratings = new Vector(controller2.mPendingRating.size());
            ratings.addAll(controller2.mPendingRating);
            request.setAdditions(ratings);
            ServiceController.getMShopService().rateRecs(request, controller2);
            controller2.mPendingRating.clear();
            for (int i = 0; i < controller2.mSubscribers.size(); i++) {
                controller2.mSubscribers.get(i);
            }
        }
        RefMarkerObserver.logRefMarker(refMarker);
        // Requires initalize to have supplied an adapter; the removal happens whether or not a
        // rating call was sent.
        mAdapter.removeItem(pos);
    }
}
