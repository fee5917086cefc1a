/*
 * A LinearLayout that serves as the TagsView and keeps the selected-tags listener it is handed.
 */
package com.amazon.vsearch.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.vsearch.modes.results.TagsView;

/**
 * The row of result tags above the results drawer.
 */
public class TagsLayout extends LinearLayout implements TagsView {

    /**
     * Null until setSelectedTagsUpdateListener is called.
     */
    private SelectedTagsUpdateListener mSelectedTagsUpdateListener;

    public TagsLayout(Context context) {
        super(context);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the stored listener, and passing null clears it.
     */
    public void setSelectedTagsUpdateListener(SelectedTagsUpdateListener listener) {
        mSelectedTagsUpdateListener = listener;
    }
}
