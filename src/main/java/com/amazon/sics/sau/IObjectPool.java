package com.amazon.sics.sau;

/**
 * A pool of reusable objects: obtained objects are released back into the pool once no longer used.
 *
 * @param <T> The type of data within the pool.
 */
public interface IObjectPool<T> {

    /**
     * Creates, and destroys, the objects of a pool.
     *
     * @param <T> The type of data within the pool.
     */
    interface IFactory<T> {
        /** @return A new object for the pool. */
        T create();

        /** @return A new array of the given size, for {@link IObjectPool#obtainArray(int)}. */
        T[] createArray(int size);

        /** Frees an object that leaves the pool for good. */
        void destroy(T object);
    }

    /** @return An object from the pool. */
    T obtain();

    /** @return An array of objects from the pool. */
    T[] obtainArray(int size);

    /** Puts an object back into the pool. */
    void release(T object);

    /** Puts each object of the array back into the pool. */
    void releaseArray(T[] objects);

    /** Destroys the objects that wait in the pool. */
    void freeExtraSpace();

    /** Destroys the pool and the objects that wait in it. */
    void destroy();

    /** @return The most objects the pool may hold, or -1 for no limit. */
    int getCapacity();

    /** @return The count of objects, in and out of the pool. */
    int getSize();

    /** @return The count of objects currently being used. */
    int getUseCount();
}
