package com.amazon.mShop.utils.designpattern.observer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An {@link ObserverPatternHelper} that notifies its observers on the calling thread, in the order
 * they registered. An observer registered twice is held once.
 *
 * @param <T> the observer type
 */
public class SynchronousObserverPatternHelper<T> implements ObserverPatternHelper<T> {

    private final Set<T> mObservers;

    public SynchronousObserverPatternHelper() {
        this(new LinkedHashSet<T>());
    }

    /** Holds the observers in the given set, which decides their order and which ones are the same. */
    protected SynchronousObserverPatternHelper(Set<T> observers) {
        mObservers = observers;
    }

    @Override
    public synchronized boolean registerObserver(T observer) {
        return mObservers.add(observer);
    }

    @Override
    public synchronized boolean unregisterObserver(T observer) {
        return mObservers.remove(observer);
    }

    @Override
    public void notifyObservers(ObserverNotifier<T> notifier) {
        // A copy, so observers may register or unregister while being notified.
        final List<T> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        for (T observer : observers) {
            try {
                notifier.onNotifyObserver(observer);
            } catch (Exception e) {
                notifier.onNotifyObserverFailed(observer, e);
            }
        }
        notifier.onNotifyFinished();
    }
}
