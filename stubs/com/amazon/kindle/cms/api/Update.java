/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: a batch of changes to the library; each change takes effect at once.
 */
package com.amazon.kindle.cms.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class Update {

    private final CMSServer mServer;

    Update(CMSServer server) {
        mServer = server;
    }

    public void updateItem(AppItem item) throws CommunicationException {
        mServer.checkConnected();
        synchronized (mServer.getLibrary()) {
            mServer.getLibrary().mItems.put(item.getId(), item);
        }
    }

    public void setMLTItem(Uri libraryUri, String parentId, MLTItem item) throws CommunicationException {
        mServer.checkConnected();
        synchronized (mServer.getLibrary()) {
            Map<String, MLTItem> items = mServer.getLibrary().mMLTItems.get(parentId);
            if (items == null) {
                items = new HashMap<String, MLTItem>();
                mServer.getLibrary().mMLTItems.put(parentId, items);
            }
            items.put(item.getId(), item);
        }
    }

    public void deleteMLTItem(Uri libraryUri, String parentId, MLTItem.MLTType type, String id)
            throws CommunicationException {
        mServer.checkConnected();
        synchronized (mServer.getLibrary()) {
            final Map<String, MLTItem> items = mServer.getLibrary().mMLTItems.get(parentId);
            if (items != null && items.containsKey(id) && items.get(id).getType() == type) {
                items.remove(id);
            }
        }
    }

    public void close() throws CommunicationException {
        mServer.checkConnected();
    }
}
