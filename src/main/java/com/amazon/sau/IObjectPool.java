package com.amazon.sau;

/**
 * Represents a generic pool of objects that can be obtained and release. The pool may or may not
 * have size constraints thus calling obtain may either throw an exception, return null, or create
 * an object depending on the implementation.
 */
public interface IObjectPool<T> {

    /**
     * Used to create objects upon instantiation and as they are needed by the pool.
     */
    public static interface IFactory<T> {

        /**
         * Called both to fill a pool up front and whenever it runs dry. UnboundedObjectPool keeps
         * results in an ArrayDeque, which rejects null, so this must not return null.
         */
        T create();
    }

    /**
     * Obtains an object from the pool. Implementations are free to throw an exception or return
     * <code>null</code> if constraints on the object pool cannot allow objects to be created or
     * released at this time.
     *
     * @return an instance of T with no guarantee of who owns or controls the object.
     */
    T obtain();

    /**
     * Returns an object back into the pool. It is not mandatory that implementations implement
     * this method, however the caller should safely handle an exception due to the inability
     * of releasing objects in a pool (thus ignoring releases).
     *
     * @param object the object to be released back into the pool.
     */
    void release(T object);
}
