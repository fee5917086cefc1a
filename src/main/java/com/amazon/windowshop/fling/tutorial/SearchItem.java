package com.amazon.windowshop.fling.tutorial;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds a search item's ASIN together with its image view and containing view group.
 */
public class SearchItem
{
    /**
     * Plain holder with public fields. Nothing here sets them, so each starts null.
     */
    public String asin;
    public ImageView imageView;
    public ViewGroup viewGroup;
}
