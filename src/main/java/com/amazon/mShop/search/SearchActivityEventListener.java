package com.amazon.mShop.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.startup.BaseActivity;

/**
 * Hears what a search screen shows: the entry view coming and going, result items being built and
 * a results page finishing its rendering. Listeners register on the search context.
 */
public interface SearchActivityEventListener {

    void searchEntryViewVisible(BaseActivity activity);

    default void searchEntryViewHidden(BaseActivity activity) {
    }

    default void resultItemBuilt(BaseActivity activity, ViewGroup productViewGroup, View touchTarget,
            ImageView imageView, String asin) {
    }

    void searchPageRenderCompleted(BaseActivity activity, View searchPageView);
}
