package com.amazon.mShop.utils.designpattern.observer;

/**
 * Holds a set of observers and notifies them through an {@link ObserverNotifier}.
 *
 * @param <T> the observer type
 */
public interface ObserverPatternHelper<T> {

    /**
     * @return true when the observer was added, false when the helper already holds it.
     */
    boolean registerObserver(T observer);

    /**
     * @return true when the observer was held and is now removed.
     */
    boolean unregisterObserver(T observer);

    /**
     * Hands each observer to the notifier, then tells the notifier that all have been notified.
     */
    void notifyObservers(ObserverNotifier<T> notifier);

    /**
     * Does the notifying of one kind of event.
     */
    interface ObserverNotifier<T> {
        void onNotifyObserver(T observer);

        /**
         * Called when notifying an observer threw.
         */
        void onNotifyObserverFailed(T observer, Exception exception);

        void onNotifyFinished();
    }
}
