package com.amazon.mShop.chrome.extensions;

/**
 * A chrome extension that tells the others when it has changed. The {@link UpdateNotificationExtension}
 * gives each source its own publisher.
 */
public interface UpdateNotificationSource {
    void setPublisher(Publisher publisher);

    /**
     * Signals that the source has been updated.
     */
    interface Publisher {
        void notifyUpdated();
    }
}
