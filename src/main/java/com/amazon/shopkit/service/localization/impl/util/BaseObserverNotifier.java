package com.amazon.shopkit.service.localization.impl.util;

import android.util.Log;

import com.amazon.mShop.utils.designpattern.observer.ObserverPatternHelper;
import com.google.common.base.Preconditions;

/**
 * A notifier that hands each observer the value before and after a change.
 *
 * @param <O> the observer type
 * @param <V> the type of the value that changes
 */
public abstract class BaseObserverNotifier<O, V> implements ObserverPatternHelper.ObserverNotifier<O> {
    protected final V mCurrentValue;
    protected final V mNewValue;

    protected BaseObserverNotifier(final V currentValue, final V newValue) {
        Preconditions.checkArgument(currentValue != null, "currentValue cannot be null");
        Preconditions.checkArgument(newValue != null, "newValue cannot be null");
        mCurrentValue = currentValue;
        mNewValue = newValue;
    }

    @Override
    public void onNotifyObserverFailed(final O observer, final Exception exception) {
        Log.e(getClass().getSimpleName(), "Observer " + observer + " failed", exception);
    }

    @Override
    public void onNotifyFinished() {
    }
}
