package com.amazon.mobile.mash.navigate;

import java.util.Set;

/**
 * An interface that describes how a fragment's state should be handled
 * and reflected in a {@link FragmentStack}.
 */
public interface FragmentStateHandler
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
     * Copies the list of bookmarks that the Fragment contains.
     *
     * @return the set of bookmarks the Fragment has
     */
    Set<String> copyBookmarks();

    /**
     * Returns number of page states to represent in the fragment stack.
     *
     * @return number of page states.
     */
    int getIntraPageCount();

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
     * Determines whether or not the fragment to be displayed in the FragmentStack
     * wants to leverage the FragmentStack's page/state storage for allowing it to
     * be reused when the fragment is brought back.
     *
     * @return true if the framework should manage this fragment's state.
     */
    boolean isInstantBackEnabled();

    /**
     * Sets the current state of the fragment.
     *
     * This instructs the fragment to create a bookmark with the specified name.
     * @param bookmark to associate with this state.
     */
    void setBookmark(String bookmark);
}
