package com.amazon.mShop.chrome.extensions;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A chrome extension mounted into the view of the root layout that its id names.
 */
public interface RootViewBindable {
    int getRootViewId();

    void attachToRoot(ViewGroup rootView, Context context);
}
