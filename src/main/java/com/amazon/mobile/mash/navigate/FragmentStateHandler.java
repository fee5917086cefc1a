package com.amazon.mobile.mash.navigate;

/**
 * An interface that describes how a fragment's state should be handled
 * and reflected in a {@link FragmentStack}.
 */
public interface FragmentStateHandler extends NavigationHost
{
    /**
     * Returns if a fragment is eligible for memory reclamation.
     *
     * This gets called when a fragment needs to be removed from the FragmentStack
     * beyond its ability to restore from instant back.
     *
     * @return true if the fragment can be destroyed/garbage collected.
     */
    boolean canDestroy();

    /**
     * Determines if a fragment can navigate back the specified number of page states internally.
     *
     * @param backSteps the number of page states to back up.
     * @return true if the (intrafragment) page states can be moved back by specified number of page states
     */
    boolean canGoBack(int backSteps);

    /**
     * Determines if a bookmark exists such that the fragment can navigate to
     * a specific state within the fragment.
     *
     * @param bookmark - name of the bookmark
     * @return true if a bookmark exists such that the fragment can navigate to it.
     */
    boolean canGotoBookmark(String bookmark);

    /**
     * Goes back to the previous visible state the number of page states in between.
     * Called by the fragment stack after a successful canGoBack(steps) call.
     *
     * @param pageStates the number of page states in between
     */
    void goBack(int pageStates);

    /**
     * Goes back a fragment to the set bookmark.
     *
     * Called by the fragment stack after a successful canGotoBookmark(name) call.
     *
     * @param bookmark the name of the bookmark
     */
    void gotoBookmark(String bookmark);

    /**
     * Sets the current state of the fragment.
     *
     * This instructs the fragment to create a bookmark with the specified name.
     * @param bookmark to associate with this state.
     */
    void setBookmark(String bookmark);

    /**
     * Brings the fragment's state up to date in the stack item that shows it.
     *
     * @param stackItem the item of the fragment
     */
    void flush(FragmentStackItem stackItem);

    /**
     * @return the URL of the page that the fragment shows or is about to load
     */
    String getCurrentUrl();

    /**
     * Shows the page at the URL in this fragment again, instead of a new fragment.
     *
     * @param url the page's URL
     */
    void reactivateFromMemoryCache(String url);

    /**
     * Asks the fragment to show itself transparent on its next start, under a transition.
     */
    void setNeedShowTransparentView(Boolean needShow);

    /**
     * Forgets the fragment's own page history.
     */
    void clearHistory();
}
