package com.amazon.mobile.mash.navigate;

import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.transition.TransitionType;

/**
 * The navigation stack of a MASH host: the pages it shows, and the operations that web pages ask
 * for through the navigation plugins and commands.
 */
public interface MASHNavigationDelegate {
    boolean canGoBack();

    boolean canGoBack(int steps);

    boolean canGoToBookmark(String bookmark);

    void setBookmark(String bookmark);

    boolean canGoBackToRoot();

    boolean isEmpty();

    boolean goBack() throws NavigationFailedException;

    boolean goBack(int steps) throws NavigationFailedException;

    void goBackToRoot() throws NavigationFailedException;

    void goToBookmark(String bookmark) throws NavigationFailedException;

    void replace(FragmentStateHandlerProvider provider) throws NavigationFailedException;

    void forward(FragmentStateHandlerProvider provider);

    void forward(FragmentStateHandlerProvider provider, TransitionType transitionType);

    /**
     * Records a forward navigation that the current web view made by itself.
     */
    void pseudoforward();

    /**
     * Refreshes the host's back button from the stack.
     */
    void updateCanGoBack();

    void backAndForward(int steps, FragmentStateHandlerProvider provider,
            TransitionType transitionType) throws NavigationFailedException;

    void backToBookmarkAndForward(String bookmark, FragmentStateHandlerProvider provider,
            TransitionType transitionType) throws NavigationFailedException;

    void backToRootAndForward(FragmentStateHandlerProvider provider,
            TransitionType transitionType) throws NavigationFailedException;

    void backAndReplace(int steps, FragmentStateHandlerProvider provider)
            throws NavigationFailedException;

    void backToBookmarkAndReplace(String bookmark, FragmentStateHandlerProvider provider)
            throws NavigationFailedException;

    void backToRootAndReplace(FragmentStateHandlerProvider provider)
            throws NavigationFailedException;

    /**
     * Clears the history up to the page with the bookmark, or all of it for null.
     */
    void clearHistory(String bookmark) throws NavigationFailedException;

    void openModal(NavigationParameters parameters, MASHCordovaInterface cordovaInterface);

    void openModal(FragmentStateHandlerProvider provider, MASHCordovaInterface cordovaInterface);

    /**
     * Closes the open modal and goes on with the rest of the sequence behind it.
     */
    void closeModal(MASHCordovaInterface cordovaInterface, NavStackSequence sequence)
            throws NavigationFailedException;

    /**
     * Removes the stack's pages that have no page state left.
     *
     * @return true if any was removed
     */
    boolean clearEmptyLocations();
}
