/*
 * Common contract for chrome widget views: it exposes only a getter for the presenter of type T.
 * Every shown implementation returns null until a presenter is set.
 */
package com.amazon.mShop.chrome.actionbar.view;

public interface ChromeWidgetView<T> {
    T getPresenter();
}
