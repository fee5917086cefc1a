/*
 * Connects an error view's button to the primary action in its configuration, handing that action
 * the handler and parent view captured at construction.
 */
package com.amazon.mobile.error.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs the primary action of an error view when its button is clicked.
 */
final class PrimaryButtonActionListener implements View.OnClickListener {
    private static final String TAG = PrimaryButtonActionListener.class.getSimpleName();

    private final AppErrorViewConfiguration mConfig;
    private final AppErrorViewHandler mHandler;
    private final ViewGroup mParentView;

    PrimaryButtonActionListener(AppErrorViewConfiguration config, AppErrorViewHandler handler,
            ViewGroup parentView) {
        mConfig = config;
        mHandler = handler;
        mParentView = parentView;
    }

    @Override
    public void onClick(View view) {
        // The action is read at click time, so a configuration without one makes the click a
        // no-op.
        final AppErrorAction action = mConfig.getPrimaryAction();
        if (action == null) {
            return;
        }
        try {
            action.onClicked(mHandler, mParentView);
        } catch (AppErrorViewException e) {
            Log.e(TAG, "The error view's action failed", e);
        }
    }
}
