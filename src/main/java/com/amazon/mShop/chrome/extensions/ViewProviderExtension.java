package com.amazon.mShop.chrome.extensions;

import android.content.Context;
import android.view.View;

/**
 * A chrome extension that provides a view, or null when it has none to show.
 */
public interface ViewProviderExtension {
    View getView(Context context);
}
