package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The pending outcome of an identity call. get() returns the result bundle or throws
 * {@link MAPCallbackErrorException} with the error bundle.
 */
public interface MAPFuture<T> {

    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;

    T get(long timeout, TimeUnit unit)
            throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException;

    boolean isDone();
}
