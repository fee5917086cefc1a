package com.amazon.vsearch.modes.results;

import android.content.Context;

import java.util.List;

/**
 * An interface that defines the core of what
 * the Results View should be
 */
public interface ResultsView {

    /**
     * Hide the Results fragment
     */
    public void hide();

    /**
     * Hide results without invoking the callback
     */
    void hideWithoutCallback();

    /**
     * Gets the details page URL without launching it
     * @param context
     *  a context
     * @param asin
     *  the ASIN for which the details page URL is required
     * @param searchId
     *  the search id from the decorator response
     * @return
     *  the details page URL
     */
    String getDetailsPageURL(Context context, String asin, String searchId, int... index);

    /**
     * Handle a webview event by showing the appropriate dialog
     * @param context
     * @param url
     * @param source
     * @param canGoBack
     *  If the webview is able navigate back with the back button
     */
    void openWebview(Context context, String url, String source, boolean canGoBack);

    /**
     * Call when user clicks the back button on the webview
     */
    void resetWebViewShowingStatus();

    /**
     * Show public auth code dialog
     *
     * @param publicAuthCode Public auth code to be shown
     */
    public void showPublicAuthCodeDialog(String publicAuthCode);

    /**
     * Dismiss results
     */
    public void dismissResults();

    /**
     * Called when search results are initiated
     */
    public void onSearchResultsInitiated(String featureName, List<String> launchPoint, String query);

    /**
     * Update image crop
     */
    public void updateImageCrop();

    /**
     * Called when search results are retrieved
     */
    public void onSearchResults(String featureName, List<String> launchPoint, String query);

    /**
     * Set the 'back' button callback that is associated with the view
     *
     * @param callback
     *  a reference to the callback method
     */
    public void setBackCallback(BackCallback callback);

    /**
     * This is a callback used to notify the listener when the 'back' button in the view
     * is clicked
     */
    public interface BackCallback
    {
        /**
         * Invoked when the view's back button is clicked; registered through setBackCallback.
         */
        void onBackClicked();
    }

    /**
     * Returns the tags view
     *
     * @return
     *  the tags view
     */
    public TagsView getTagsView();

    /**
     * Shows blank results with progress bar
     */
    public void showBlankResultsView();

    /**
     * When there are no results
     */
    public void onNoResults();

    /**
     * Hide blank results with progress bar
     */
    public void hideBlankResultsView();

    /**
     * Clean all messages
     */
    public void clearMessages();

    /**
     * @return whether the results view is showing
     */
    public boolean isResultViewShowing();

    /**
     * Returns the status of if the blank view is active or not.
     *
     * @return - status of the blank view
     */
    public boolean isBlankResultsViewShowing();

    /**
     * Register a new results drawer listener
     * @param resultsDrawerListener
     */
    public void registerResultsDrawerListener(ResultsDrawerListener resultsDrawerListener);

    /**
     * Unregister a results drawer listener
     * @param resultsDrawerListener
     */
    public void unregisterResultsDrawerListener(ResultsDrawerListener resultsDrawerListener);

    /**
     * Checks whether activity is a still a valid pointer, and it has not been finished.
     *
     * @return {@code true} if activity is still up.
     */
    public boolean isActivityStillRunning();

    /**
     * Called when the details page is shown.
     */
    public void onDetailsPageDisplayed();

    /**
     * Reads the flag written by setDetailsPageHasBeenInitiated.
     */
    public boolean getIfDetailsPageHasBeenInitiated();

    /**
     * Writes the flag read by getIfDetailsPageHasBeenInitiated; nothing here resets it.
     */
    public void setDetailsPageHasBeenInitiated(boolean detailsPageHasBeenInitiated);

    /**
     * Tells whether the results view has been initiated, as distinct from whether it is showing.
     */
    public boolean isResultsViewInitiated();
}
