/*
 * Connects update-notification sources to aggregated listeners once the extension manager is
 * supplied. Each source receives its own publisher. Calling notifyUpdated on that publisher passes
 * the source to every listener whose declared source class matches it. Until the manager is set,
 * the listener list is empty.
 */
package com.amazon.mShop.chrome.extensions;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;

public class UpdateNotificationExtension implements ChromeExtensionManager.ChromeExtensionManagerAware {

    private Collection<UpdateNotificationAggregatedListener> mListeners = new ArrayList<>();

    public UpdateNotificationExtension() {}

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        // get all the update notification sources, give them a publisher of their own
        for (UpdateNotificationSource source : chromeExtensionManager.getExtensions(UpdateNotificationSource.class)) {
            // The publisher holds its own source, so a notification always names the extension
            // that raised it.
            source.setPublisher(new UpdateNotificationPublisher(source));
        }
        // The listener list is copied once here, so listeners registered later are not notified.
        mListeners = Lists.newArrayList(chromeExtensionManager.getExtensions(UpdateNotificationAggregatedListener.class));
    }

    /**
     * Private publisher for notifying the UpdateNotificationExtension that an extension has been updated.
     */
    private class UpdateNotificationPublisher implements UpdateNotificationSource.Publisher {
        private Object mExtension;

        private UpdateNotificationPublisher(Object extension) {
            this.mExtension = extension;
        }

        @Override
        public void notifyUpdated() {
            UpdateNotificationExtension.this.notifyUpdated(mExtension);
        }
    }

    /**
     * Synchronized so that notifications from different sources reach listeners one at a time.
     */
    private synchronized void notifyUpdated(Object extension) {
        for (UpdateNotificationAggregatedListener listener : mListeners) {
            if (listener.getNotificationSourceClass().isInstance(extension)) {
                listener.onExtensionUpdated(extension);
            }
        }
    }
}
