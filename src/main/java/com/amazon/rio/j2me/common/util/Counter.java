package com.amazon.rio.j2me.common.util;

/**
 * Utility class for creating a thread-safe counter
 */

public final class Counter {

    private final Object lock;
    
    private volatile int count;

    public Counter() {
        this(new Object());        
    }

    private Counter(Object lock) {
        this.lock = lock;
    }
    
    /**
     * Increments <code>this</code> {@link Counter} by 1
     * 
     * @return the prior value  
     */
    public synchronized int inc() {
        // Post-increment returns the old value: on a new counter the first call returns 0 and
        // leaves 1. Past Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
        return count++;
    }
    
    /**
     * Decrements <code>this</code> {@link Counter} by 1
     * 
     * @return the prior value
     */
    public synchronized int dec() {
        // Returns the old value, and there is no floor, so the count can go below zero.
        return count--;
    }
    
}
