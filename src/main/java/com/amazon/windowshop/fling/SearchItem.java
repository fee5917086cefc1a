package com.amazon.windowshop.fling;

import android.view.ViewGroup;
import android.widget.ImageView;

/*
 * Simple DTO of the necessary items we need to hold on to for each item on the
 * screen
 */
public final class SearchItem {
    /**
     * These hold the latest views built for the asin, since a rebuild replaces them.
     */
    public ViewGroup viewGroup;
    public ImageView imageView;
    public String asin;
}
