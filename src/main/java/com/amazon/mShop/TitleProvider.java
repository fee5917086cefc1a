package com.amazon.mShop;

/**
 * A view with a localized name, shown as the title of the screen that shows the view. The same
 * contract as the library's {@link com.amazon.mShop.android.TitleProvider}, under the name that the
 * app's views use.
 */
public interface TitleProvider extends com.amazon.mShop.android.TitleProvider {
}
