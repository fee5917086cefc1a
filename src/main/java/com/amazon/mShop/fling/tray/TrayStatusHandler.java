/*
 * Holds the three tray status views and shows or hides each on request. The single-item view is
 * tracked by its visibility, so metrics and listener notifications fire only when it actually
 * changes. Showing it logs the tutorial tooltip metric once per showing, and hiding it notifies
 * registered TrayStatusListeners, logs a second metric and clears the logged flag, so the next
 * showing logs again. It implements TrayStatusListener itself so that one hide event fans out to
 * every registered listener.
 */
package com.amazon.mShop.fling.tray;

import android.view.View;

import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tutorial.popup.TutorialManager;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides the tray status views and notifies listeners
 * when the single item view is hidden.
 */
public class TrayStatusHandler implements TrayStatusListener {
    private TrayZeroItemView mTrayZeroItemView;
    private TraySingleItemView mTraySingleItemView;
    private TrayTransitionView mTrayTransitionView;
    private List<TrayStatusListener> mTrayStatusListeners;

    public TrayStatusHandler(TrayZeroItemView trayEmptyView,
            TraySingleItemView traySingleItemView,
            TrayTransitionView trayTransitionView) {
        mTrayZeroItemView = trayEmptyView;
        mTraySingleItemView = traySingleItemView;
        mTrayTransitionView = trayTransitionView;
        mTrayStatusListeners = new ArrayList<TrayStatusListener>();
    }

    /**
     * Only the zero-item and transition views are released here.
     */
    public void destroy() {
        mTrayZeroItemView = null;
        mTrayTransitionView = null;
    }

    // TrayZeroItemView
    public void showTrayZeroItemView(ListList wishList) {
        mTrayZeroItemView.show(wishList);
    }

    public void hideTrayZeroItemView() {
        mTrayZeroItemView.hide();
    }

    // TrayTransitionView
    public void showTrayTransitionView(String message) {
        mTrayTransitionView.show(message);
    }

    public void hideTrayTransitionView() {
        mTrayTransitionView.hide();
    }

    // TraySingleItemView
    public void showTraySingleItemView() {
        // Acts only when the view is not already visible, so repeated calls do not log again.
        if (mTraySingleItemView.getVisibility() != View.VISIBLE) {
            mTraySingleItemView.show();

            // Log the tutorial tooltip invocation once.
            if (!TutorialManager.getInstance().getTooltipLogged()) {
                FlingMetricsLogger.getInstance().logTutorialFirstFlingInovoked();
                TutorialManager.getInstance().setTooltipLogged(true);
            }
        }
    }

    public void hideTraySingleItemView() {
        // Acts only on a visible view, so calling this from each refresh does not notify listeners
        // or log repeatedly.
        if (mTraySingleItemView.getVisibility() == View.VISIBLE) {
            mTraySingleItemView.hide();
            onSingleItemViewHidden();

            FlingMetricsLogger.getInstance().logTutorialFirstFlingMarked();
            TutorialManager.getInstance().setTooltipLogged(false);
        }
    }

    public void addTrayStatusListener(TrayStatusListener listener) {
        // Duplicate registrations are ignored; removing an unregistered listener has no effect.
        if (!mTrayStatusListeners.contains(listener)) {
            mTrayStatusListeners.add(listener);
        }
    }

    public void removeTrayStatusListener(TrayStatusListener listener) {
        mTrayStatusListeners.remove(listener);
    }

    @Override
    public void onSingleItemViewHidden() {
        for (TrayStatusListener l : mTrayStatusListeners) {
            l.onSingleItemViewHidden();
        }
    }

    public boolean isSingleItemViewVisible() {
        return mTraySingleItemView.getVisibility() == View.VISIBLE;
    }
}
