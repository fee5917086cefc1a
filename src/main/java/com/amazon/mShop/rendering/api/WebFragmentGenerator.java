package com.amazon.mShop.rendering.api;

import android.net.Uri;

/**
 * A generator of a web page fragment.
 */
public interface WebFragmentGenerator {
    Uri getUri();
}
