package com.amazon.windowshop.recommendations;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.recommendations.RecommendationsController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.rio.j2me.client.services.mShop.GetRecommendedItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RecommendedItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.RecsRating;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.grid.ColumnAdapterBase;
import com.amazon.windowshop.grid.GridDataSubscriber;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.grid.ItemView;
import com.amazon.windowshop.grid.itemViewSettings.ItemViewSettingsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation to drive GridView with recommendations.
 */
public class RecommendationsColumnAdapter extends ColumnAdapterBase {
    /**
     * The cache.
     */
    private static final RecsCache sRecsCache = new RecsCache();

    /**
     * The size of the cache.
     */
    private static final Integer CACHE_SIZE = 4;

    /**
     * Whether caching is disabled.
     */
    private boolean mDisableCache = false;

    /**
     * Whether Fix this Recommendation should be shown for each recommended product.
     */
    private boolean mShowFixThisRecommendation = false;
    
    /**
     * Some users simply won't have recommendations.  When this is the case we
     * will change the empty list text to the value of this string.
     */
    private String mNoRecommendationsExplanation;
    
    private RecommendationsDepartmentAdapter mRecommendationsDepartmentAdapter;
       
    private final RecommendationsBrowseData mRecommendationsBrowseData = new RecommendationsBrowseData();
    
    /**
     * Tag for log messages.
     */
    private static final String LOG_TAG = "Windowshop";  

    /**
     * Create an instance. The Grid Data Subscriber is notified at various points as it handles the
     * service call.
     * 
     * @param subscriber the subscriber notified of data changes.
     */
    public RecommendationsColumnAdapter(GridDataSubscriber subscriber) {
        super(subscriber);
    }
    
    /**
     * Create an instance. The Grid Data Subscriber is notified at various points as it handles the
     * service call.
     * 
     * @param subscriber the subscriber notified of data changes.
     * @param categoryResult The initially selected category.
     */
    public RecommendationsColumnAdapter(GridDataSubscriber subscriber, CategoryResult categoryResult) {
        super(subscriber);
        mRecommendationsBrowseData.setCategoryRefinement(categoryResult);
    }
    
    /**
     * Create an instance with additional options.
     * 
     * @param subscriber the subscriber notified of data changes.
     * @param disableCache if true caching is disabled.
     * @param showFixThisRecommendation if true Fix This Recommendation is enabled.
     */
    public RecommendationsColumnAdapter(GridDataSubscriber subscriber, boolean disableCache, boolean showFixThisRecommendation) {
        super(subscriber);
        mDisableCache = disableCache;
        mShowFixThisRecommendation = showFixThisRecommendation;
    }
    
    /**
     * Returns true if the user is signed in or has an Amazon account.
     * @return true if the current user can have recommendations.
     */
    public static boolean hasRecommendations() {
        // Signed-in users qualify without checking SSO.
        return User.isLoggedIn() ? true : SSO.hasAmazonAccount();
    }

    /**
     * Sets the category refinement in use.
     * @param categoryResult the category refinement.
     */
    public void setCategoryRefinement(CategoryResult categoryResult) {
        mRecommendationsBrowseData.setCategoryRefinement(categoryResult);
    }
    
    /**
     * Returns the category refinement in use.
     * @return the category refinement.
     */
    public String getCategoryRefinement() {
        // Null when no category refinement is set.
        return mRecommendationsBrowseData.getCategoryRefinement() != null ? 
                mRecommendationsBrowseData.getCategoryRefinement().getCategory() : null;
    }

    /**
     * Sets the RecommendationsDepartmentAdapter.
     * @param recommendationsDepartmentAdapter the RecommendationsDepartmentAdapter.
     */
    public void setRecommendationsDepartmentAdapter(RecommendationsDepartmentAdapter recommendationsDepartmentAdapter) {
        mRecommendationsDepartmentAdapter = recommendationsDepartmentAdapter;
    }
    
    /**
     * Returns an explanation for why no recommendations were returned (if any).
     * @return an explanation for why no recommendations were returned (if any).
     */
    public String getNoRecommendationsExplanation() {
        return mNoRecommendationsExplanation;
    }

