package com.amazon.windowshop.grid;

import android.view.View;

import com.amazon.mShop.android.web.WindowshopWebView;

/**
 * This class encapsulates grid animation variables for the grid to details animation.
 */
public final class GridAnimation {
    /**
     * Views shared by the grid/details animation listeners. All are set once in the constructor;
     * mShadow is used only when hiding with an Animator.
     */
    final android.widget.GridView mGrid;

    final WindowshopWebView mWebView;

    final View mHeader;

    final View mExpandButton;

    final View mCollapseButton;

    final View mShadow;

    /**
     * @param grid
     *            The grid view
     * @param webView
     *            The details web view
     * @param gridHeader
     *            The gridHeader view
     * @param expandButton
     *            The expand button
     * @param collapseButton
     *            The collapse button
     * @param shadow
     *            The shadow view
     */
    public GridAnimation(final android.widget.GridView grid, final WindowshopWebView webView, final View gridHeader, final View expandButton, final View collapseButton, final View shadow) {
        mGrid = grid;
        mWebView = webView;
        mHeader = gridHeader;
        mExpandButton = expandButton;
        mCollapseButton = collapseButton;
        mShadow = shadow;
    }

}
