/*
 * Holds the shared state of the search-to-detail transition, which the navigator, the view
 * manager, the transition manager and the callback all read. That state is the activity context,
 * the search view, the fragment stack contexts, the floating image view, the clicked image and the
 * active TransitionManager. getInstance fills it from a search layout, and init() creates the
 * floating view. destroy() drops the views and the listener but keeps the context. fallback()
 * clears the animating flag, records a metric, notifies the listener and logs any error text.
 */
package com.amazon.mShop.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.transition.FloatingImageView;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.retailsearch.android.api.log.RetailSearchLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;

import java.util.regex.Pattern;

public class SearchTransitionHelper {
    private static final String TAG = SearchTransitionHelper.class.getName();
    /**
     * For a name such as "abc._SX300_.jpg" this finds the "_SX300_" run that sits just before the
     * last extension.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("((?!\\.)_[^/\\.]*)(?=\\.[^/\\.]*$)");
    /**
     * For the same kind of name it finds the segment before the final "._…" suffix, "abc" in that
     * example.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("(?!/)([^/]*)(?=\\._[^/]*$)");

    private FloatingImageView mAnimationView;
    private ImageView mClickedImage;
    private Context mContext;
    /**
     * Used by SearchTransitionManager as the detail URL when a navigation request carries no
     * target URI.
     */
    private String mDetailPageUrl;
    /**
     * Set by SearchTransitionManager.prepareTransaction to the manager that is starting a
     * transaction.
     */
    private TransitionManager mExistingTransitionManager;
    /**
     * When non-null, receives the detail page URL on every fallback, and that URL may be null.
     */
    private FallBackListener mFallBackListener;
    /**
     * Cleared by resumeSearchViews and by fallback.
     */
    private boolean mIsAnimating;
    private RetailSearchLogger mRetailSearchLogger;
    private SearchContext mSearchContext;
    private SearchFragmentStackContext mFragmentStackContext;
    private View mSearchView;
    private FragmentStack mFragmentStack;
    private boolean mInitialized;

    /**
     * @param searchLayout the search results layout
     * @param searchViewId the id of the view in it that the transition leaves from
     * @param fragmentStack the stack that shows the detail pages
     */
    public static SearchTransitionHelper getInstance(final SearchContext searchContext,
            final SearchFragmentStackContext fragmentStackContext, final ViewGroup searchLayout, final int searchViewId,
            final FragmentStack fragmentStack) {
        // Fields are set directly, without calling init(). The context is the search context's
        // activity, and SearchTransitionManager later passes it to its superclass. findViewById
        // yields null when the id is not in the layout.
        final SearchTransitionHelper helper = new SearchTransitionHelper();
        helper.mSearchContext = searchContext;
        helper.mFragmentStackContext = fragmentStackContext;
        helper.mContext = searchContext.getActivity();
        helper.mSearchView = searchLayout.findViewById(searchViewId);
        helper.mFragmentStack = fragmentStack;
        helper.mRetailSearchLogger = RetailSearchLoggingProvider.getInstance().getRetailSearchLogger();
        return helper;
    }

    /**
     * Creates the floating view that carries the clicked image into the detail page.
     */
    public void init() {
        // Until this runs, getAnimationView returns null, and SearchViewManager.findViewByTag
        // would register an ExistingView wrapping null.
        mAnimationView = new FloatingImageView(mContext);
        mInitialized = true;
    }

    public boolean hasInitialized() {
        return mInitialized;
    }

    /**
     * Hides the search bar before a transition of the given length (ms) ends.
     */
    public void hideSearchBar(final SearchResultsContainer container, final long duration) {
        // A null container leaves the search bar as it is.
        if (container != null) {
            container.hideSearchBar();
        }
    }

    /**
     * Back on the search views after a transition: the clicked image shows again.
     */
    public void resumeSearchViews() {
        mIsAnimating = false;
        if (mClickedImage != null) {
            mClickedImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the views and the screen that the helper holds.
     */
    public void destroy() {
        // The context, the search and fragment stack contexts, the transition manager and the
        // logger stay set. A fallback after destroy() therefore still records its metric but
        // reaches no listener.
        mInitialized = false;
        mAnimationView = null;
        mClickedImage = null;
        mSearchView = null;
        mFragmentStack = null;
        mFallBackListener = null;
    }

    public Context getContext() {
        return mContext;
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    public SearchFragmentStackContext getFragmentStackContext() {
        return mFragmentStackContext;
    }

    public View getSearchView() {
        return mSearchView;
    }

    public ImageView getClickedImage() {
        return mClickedImage;
    }

    FloatingImageView getAnimationView() {
        return mAnimationView;
    }

    public void setTransitionManager(final TransitionManager transitionManager) {
        mExistingTransitionManager = transitionManager;
    }

    public void fallback(String errorMessage) {
        // The one-argument form always hands the listener a null URL.
        this.fallback(null, errorMessage);
    }

    public void fallback(String detailPageUrl, String errorMessage) {
        // Order: clear the flag, record the metric, notify the listener, then log the error only
        // when the message is non-empty.
        mIsAnimating = false;
        mRetailSearchLogger.recordIEXSearchToDetailFallback();
        if (mFallBackListener != null) {
            mFallBackListener.onFallBack(detailPageUrl);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Log.e(TAG, "Instant Experience Fallback: " + errorMessage);
        }
    }

    public String getDetailPageUrl() {
        return mDetailPageUrl;
    }

    public boolean useFragmentTransition() {
        // True only for treatment "T1". Any other assignment sends SearchTransitionManager down
        // the detail-activity path instead of the fragment path.
        return "T1".equals(Weblab.SX_INSTANT_EXPERIENCE_ENABLE_FRAGMENT_TRANSITION.getWeblab().getTreatmentAssignment());
    }

    public interface FallBackListener {
        public void onFallBack(String url);
    }

}
