package com.amazon.sics;

import android.graphics.drawable.Drawable;

/**
 * One image of a SICS cache. Its state is requested (in a transaction of the cache) and reached
 * in the background; {@link SicsOperationProgress} tells the requested, pending, current and
 * previous states apart.
 */
public interface ISicsImage {

    IFileIdentifier getFileIdentifier();

    boolean isValid();

    void registerObserver(ISicsObserver observer);

    void deregisterObserver(ISicsObserver observer);

    void setUserObject(Object user);

    Object getUserObject();

    /**
     * @return the image while it is {@link SicsImageState#Available}, else null
     */
    Drawable getDrawable();

    void release() throws SicsIllegalStateException;

    void requestImageState(SicsImageState state) throws SicsTransactionException;

    SicsImageState getImageState(SicsOperationProgress progress);

    void requestCsr(boolean shouldCsr) throws SicsTransactionException;

    boolean getCsr(SicsOperationProgress progress);

    void requestPriority(long priority) throws SicsTransactionException;

    long getPriority(SicsOperationProgress progress);
}
