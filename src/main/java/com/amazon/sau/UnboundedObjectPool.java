package com.amazon.sau;

import com.amazon.sics.sau.NoOpLock;
import com.amazon.sics.sau.Utils;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Lock;

/**
 * Object pool that is unbound and can expand to sization needed in order to obtain the resources.
 * The pool will never shrink in size (or grow) unless {@link #resizePool(int) } is called.
 * <p/>
 * When an object is requested and is not available in the actual pool, this
 * implementation will create a new one using the supplied factory.
 * <p/>
 * Operations go through a no-op lock, so the pool is not thread safe.
 */
public final class UnboundedObjectPool<T> implements IObjectPool<T> {

    private static final String TAG = Utils.getTag(UnboundedObjectPool.class);

    private static final int DEFAULT_INITIAL_SIZE = 4;

    /**
     * One lock shared by every instance that does nothing, so lock and unlock only mark critical
     * sections; callers must serialise access themselves.
     */
    private static final Lock NO_OP_LOCK = new NoOpLock();

    /**
     * Growth methods used by the implementation.
     */
    public static enum GrowthMethod { 
        /** Increases the pool size by its own size. */
        QUADRATIC_GROWTH,
        /** Increaes the pool size by one unit at a time. */
        PER_ITEM_GROWTH
    };

    private final IFactory<T> factory;

    private final ArrayDeque<T> pool;

    private final GrowthMethod growthMethod;

    private final Lock lock;
    
    /**
     * Counts every object this pool has created and not discarded, including those handed out,
     * whereas pool.size() counts only idle ones.
     */
    private int poolSize;

    /**
     * Creates an unbounded object pool. The initial object pool size is
     * 4 as defined by {@link #DEFAULT_INITIAL_SIZE}.
     *
     * @param factory the factory to use in order to create the objects.
     */
    public UnboundedObjectPool(IFactory<T> factory) {
        this(null, factory, DEFAULT_INITIAL_SIZE, null);
    }

    /**
     * Creates an object pool with the given factory. The lock, initial size and growth method
     * arguments are ignored: the pool always uses a no-op lock, an initial size of
     * {@link #DEFAULT_INITIAL_SIZE} and quadratic growth.
     *
     * @param lock ignored.
     *
     * @param factory the factory to use in order to create objects.
     *
     * @param initialPoolSize ignored.
     *
     * @param growthMethod ignored.
     *
     * @throws IllegalArgumentException If the factory is null.
     */
    private UnboundedObjectPool(Lock lock, IFactory<T> factory, int initialPoolSize,
            GrowthMethod growthMethod) {
        if (factory == null) {
            throw new IllegalArgumentException("Factory cannot be null.");
        }
        this.lock = NO_OP_LOCK;
        this.growthMethod = GrowthMethod.QUADRATIC_GROWTH;
        this.pool = new ArrayDeque<T>();
        this.poolSize = 0;
        this.factory = factory;
        // Fills the pool eagerly, so the factory runs four times during construction and any
        // exception it throws escapes this constructor.
        increasePoolSize(DEFAULT_INITIAL_SIZE);
    }

    /**
     * Obtains an object from the pool.
     *
     * @return a non-null instance of T with no guarantee of who owns or controls the object.
     */
    @Override
    public final T obtain() {
        return getOrCreate();
    }

    /**
     * Returns an object back into the pool, ready for use.
     *
     * @param object the object to be released back into the pool; <code>null</code> is ignored.
     */
    @Override
    public final void release(T object) {
        if (object != null) {
            lock.lock();
            try {
                // Appends to the tail without touching poolSize. Releasing the same object twice
                // puts it in the deque twice, so two later obtain calls can return it.
                pool.add(object);
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        lock.lock();
        try {
            while (pool.isEmpty() == false) {
                IFactory<T> f = this.factory;
                pool.pop();
                poolSize--;
            }
        } finally {
            lock.unlock();
        }
        super.finalize();
    }

    /**
     * Obtains an object from the pool. If an object is not available or the pool is empty, a new
     * one is created using the growth {@link GrowthMethod strategy} selected for this pool.
     *
     * This implementation does not enforce multi-thread safety and should be used with caution.
     *
     * @return the object obtained from the pool.
     */
    private T getOrCreate() {
        lock.lock();
        try {
            if (pool.isEmpty()) {
                if (growthMethod == GrowthMethod.QUADRATIC_GROWTH) {
                    // Doubles the count: with all 4 initial objects handed out, resizing to 8
                    // creates 4 new ones and returns one of them.
                    resizePool(poolSize * 2);
                } else if (growthMethod == GrowthMethod.PER_ITEM_GROWTH) {
                    resizePool(poolSize + 1);
                } else {
                    throw new IllegalStateException(
                            new StringBuilder("Unknown growth method detected: ")
                                .append(growthMethod == null ? "null" : growthMethod).toString());
                }
            }
            // Takes from the head. Newly created objects are pushed there and released ones are
            // appended at the tail, so fresh objects are handed out before released ones.
            return pool.pop();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Increases or decreases the pool size if it is needed.
     *
     * @param newSize the new pool size.
     */
    private void resizePool(int newSize) {
        if (newSize == poolSize) {
            // do nothing.
        } else if (newSize > poolSize) {
            // add objects to the pool (no free object in pool).
            increasePoolSize(newSize);
        } else if (newSize < poolSize) {
            // remove objects from pool
            if (newSize > poolSize) {
                throw new IllegalArgumentException(new StringBuilder("Cannot decrease pool size ")
                        .append("from ").append(poolSize).append(" to ").append(newSize)
                        .append(": requested size is large.").toString());
            }
            // Only idle objects can be discarded. Shrinking from 8 to 4 needs at least 4 objects
            // in the deque.
            if (poolSize - newSize > pool.size()) {
                throw new IllegalArgumentException(new StringBuilder("Cannot decrease pool size ")
                        .append("from ").append(poolSize).append(" to ").append(newSize)
                        .append(": not enough object released.").toString());
            }
            int targetSpot = poolSize - newSize;
            for (int i = 0; i < targetSpot; i++) {
                IFactory<T> f = this.factory;
                pool.pop();
            }
            poolSize = poolSize - targetSpot;
        }
    }

    /**
     * Attempts to increase the pool size to the specified {@code targetSize}
     *
     * @param targetSize the new pool size.
     */
    private void increasePoolSize(int targetSize) {
        if (targetSize < poolSize) {
            throw new IllegalArgumentException(new StringBuilder("Cannot increase pool size ")
                    .append("from ").append(poolSize).append(" to ").append(targetSize).toString());
        }
        int increase = targetSize - poolSize;
        for (int i = 0; i < increase; i++) {
            // ArrayDeque rejects null, so a null from the factory throws NullPointerException.
            // poolSize is updated only after the loop, so a failure partway leaves the objects
            // already pushed uncounted.
            pool.push(factory.create());
        }
        poolSize = poolSize + increase;
    }

}
