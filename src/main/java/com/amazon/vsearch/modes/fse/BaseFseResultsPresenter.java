/*
 * Routes each engine decode to the host's results view, but only inside a window that
 * enableResultsHandling opens. Intermediate decodes with content go to onSearchResultsInitiated.
 * The first final decode goes to onSearchResults or onNoResults and closes the window until
 * handling is enabled again or reset. The session id is kept in a static field that every instance
 * shares.
 */
package com.amazon.vsearch.modes.fse;

import android.app.Activity;

import com.amazon.vsearch.modes.failure.TimerBasedFailurePresenter;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.listeners.ResultsPresenter;
import com.amazon.vsearch.modes.model.A9VSResult;
import com.amazon.vsearch.modes.model.DecoratorResponse;
import com.amazon.vsearch.modes.results.ResultsView;

import java.util.List;

/**
 * Shows the results of a flow-state-engine mode: accumulating results as they come, the final
 * result once the search ends (which also stops the failure timer), or "no results" when the
 * final decode holds neither products nor search text. The visual search id (VSID) of the last
 * result tags the searches started from it.
 */
public class BaseFseResultsPresenter implements ResultsPresenter {

    /**
     * The field is static, so it outlives any one presenter. It is replaced only when a decode
     * carries a non-null session id and is never cleared here.
     */
    private static String sVSID;

    private final Activity mActivity;
    private final ModesCommonListeners mModesCommonListeners;
    private final String mMetricSubPageType;
    private int mSearchPageType;
    private CardDrawerPresenter mCardPresenter;
    private TimerBasedFailurePresenter mFailurePresenter;
    /**
     * True from enableResultsHandling until onResetResultState; while it is false, every decode is
     * ignored.
     */
    private boolean mHandlingResults;
    /**
     * Set by the first final accumulation, so every later decode, final or not, is dropped until
     * handling is enabled again or reset.
     */
    private boolean mFinalResultShown;

    public BaseFseResultsPresenter(Activity activity, ModesCommonListeners modesCommonListeners,
            int searchPageType, String metricSubPageType) {
        mActivity = activity;
        mModesCommonListeners = modesCommonListeners;
        mSearchPageType = searchPageType;
        mMetricSubPageType = metricSubPageType;
    }

    public static String getVSID() {
        return sVSID;
    }

    @Override
    public void setCardPresenter(CardDrawerPresenter cardPresenter) {
        mCardPresenter = cardPresenter;
    }

    @Override
    public void setFailurePresenter(TimerBasedFailurePresenter failurePresenter) {
        mFailurePresenter = failurePresenter;
    }

    @Override
    public void updateSearchPageType(int searchPageType) {
        mSearchPageType = searchPageType;
    }

    @Override
    public void enableResultsHandling() {
        mHandlingResults = true;
        mFinalResultShown = false;
    }

    @Override
    public void onResetResultState() {
        mHandlingResults = false;
        mFinalResultShown = false;
    }

    @Override
    public void onSearchResultsAvailable(A9VSResult result) {
        // Drops decodes that arrive outside the handling window, after the final result, or once
        // the activity is gone or finishing.
        if (!mHandlingResults || mFinalResultShown || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        ResultsView resultsView = mModesCommonListeners.getResultsView();
        DecoratorResponse decorator = result.getDecoratorResponse();
        String searchText = decorator == null ? null : decorator.getSearchText();
        List<String> asins = decorator == null ? null : decorator.getAsinList();
        // Empty text together with a null or empty ASIN list means no results; text "" with ASINs
        // ["A"] still counts as a result. When this is true the decorator is non-null, so the
        // getWinningRefTag calls below never see a null decorator.
        boolean hasResults = (searchText != null && !searchText.isEmpty()) || (asins != null && !asins.isEmpty());
        // The id is read before the final check, so intermediate decodes update the VSID as well.
        if (decorator != null && decorator.getFseSessionId() != null) {
            sVSID = decorator.getFseSessionId();
        }
        if (!result.isFinalAccumulation()) {
            if (hasResults) {
                resultsView.onSearchResultsInitiated(searchText, asins, decorator.getWinningRefTag());
            }
            return;
        }
        // This flag is set even when there are no results, so a final decode with nothing in it
        // also ends handling.
        mFinalResultShown = true;
        // The failure presenter is optional; without one, no timer is stopped.
        if (mFailurePresenter != null) {
            mFailurePresenter.stopTimer();
        }
        if (hasResults) {
            resultsView.onSearchResults(searchText, asins, decorator.getWinningRefTag());
            mModesCommonListeners.successfulScanResult();
        } else {
            resultsView.onNoResults();
        }
    }
}
