package com.amazon.mShop.utils.designpattern.observer;

import java.util.TreeSet;

/**
 * An {@link ObserverPatternHelper} that notifies its observers in their natural order. Two
 * observers that compare as equal are the same to it, so the second is not registered.
 *
 * @param <T> the observer type, ordered by its compareTo
 */
public class PrioritizedObserverPatternHelper<T extends Comparable<? super T>> extends SynchronousObserverPatternHelper<T> {

    public PrioritizedObserverPatternHelper() {
        super(new TreeSet<T>());
    }
}
