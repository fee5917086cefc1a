package com.amazon.sics.sau;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Lock;

/**
 * An unlimited-size object pool.
 * <p>
 * A pool holds objects readily available for reuse. If a new object is requested and the pool
 * cannot supply one directly, the pool will grow in size according to the growth method configured.
 * Cached objects can be freed with {@link #freeExtraSpace()}.
 * <p>
 * Objects must be released back into the pool once no longer used, and must not be used after being released.
 * <p>
 * Thread safety depends on the lock given at construction; without one, a no-op lock is used.
 *
 * @param <T> The type of data within the pool.
 */
public final class UnboundedObjectPool<T> implements IObjectPool<T> {
    /** Standard name for a tag used for logging. */
    private static final String TAG = Utils.getTag(UnboundedObjectPool.class);

    /** The default initial pool size. */
    public static final int DEFAULT_INITIAL_POOL_SIZE = 4;

    /** A NoOp lock used to lock a pool when no lock is specified. */
    private static final Lock NO_OP_LOCK = new NoOpLock();

    /** Supported method for growing the size of the pool. */
    public enum GrowthMethod {
        /** Double the pool size when empty: 1 object, 2 objects, 4 objects, etc. */
        QUADRATIC_GROWTH,
        /** Grow the pool by one object when needed. */
        PER_ITEM_GROWTH
    }

    /** The lock used to protect the pool from concurrent access. */
    private final Lock lock;

    /** The method to grow the size of the pool. */
    private final GrowthMethod growthMethod;

    /** The factory used to create objects in the pool when needed. */
    private final IFactory<T> factory;

    /** The set of objects in the pool ready to be used by a user. */
    private final ArrayDeque<T> pool;

    /** The total object count within the pool: the sum of objects in and out of the pool. */
    private int poolSize;

    /**
     * Constructor - create an unlimited-size object pool with the default initial pool size.
     *
     * @param factory The factory used to produce objects within the pool.
     *                Cannot be null.
     */
    public UnboundedObjectPool(IFactory<T> factory) {
        // A null lock and growth method fall back to the no-op lock and QUADRATIC_GROWTH in the
        // four-argument constructor.
        this(null, factory, DEFAULT_INITIAL_POOL_SIZE, null);
    }

    /**
     * Constructor - create an unlimited-size object pool with the given initial pool size.
     *
     * @param factory The factory used to produce objects within the pool.
     *                Cannot be null.
     * @param initialPoolSize The number of objects to allocate upon pool creation.
     *                        Must be positive or zero.
     */
    public UnboundedObjectPool(IFactory<T> factory, int initialPoolSize) {
        this(null, factory, initialPoolSize, null);
    }

    /**
     * Constructor - create an unlimited-size object pool using a user-defined lock.
     *
     * @param lock The lock used to prevent two threads from accessing the pool at the same time.
     *             Can be null (a no-op lock will be used in this case).
     * @param factory The factory used to produce objects within the pool.
     *                Cannot be null.
     * @param initialPoolSize The number of objects to allocate upon pool creation.
     *                        Must be positive or zero.
     */
    public UnboundedObjectPool(Lock lock, IFactory<T> factory, int initialPoolSize) {
        this(lock, factory, initialPoolSize, null);
    }

    /**
     * Constructor - create an unlimited-size object pool using a user-defined lock.
     *
     * @param lock The lock used to prevent two threads from accessing the pool at the same time.
     *             Can be null (a no-op lock will be used in this case).
     * @param factory The factory used to produce objects within the pool.
     *                Cannot be null.
     * @param initialPoolSize The number of objects to allocate upon pool creation.
     *                        Must be positive or zero.
     * @param growthMethod The growth method used to resize the pool when needed.
     *                     The default method is used if null.
     */
    public UnboundedObjectPool(Lock lock, IFactory<T> factory, int initialPoolSize, GrowthMethod growthMethod) {
        // Checks run before any field is set, so a bad argument creates no objects through the
        // factory.
        ParamCheck.notNull(factory);
        if (initialPoolSize < 0) {
            throw new IllegalArgumentException("Initial pool size must be positive or zero.");
        }

        this.lock = (lock == null) ? NO_OP_LOCK : lock;
        this.growthMethod = (growthMethod == null) ? GrowthMethod.QUADRATIC_GROWTH : growthMethod;
        this.pool = new ArrayDeque<T>();
        this.poolSize = 0;
        this.factory = factory;

        // Create the initial objects in the pool
        this.increasePoolSize(initialPoolSize);
    }

    /**
     * Obtain an object from the pool.
     *
     * @return A valid object.
     */
    @Override
    public final T obtain() {
        return this.getOrCreate();
    }

    /**
     * Obtain a new array of objects from the pool.
     *
     * @param size The size of the array to return.
     *             Must be positive or zero.
     * @return An array of objects, or null if the size is negative.
     */
    @Override
    public final T[] obtainArray(int size) {
        // A negative size logs an error and returns null instead of throwing.
        Object[] arr = null;
        if (size < 0) {
            Log.e(TAG, "Invalid array size requested: " + size);
        } else {
            // Build the new array using the factory
            arr = this.factory.createArray(size);
            // The fill count is the length of the array the factory built, not size.
            final int arrLen = arr.length;
            // Fill it with objects
            this.lock.lock();
            // obtain locks again while this lock is held, so a supplied lock must allow reentry by
            // the same thread.
            try {
                for (int i = 0; i < arrLen; ++i) {
                    arr[i] = this.obtain();
                }
            } finally {
                this.lock.unlock();
            }
        }
        // Unchecked cast; the array's runtime type is whatever factory.createArray made.
        return (T[]) arr;
    }

