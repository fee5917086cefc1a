package com.amazon.mobile.mash.urlrules;

/**
 * How a MASH web view navigation came about: the first load of a view, a navigation the user
 * started, or a redirect while a page was loading.
 */
public enum NavigationType {
    INITIAL_LOAD,
    USER_NAV,
    REDIRECT
}
