package com.amazon.rio.j2me.client.services;

/**
 * The service-level handle of one call, around the transport's call that the invoker returns.
 */
public final class ServiceCallImpl implements ServiceCall {

    private final RioEventListener eventListener;

    private volatile com.amazon.rio.j2me.client.rsc.ServiceCall underlyingCall;

    private volatile boolean allDataReceived;

    public ServiceCallImpl(final RioEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setUnderlyingCall(final com.amazon.rio.j2me.client.rsc.ServiceCall underlyingCall) {
        this.underlyingCall = underlyingCall;
    }

    /**
     * Marks the whole response as read: a cancel after this has nothing left to stop.
     */
    public void allDataReceived() {
        allDataReceived = true;
    }

    public void cancel() {
        final com.amazon.rio.j2me.client.rsc.ServiceCall call = underlyingCall;
        if (call != null && !allDataReceived) {
            call.cancel();
        }
    }

    public String getMethod() {
        final com.amazon.rio.j2me.client.rsc.ServiceCall call = underlyingCall;
        return call == null ? null : call.getMethod();
    }

    /**
     * Starts the same call again through the invoker that ran it; this handle follows the new call.
     */
    public void replay() {
        final com.amazon.rio.j2me.client.rsc.ServiceCall call = underlyingCall;
        allDataReceived = false;
        underlyingCall = call.getServiceCallInvoker().invoke(call.getServiceName(), call.getMethod(),
                call.getApplicationID(), call.isSecure(), call.allowCookies(), call.getClientRequestReply());
    }

    boolean isCancelled() {
        final com.amazon.rio.j2me.client.rsc.ServiceCall call = underlyingCall;
        return call != null && call.getState() == com.amazon.rio.j2me.client.rsc.ServiceCallState.CANCELLED;
    }
}