    /**
     * Release an object into the pool.
     *
     * @param object The pool object to release.
     */
    @Override
    public final void release(T object) {
        // Null is ignored. Duplicates are not detected: releasing an object twice stores it twice,
        // and later obtains can hand it out twice.
        if (object != null) {
            this.lock.lock();
            try {
                // Released objects go to the tail while pop takes from the head, so newly created
                // objects are handed out before released ones.
                this.pool.add(object);
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Release an array of pool objects into the pool.
     *
     * @param objects The pool object array to release.
     */
    @Override
    public final void releaseArray(T[] objects) {
        if (objects != null) {
            // Put back the objects
            final int arrLen = objects.length;
            this.lock.lock();
            // release locks again for each element, so reentry is needed here too; null elements
            // are skipped.
            try {
                for (int i = 0; i < arrLen; ++i) {
                    this.release(objects[i]);
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Free extra space in the pool.
     * Does not free the in-use objects but frees objects cached in the pool.
     */
    @Override
    public final void freeExtraSpace() {
        this.lock.lock();
        try {
            // poolSize minus the cached count is the in-use count, so every cached object is
            // destroyed: 8 in total with 3 cached shrinks to 5.
            this.resizePool(this.poolSize - this.pool.size());
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Destroy the pool.
     * This will destroy all objects currently cached in the pool.
     */
    @Override
    public final void destroy() {
        this.lock.lock();
        try {
            // Only cached objects are destroyed; poolSize keeps counting those still out, and a
            // later release puts them back in the deque.
            while (!this.pool.isEmpty()) {
                this.factory.destroy(this.pool.pop());
                --this.poolSize;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Get the capacity of the pool.
     *
     * @return -1, as the pool is unbounded.
     */
    @Override
    public final int getCapacity() {
        // -1 signals that there is no capacity limit.
        return -1;
    }

    /**
     * Get the total size of the pool (in and out of the pool).
     *
     * @return A size value.
     */
    @Override
    public final int getSize() {
        this.lock.lock();
        try {
            return this.poolSize;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Get the number of objects currently being used.
     *
     * @return An object count.
     */
    @Override
    public final int getUseCount() {
        int poolSize;
        int size;
        this.lock.lock();
        try {
            // Both counts are read under one lock hold, so the difference reflects a single state.
            poolSize = this.poolSize;
            size = this.pool.size();
        } finally {
            this.lock.unlock();
        }
        return poolSize - size;
    }

    /**
     * Finalizer, called by the garbage collector.
     * Destroy the pool when released.
     * 
     * @throws Throwable An undefined throwable.
     */
    @Override
    protected final void finalize() throws Throwable {
        // Destroys the cached objects when the pool is collected; objects still out are not
        // reached.
        this.destroy();
        super.finalize();
    }

    /**
     * Obtain an object from the pool, creating a new one if needed.
     * 
     * @return A valid object.
     */
    private T getOrCreate() {
        this.lock.lock();
        try {
            // Create one if needed
            if (this.pool.isEmpty()) {
                if (this.growthMethod == GrowthMethod.QUADRATIC_GROWTH) {
                    // The pool is empty here, so every object is out; doubling adds poolSize new
                    // ones, e.g. 4 in use grows to 8 by creating 4. A size of 0 goes to 1.
                    this.resizePool((this.poolSize == 0) ? 1 : (this.poolSize * 2));
                } else if (this.growthMethod == GrowthMethod.PER_ITEM_GROWTH) {
                    this.resizePool(this.poolSize + 1);
                } else {
                    // Only reached if a GrowthMethod constant has no branch above; the constructor
                    // never leaves growthMethod null.
                    throw new IllegalStateException(new StringBuilder("Unknown growth method detected: ")
                            .append((this.growthMethod == null) ? "null" : this.growthMethod).toString());
                }
            }
            return this.pool.pop();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Resize the pool to the requested size.
     *
     * @param newSize The new desired size of the pool.
     */
    private void resizePool(int newSize) {
        // Equal sizes do nothing.
        if (newSize != this.poolSize) {
            if (newSize > this.poolSize) {
                // Bigger: add objects
                this.increasePoolSize(newSize);
            } else if (newSize < this.poolSize) {
                // Smaller: remove objects, need free space
                this.decreasePoolSize(newSize);
            }
        }
    }

    /**
     * Increase the pool size to the requested size.
     *
     * @param newSize The new desired size of the pool.
     */
    private void increasePoolSize(int newSize) {
        // A newSize equal to poolSize creates nothing.
        if (newSize < this.poolSize) {
            throw new IllegalArgumentException("Cannot increase pool size from " + this.poolSize + " to " + newSize);
        }
        // Add the new items directly
        final int newSpots = newSize - this.poolSize;
        for (int i = 0; i < newSpots; ++i) {
            this.pool.push(this.factory.create());
        }
        this.poolSize += newSpots;
    }

    /**
     * Decrease the pool size to the requested size.
     *
     * @param newSize The new desired size of the pool.
     */
    private void decreasePoolSize(int newSize) {
        if (newSize > this.poolSize) {
            throw new IllegalArgumentException("Cannot decrease pool size from " + this.poolSize + " to " + newSize 
                    + ": requested size is large.");
        }
        // Remove the items directly
        if ((this.poolSize - newSize) > this.pool.size()) {
            throw new IllegalArgumentException("Cannot decrease pool size from " + this.poolSize  + " to " + newSize
                    + ": not enough object released.");
        }
        // Going from 8 to 5 destroys 3 cached objects; the check above ensures the deque holds
        // that many.
        final int extraSpots = this.poolSize - newSize;
        for (int i = 0; i < extraSpots; ++i) {
            this.factory.destroy(this.pool.pop());
        }
        this.poolSize -= extraSpots;
    }
}
