/*
 * Keeps one process-wide registry of menu drawer event listeners and gives it to an
 * EventPlatformDispatcher, which reads the listeners back through the Delegate interface. The
 * single instance is created on the first getInstance call, using the platform's application
 * context. That instance owns one dispatcher, built with the instance itself as its delegate.
 */
package com.amazon.mShop.menu.platform.events;

import android.content.Context;

import com.amazon.mShop.menu.platform.events.listeners.MenuDrawerEventListener;
import com.amazon.mShop.platform.Platform;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registers, unregisters, and dispatches event messages
 *
 */
public final class EventDispatcher implements EventPlatformDispatcher.Delegate {
    private static final String TAG = EventDispatcher.class.getSimpleName();

    private static EventDispatcher mInstance;

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static EventDispatcher getInstance() {
        if(mInstance == null) {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            mInstance = new EventDispatcher(context);
        }

        return mInstance;
    }

    private Set<MenuDrawerEventListener> mListeners;
    private EventPlatformDispatcher mPlatformDispatcher;

    EventDispatcher(Context context) {
        // A WeakHashMap holds listeners weakly, so a listener nobody else references can be
        // garbage-collected and drop out without removeDrawerEventListener. Adding the same
        // listener twice keeps one entry.
        mListeners = Collections.newSetFromMap(new WeakHashMap<MenuDrawerEventListener, Boolean>());
        mPlatformDispatcher = new EventPlatformDispatcher(this);
    }

    public EventPlatformDispatcher getPlatformDispatcher() {
        return mPlatformDispatcher;
    }

    @Override
    public MenuDrawerEventListener[] getDrawerEventListeners() {
        // Returns a new array copied from the set, so a caller iterating it is not affected by
        // later add or remove calls.
        return mListeners.toArray(new MenuDrawerEventListener[mListeners.size()]);
    }

    /**
     * Adds a DrawerEventListener to be notified for drawer event.
     * @param listener
     */
    public void addDrawerEventListener(final MenuDrawerEventListener listener) {
        mListeners.add(listener);
    }

    /**
     * Remove a DrawerEventListener to be from the drawer event listener.
     * @param listener
     */
    public void removeDrawerEventListener(final MenuDrawerEventListener listener) {
        mListeners.remove(listener);
    }
}
