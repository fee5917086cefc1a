/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: one connection to the library. Each call takes effect at once; calls
 * after disconnect() fail.
 */
package com.amazon.kindle.cms.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CMSServer {

    private final CMSApi mLibrary;
    private boolean mConnected = true;

    CMSServer(CMSApi library) {
        mLibrary = library;
    }

    void checkConnected() throws CommunicationException {
        if (!mConnected) {
            throw new CommunicationException("not connected to the library");
        }
    }

    CMSApi getLibrary() {
        return mLibrary;
    }

    public Update beginUpdate(Uri appUri) throws CommunicationException {
        checkConnected();
        return new Update(this);
    }

    public void addToCarousel(String userId, Uri libraryUri, String id, boolean moveToFront, boolean notify)
            throws CommunicationException {
        checkConnected();
        synchronized (mLibrary) {
            dropFromCarousel(userId, id);
            mLibrary.mCarousel.add(0, new String[] {userId, id});
        }
    }

    public void removeFromCarousel(String userId, Uri libraryUri) throws CommunicationException {
        checkConnected();
        synchronized (mLibrary) {
            dropFromCarousel(userId, null);
        }
    }

    private void dropFromCarousel(String userId, String id) {
        for (Iterator<String[]> it = mLibrary.mCarousel.iterator(); it.hasNext();) {
            final String[] entry = it.next();
            if (entry[0].equals(userId) && (id == null || entry[1].equals(id))) {
                it.remove();
            }
        }
    }

    /** Puts the app at the given place of the favorites row (at its end for a place outside the row). */
    public void addFavorite(String userId, Uri libraryUri, String id, int position, boolean notify)
            throws CommunicationException {
        checkConnected();
        synchronized (mLibrary) {
            mLibrary.mFavorites.remove(id);
            final int size = mLibrary.mFavorites.size();
            mLibrary.mFavorites.add(position < 0 || position > size ? size : position, id);
        }
    }

    public void readFavorites(ContentReader<FavoriteEntry> reader) throws CommunicationException {
        checkConnected();
        final List<String> favorites;
        synchronized (mLibrary) {
            favorites = new ArrayList<String>(mLibrary.mFavorites);
        }
        for (int i = 0; i < favorites.size(); i++) {
            reader.processItem(new FavoriteEntry(favorites.get(i), i));
        }
    }

    public void disconnect() {
        mConnected = false;
    }
}
