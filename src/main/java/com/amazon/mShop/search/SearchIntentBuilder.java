package com.amazon.mShop.search;

import android.content.Context;

/**
 * The phone app's name for the search intent builder; the search service builds its intents.
 */
public class SearchIntentBuilder extends com.amazon.mshopsearch.api.SearchIntentBuilder {

    public SearchIntentBuilder(final Context context) {
        super(context);
    }
}
