package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The reader app: its book store home, or a book's page, optionally with an action on it (e.g. "buy").
 */
public class KindleEbookProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.kindle";
    }

    @Override
    protected String getRefMarker() {
        return "books";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.BOOKS;
    }

    /**
     * The book's page in the reader app, with the action to take on it (null: none), the wish
     * list collection and item it was chosen from, and the price the customer saw.
     */
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker, final String asin,
            final String action, final String collectionId, final String collectionItemId,
            final String displayedPrice, final String currency) {
        final Intent intent = getLaunchIntent(context, navigationRefMarker, asin);
        intent.putExtra("action", action);
        intent.putExtra("colid", collectionId);
        intent.putExtra("coliid", collectionItemId);
        intent.putExtra("displayedPrice", displayedPrice);
        intent.putExtra("currency", currency);
        return intent;
    }
}
