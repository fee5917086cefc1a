/*
 * Callback that receives either a typed result or the failure's exception.
 */
package com.amazon.windowshop.pushnotification;

public interface NotificationServiceCallSubscriber<T> {

    public void onSuccess(T callbackData);

    public void onError(Exception exception);
}
