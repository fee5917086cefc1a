package com.amazon.mShop.search;

import com.amazon.mobile.mash.MASHWebFragment;

/**
 * Opens detail pages as MASHWebFragment instances and makes the fragment stack holding them
 * visible.
 */
public interface SearchFragmentStackContext {

    /**
     * Open the detail page.
     *
     * @param url the url to bind the new page to
     * @param addToBackStack whether the new page is added to the back stack
     * @param smoothScroll whether the paging should animate
     */
    public MASHWebFragment openDetailPage(String url, boolean addToBackStack, boolean smoothScroll);


    /**
     * This method displays the FragmentStack such that it is visible to the user.
     */
    public void showFragmentStack();

    public boolean isSplitViewEnabled();

}
