package com.amazon.retailsearch.android.api.display.results.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Callback interface for events related to item view instrumentation.
 *
 */
public interface ResultItemBuildListener {

    /**
     * Makes item view specific callbacks.
     *
     * @param   itemView
     *          Item view
     *
     * @param   convertView
     *          the old view to reuse, if possible
     *
     * @param   imageView
     *          Image view.
     *
     * @param   imageUrl
     *          Image url to download
     */
    void onResultItemBuilt(ViewGroup itemView, View convertView, ImageView imageView, String imageUrl);
}
