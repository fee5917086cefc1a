package com.amazon.mShop.control;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Base of the controllers that run one service call at a time for a subscriber. A response is
 * handled only while its call is the running one, so a cancelled or replaced call's response is
 * dropped. Errors reach the subscriber on the UI thread.
 */
public abstract class BaseController implements Cancellable {

    private ServiceCall mServiceCall;
    private TaskCallback mTaskCallback;

    /**
     * The subscriber told of this controller's errors.
     */
    protected abstract GenericSubscriber getSubscriber();

    /**
     * Makes the call the running one; the task callback is told now and when it ends.
     */
    public void serviceCallStarted(ServiceCall serviceCall, TaskCallback callback) {
        mServiceCall = serviceCall;
        mTaskCallback = callback;
        if (callback != null) {
            callback.beginTask();
        }
    }

    /**
     * Ends the running call and tells its task callback.
     */
    protected void serviceCallCompleted() {
        TaskCallback callback = mTaskCallback;
        mServiceCall = null;
        mTaskCallback = null;
        if (callback != null) {
            callback.endTask();
        }
    }

    protected boolean isRunningServiceCall(ServiceCall serviceCall) {
        return serviceCall != null && serviceCall == mServiceCall;
    }

    public boolean hasServiceCallRunning() {
        return mServiceCall != null;
    }

    /**
     * Cancels the running call, if any.
     */
    @Override
    public void cancel() {
        ServiceCall serviceCall = mServiceCall;
        if (serviceCall != null) {
            serviceCall.cancel();
            serviceCallCompleted();
        }
    }

    public void error(final Exception e, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                    GenericSubscriber subscriber = getSubscriber();
                    if (subscriber != null) {
                        subscriber.onError(e, sc);
                    }
                }
            }
        });
    }

    public void cancelled(final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                }
            }
        });
    }

    /**
     * Runs the task on the UI thread, after the current one: service calls answer on their own
     * threads.
     */
    protected void invokeLater(Runnable task) {
        Platform.Factory.getInstance().invokeLater(task);
    }
}
