package com.amazon.windowshop.fling.tray;

/**
 * Adapter class that provides no-op implementation of item interaction callbacks.
 */
public class ItemInteractionListenerAdapter<T> implements ItemInteractionListener<T> {
    @Override
    public void onItemSelected(TrayItem<T> tag) {
    }

    /**
     * Final, so subclasses cannot override it and reset events are always ignored through this
     * adapter.
     */
    @Override
    public final void onItemReset(TrayItem<T> tag) {
    }

    @Override
    public void onItemRemoved(TrayItem<T> tag) {
    }
}
