package com.amazon.rio.j2me.client.codec;

/**
 * A special interface with call back functions implemented by the streamed call
 * consumer invoker.
 * 
 * <p>
 * All the callback methods in this interface takes a parameter that specifies
 * the field path to the object, relative to the current object that is being
 * decoded. For the outer most object, the field path array would be an empty
 * array. For internal objects, the field path array contain the indexes to the
 * field within the object. If the object is part of an array, then the field
 * array contains two elements, the first one provides the index of the field
 * that holds the array object, and the second one is the index to object within
 * the array object itself.
 * 
 */
public interface StreamedResponseListener {

    /**
     * This is called when the object being decoded is about to receive an
     * object which holds an array whose size is known.
     * 
     * <p>
     * It is assumed here that this method is called even before any object is
     * received within the array.
     * 
     * @param size
     *            specifies the size of the array of objects
     * @param fieldPath
     *            specifies the field path to the array. If the object within
     *            the array field has sub fields, and they are incrementally
     *            received, then the fieldPath[0] here should be used for the
     *            base field path index for {@code receivedObject} callback.
     */
    void aboutToReceiveArrayOfSize(int size, int[] fieldPath);

    /**
     * Called when an object (including internal ones) in the response is
     * completely deserialized.
     * 
     * @param o
     *            specifies the deserialized object
     * @param fieldPath
     *            specifies the field path to the object as specified above
     */
    void receivedObject(Object o, int[] fieldPath);
}
