/*
 * Holds one search result's views together with its asin, matched by asin.
 */
package com.amazon.windowshop.fling.tutorial.popup;

import android.view.ViewGroup;
import android.widget.ImageView;

class SearchItem {
    public ViewGroup viewGroup;
    public ImageView imageView;
    public String asin;
}
