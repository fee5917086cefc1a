package com.amazon.retailsearch.android.api.display;

/**
 * The pane in which the results view shows a product's detail page (beside the results in split
 * view, over them otherwise).
 */
public interface DetailDisplayInterface {
    void loadUrl(String url);

    void hide();

    void show();

    void clearBackstack();

    boolean canGoBack();

    void goBack();
}
