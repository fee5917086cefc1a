package com.amazon.mobile.error.view;

import android.view.ViewGroup;

/**
 * What the primary button of an error view does.
 */
public interface AppErrorAction {
    void onClicked(AppErrorViewHandler errorViewHandler, ViewGroup parentView) throws AppErrorViewException;
}
