package com.amazon.mShop.utils.designpattern.observer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * An {@link ObserverPatternHelper} that notifies its observers in their natural order. Two
 * observers that compare as equal are the same to it, so the second is not registered.
 *
 * @param <T> the observer type, ordered by its compareTo
 */
public class PrioritizedObserverPatternHelper<T extends Comparable<? super T>> implements ObserverPatternHelper<T> {

    private final TreeSet<T> mObservers = new TreeSet<>();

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
