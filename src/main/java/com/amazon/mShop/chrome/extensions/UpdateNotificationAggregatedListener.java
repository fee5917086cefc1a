package com.amazon.mShop.chrome.extensions;

/**
 * Told by the {@link UpdateNotificationExtension} whenever an extension of its source class is updated.
 */
public interface UpdateNotificationAggregatedListener<T> {
    Class<T> getNotificationSourceClass();

    void onExtensionUpdated(T extension);
}
