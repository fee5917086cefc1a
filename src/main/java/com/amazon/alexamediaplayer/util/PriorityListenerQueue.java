package com.amazon.alexamediaplayer.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners in the order they are to be notified: higher priority first (a listener that is no
 * {@link PriorityProvider} has priority 0), and in the order added among equals. A listener
 * added with a handler is notified on that handler's thread, else on the notifying thread.
 */
public class PriorityListenerQueue<T> {

    private final List<Entry<T>> mEntries = new ArrayList<>();

    /**
     * Returns false when the listener was queued already (it is then queued again with the given handler).
     */
    public synchronized boolean add(T listener, Handler handler) {
        boolean added = !remove(listener);
        int priority = priorityOf(listener);
        int index = 0;
        while (index < mEntries.size() && priorityOf(mEntries.get(index).mListener) >= priority) {
            index++;
        }
        mEntries.add(index, new Entry<>(listener, handler));
        return added;
    }

    public synchronized boolean remove(T listener) {
        for (int i = 0; i < mEntries.size(); i++) {
            if (mEntries.get(i).mListener == listener) {
                mEntries.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isEmpty() {
        return mEntries.isEmpty();
    }

    /**
     * Hands each listener, in order, to the notification.
     */
    public void notifyListeners(final Notification<T> notification) {
        List<Entry<T>> entries;
        synchronized (this) {
            entries = new ArrayList<>(mEntries);
        }
        for (final Entry<T> entry : entries) {
            if (entry.mHandler == null) {
                notification.notify(entry.mListener);
            } else {
                entry.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notification.notify(entry.mListener);
                    }
                });
            }
        }
    }

    private static int priorityOf(Object listener) {
        return listener instanceof PriorityProvider ? ((PriorityProvider) listener).providePriority() : 0;
    }

    /**
     * What to tell each listener.
     */
    public interface Notification<T> {
        void notify(T listener);
    }

    private static final class Entry<T> {
        private final T mListener;
        private final Handler mHandler;

        private Entry(T listener, Handler handler) {
            mListener = listener;
            mHandler = handler;
        }
    }
}
