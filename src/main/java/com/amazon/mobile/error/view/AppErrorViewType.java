package com.amazon.mobile.error.view;

/**
 * How an error is shown: not at all, or as a view over the whole page.
 */
public enum AppErrorViewType {
    NONE,
    WHOLE_PAGE_VIEW
}
