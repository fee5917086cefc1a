package com.amazon.mobile.mash.nav;

/**
 * The host of a legacy bridge web view, as its navigation operations need it.
 */
public interface MASHNavInterface {
    /** Forgets the web view's history and loads the request's page. */
    void resetWebView(MASHNavOperation.MASHNavRequest navRequest);

    /** The activity that shows a page as a modal. */
    Class<?> getModalActivityClass();
}