    @Override
    protected Object startRequest(int startIndex, int numItems) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }
        RecsRunnable recsRunnable = new RecsRunnable(startIndex, numItems);
        // The runnable runs on the subscriber's executor. It is also returned as the handle that
        // cancelRequest receives.
        this.getSubscriber().getExecutor().execute(recsRunnable);
        return recsRunnable;
    }
    
    @Override
    protected void cancelRequest(Object serviceCall) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }        
        // Handles of any other type are ignored.
        if (serviceCall instanceof RecsRunnable) {
            RecsRunnable sc = (RecsRunnable) serviceCall;
            sc.cancel();
        }
    }
    
    @Override
    protected ItemView getSingleItemView(int position, View convertView, ViewGroup parent) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }
        
        // Built lazily because a Context is only available from the parent.
        if (mItemViewSettings == null) {
        	mItemViewSettings = ItemViewSettingsFactory.createItemViewSettings(parent.getContext());
        }
        
        // Fix This Recommendation shows only when enabled and no no-recommendations explanation
        // has arrived.
        final boolean showFixThisRecommendationOption = mShowFixThisRecommendation && 
        (mNoRecommendationsExplanation == null || mNoRecommendationsExplanation.length() == 0);
        
    	RecommendationsItemView itemView;
    	
    	// Only a view of the same class is reused. Any other convertView is replaced.
    	if (convertView instanceof RecommendationsItemView) {
    		itemView = (RecommendationsItemView) convertView;
    	} else {
    		itemView = new RecommendationsItemView(parent.getContext(), null, mItemViewSettings, this, showFixThisRecommendationOption);
    	}

        Item item = this.getItem(position);
        // A null item from getItem fails this test. A reused view is then cleared so it shows no
        // stale product, while a new view is left empty.
        if (item instanceof Item) {        	          
        	itemView.setItemViewSetting(mItemViewSettings);
        	this.changeBackground(itemView, (Item) item, parent);
            // The view gets a 1-based position, so position 0 is passed as 1.
            itemView.update((Item) item, position + 1, showFixThisRecommendationOption);
		} else {
            if (convertView == itemView) {
                itemView.clear();
            }
        }
        
        return itemView;       
    }    
    
    /**
     * Removes a recommendation. The rating is sent to the service and the item removed from the grid.
     * @param position the position of the recommendation.
     * @param recsRatingType the rating type.
     */
    public void removeRecommendation(int position, int recsRatingType) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }

        Item item = this.getItem(position);
        if (item instanceof Item) {            
            RecsRating recsRating = new RecsRating();
            recsRating.setAsin(((Item)item).getAsin());
            recsRating.setType(recsRatingType);
            // The rating is queued before the pending list is sent, so this rating goes out with
            // it.
            RecommendationsController.getInstance().addRatingToPendingList(recsRating);
            RecommendationsController.getInstance().sendRecsRatingsForUser("");
            this.removeItem(position);
            // Cached pages still hold the removed item and its old offsets, so all of them are
            // dropped.
            clearCache();

            // If the last item was removed, refresh to populate any others.
            if (this.getCount() <= 0) {
                // The Handler is bound to the UI thread asserted above. The refresh runs 500 ms
                // later, not inside this call.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        RecommendationsColumnAdapter.this.refresh();
                    }
                }, 500);                
            }
        }
    }
    
    /**
     * Overridden from the super class so that we reset the mNoRecommendationsExplanation.
     */
    @Override
    public void refresh() {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }
        // Reset before the superclass refresh so rebuilt views can offer Fix This Recommendation
        // again.
        mNoRecommendationsExplanation = null;
        super.refresh();
    }

    @Override
    public ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_RECOMMENDATIONS;
    }

    /**
     * A Runnable to request a page of recommendations.  The caller enqueues this on the service
     * background thread.  Results are delivered to the UI thread through the subscriber.
     */   
    final class RecsRunnable implements Runnable, GetRecommendedItemsResponseListener {
        /**
         * The ServiceCall issued to retrieve the data.
         */
        private volatile ServiceCall mServiceCall;
        private volatile boolean mCancelled;

        /** The response. */
        private RecsPageResponse mResponse;

        /** Start index. */
        private final int mStartIndex;

        /** Number of items to request. */
        private final int mNumItems;

        /** Category refinement in use when the request was created. */
        private final String mCategory;

        /**
         * Set the ServiceCall.
         * @param serviceCall the service call.
         */
        private synchronized void setServiceCall(ServiceCall serviceCall) {
            if (mCancelled && serviceCall != null) {
                serviceCall.cancel();
                return;
            }
            mServiceCall = serviceCall;
        }

        /**
         * Create a RecsRunnable.
         * @param startIndex the start item.
         * @param numItems the number of items to request.
         */
        RecsRunnable(int startIndex, int numItems) {
            mStartIndex = startIndex;
            mNumItems = numItems;
            mCategory = getCategoryRefinement();
        }

        /**
         * Run will:
         * <ul>
         * <li>If the request is for page 0, wait for account synchronization before starting.
         * <li>If caching is enabled and the page is one of the cached pages, look it up in the cache.
         * <li>If the page is cached, use it.
         * <li>Otherwise, do the request to the service.
         * </ul>
         */
        public void run() {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            // Page number assumes six items per page: start index 12 gives page 2, start index 7
            // gives page 1. With CACHE_SIZE 4, only start indices 0 to 23 reach the cache.
            int pageIndex = mStartIndex / 6;
            // Only the first page blocks this background thread until account synchronization
            // finishes, so the first request goes out after the account is synchronized.
            if (pageIndex == 0) {                
                AccountCookieSyncManager.waitForAccountSynchronization();
            }
            if (mCancelled) {
                return;
            }

            // A disabled cache or a page past CACHE_SIZE leaves mResponse null, which forces a
            // service call.
            if(!mDisableCache && pageIndex < CACHE_SIZE) {
                mResponse = sRecsCache.getPage(pageIndex, mCategory);
            }

            // Null here means a cache miss. On a hit, onResponse runs directly with mServiceCall
            // still null, so the cached page is not written back.
            if (mResponse == null) {

                // *** LIVE WEB SERVICES CALL ***
                RecommendedItemsRequest request = new RecommendedItemsRequest();

                // Category refinement
                if (!Util.isEmpty(mCategory)) {
                    request.setCategory(mCategory);
                }

                // Send startIndex & count to request only the items we need.
                request.setStartOffset(mStartIndex);
                request.setCount(mNumItems);
                request.setMaxImageDimension(0);
                // The response and its list must exist before the call starts, because the
                // listener callbacks below write into them.
                mResponse = new RecsPageResponse();
                mResponse.itemList = new ArrayList<Item>();
                setServiceCall(ServiceController.getMShopService().getRecommendedItems(request, this));
                
            } else {
                if (pageIndex == 0) {
                    // The first page is flagged as cached only when it came from the cache, never
                    // after a live fetch.
                    setFirstPageCached(true);
                }
                onResponse();
            }
        }

        /**
         * Cancel the request.
         */
        public synchronized void cancel() {
            // Synchronized with onResponse. Clearing the field keeps a page that finishes after
            // cancel out of the cache, because onResponse caches only while mServiceCall is set.
            mCancelled = true;
            if (mServiceCall != null) {
                mServiceCall.cancel();
            }
            mServiceCall = null;
        }

        /**
         * onResponse is called when a page request completes. Pages received from the service are
         * put into the cache, then the response is delivered on the UI thread.
         */
        private synchronized void onResponse() {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            
            int pageIndex = mStartIndex / 6;            
            // A non-null mServiceCall marks a live response, as opposed to a cache hit or a
            // cancelled call. Clearing it afterwards keeps the page from being put twice.
            if (!mDisableCache && mServiceCall != null && pageIndex < CACHE_SIZE) {
                sRecsCache.putPage(pageIndex, mCategory, mResponse);
                mServiceCall = null;
            }

            // On the UI thread, refinements are applied first, then the row count, then the items.
            RecommendationsColumnAdapter.this.getSubscriber().runOnUiThread(new Runnable() {
                public void run() {
                    if (mResponse.refinements != null) {
                        mRecommendationsBrowseData.setRefinements(mResponse.refinements);
                        if (mRecommendationsDepartmentAdapter != null) {
                            mRecommendationsDepartmentAdapter.update(mResponse.refinements);
                        }
                    }                    
                    // The row count changes only if the service sent an available count.
                    if (mResponse.availableCount != null) {
                        setRowCount(mResponse.availableCount);
                    }
                    if (mResponse.itemList != null) {
                        RecommendationsColumnAdapter.this.onRequestCompleted(mStartIndex, mResponse.itemList);
                    }
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        public void error(Exception e, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            Log.e(LOG_TAG, "Recs.error " + e.toString() + " " + sc);
            // The call has ended, so a later cancel must not reach it.
            setServiceCall(null);
            
            // Only a not-authenticated error skips onRequestFailed: it cancels every pending
            // request and tells the subscriber instead. Other application errors fall through to
            // the failure path.
            if (e instanceof ApplicationException) {
            	ApplicationException applicationException = (ApplicationException) e;
            	if (ApplicationException.USER_NOT_AUTHENTICATED.equals(applicationException.getErrorCode())) {
            		RecommendationsColumnAdapter.this.getSubscriber().runOnUiThread(onUserNotAuthenticatedError());
            		return;
            	}
            } else if (UIUtils.isCommonNetworkException(e)) {
            	RecommendationsColumnAdapter.this.getSubscriber().runOnUiThread(new Runnable() {
            		@Override
            		public void run() {
            			UIUtils.showNetworkFailureAlert(null);
            		}
            	});
            }
                        
            RecommendationsColumnAdapter.this.getSubscriber().runOnUiThread(new Runnable() {
                public void run() {
                    RecommendationsColumnAdapter.this.onRequestFailed(mStartIndex, mNumItems);
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        public void cancelled(ServiceCall sc) {
            setServiceCall(null);
        }

        /**
         * {@inheritDoc}
         */
        public void receivedAvailableCount(Integer availableCount, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            mResponse.availableCount = availableCount;
        }
        
        /**
         * A search result item. They must be inserted into the response matching the
         * order of the receivedImage so that they may refer to each other by index.
         * 
         * @param searchResult the search result in the form from the service.
         * @param index the index of this item in the response.
         */
        public void receivedSearchResult(SearchResult searchResult, int index, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            Item item = new Item(searchResult.getBasicProduct(), searchResult.getBasicOffer(), getClickStreamTag());
            // Inserting at index needs indices to arrive in order from 0. An index past the
            // current size throws IndexOutOfBoundsException.
            mResponse.itemList.add(index, item);
        }

        /**
         * When I get the receivedImage, I need to know the index of the item in the response and
         * get it.
         * 
         * @param image the image
         * @param index the index of the item mapped down in receivedSearchResult.
         */
        public void receivedImage(byte[] image, int index, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            // The search result for this index must already have been received, or get throws.
            Item item = mResponse.itemList.get(index);
            // BitmapFactory returns null for bytes it cannot decode, so the item may end up
            // without a bitmap.
            item.setItemImageBitmap(BitmapFactory
                    .decodeByteArray(image, 0, image.length));
        }

        /**
         * {@inheritDoc}
         */
        public void receivedCategoryResult(CategoryResult categoryResult, int index, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }

            if (mResponse.refinements == null) {
                mResponse.refinements = new ArrayList<CategoryResult>();
            }
            // Like the items, refinements must arrive in index order.
            mResponse.refinements.add(index, categoryResult);
        }

        /**
         * {@inheritDoc}
         */
        public void receivedNoRecommendationsExplanation(String value, ServiceCall sc) {
            Log.w(LOG_TAG, "receivedNoRecommendationsExplanation " + value + " serviceCall " + sc);
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            // A non-empty explanation turns off Fix This Recommendation for views built
            // afterwards, until refresh clears it.
            mNoRecommendationsExplanation = value;

            // Notification that no items were received.
            RecommendationsColumnAdapter.this.getSubscriber().runOnUiThread(new Runnable() {
                public void run() {
                    getSubscriber().onNoResultsReturned();
                }
            });
        }
        
        /**
         * {@inheritDoc}
         */        
        public void aboutToReceiveArrayOfSize(int size, ServiceCall sc) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
        }        

        /**
         * {@inheritDoc}
         */        
        public void completed(ServiceCall serviceCall) {
            if (THREAD_ASSERT) {
                ASSERT_BACKGROUND();
            }
            onResponse();
        }
    }

    /**
     * A page of recommendations received from the service.
     */
    static final class RecsPageResponse {
        /** The number of recommendations available. */
        Integer availableCount;
        /** The page of recommendations. */
        List<Item> itemList;
        /** The valid refinements. */
        List<CategoryResult> refinements;
    }

    /**
     * The cache object.
     */
    private static final class RecsCache implements UserListener {
        private static final int CACHE_TTL = 1000 * 3600; // Cache for 1 hour

        private long mFirstPageCacheTime;

        private final SparseArray<RecsPageResponse> mPageCache = new SparseArray<RecsPageResponse>();

        /** The category refinement of the cached pages. */
        private String mCategory;

        /**
         * Create the cache.
         */
        public RecsCache() {
            // Registered once for the static instance, so signing in or out drops pages fetched
            // for the previous user.
            User.addUserListener(this);
        }

        /**
         * Get a page. If the cache has expired, clear its contents.
         * @param pageIndex the page to get.
         * @return the page, or null if not cached.
         */
        public synchronized RecsPageResponse getPage(Integer pageIndex, String category) {
            // The TTL runs from the first page put into an empty cache, not per page. A page
            // cached at 0 min and another at 50 min are both dropped at 60 min. Before any put the
            // time is 0, so a lookup clears the empty cache.
            if (System.currentTimeMillis() - mFirstPageCacheTime >= CACHE_TTL) {
                clearCache();
            }
            if (!TextUtils.equals(category, mCategory)) {
                return null;
            }
            return mPageCache.get(pageIndex);
        }

        /**
         * Put a page into the cache. If this is the first page written, recalculate the
         * expiration time.
         * @param pageIndex the page to get.
         * @param page the page to cache.
         */
        public synchronized void putPage(Integer pageIndex, String category, RecsPageResponse page) {
            if (!TextUtils.equals(category, mCategory)) {
                mPageCache.clear();
                mCategory = category;
            }
            // The clock restarts only when the cache is empty, after a clear or an expiry.
            if (mPageCache.size() == 0) {
                mFirstPageCacheTime = System.currentTimeMillis();
            }
            mPageCache.put(pageIndex, page);
        }

        /**
         * clear cache.
         */
        private synchronized void clearCache() {
            mPageCache.clear();
        }

        /** {@inheritDoc} */
        public void userUpdated(User user) {
        }

        /** {@inheritDoc} */
        public void userSignedIn(User user) {
            clearCache();
        }

        /** {@inheritDoc} */
        public void userSignedOut() {
            clearCache();
        }
    }

    public static void clearCache() {
        sRecsCache.clearCache();
    }


    /**
     * Returns a Runnable, used when the user is not authenticated, that cancels the pending
     * requests and notifies the subscriber.
     * @return Runnable
     */
    protected Runnable onUserNotAuthenticatedError() {
    	// The subscriber is read now, when the Runnable is created, not when it runs.
    	final GridDataSubscriber gridSubscriber = getSubscriber();
    	return new Runnable() {
    		@Override
    		public void run() {
    			// Every pending request is cancelled before the subscriber is told browse data
    			// arrived.
    			RecommendationsColumnAdapter.this.cancel();
    			gridSubscriber.onBrowseDataReceived();
    		}
    	};
    }
}
