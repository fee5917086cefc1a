/*
 * Keeps a key-indexed map of tray items next to a Tray and drops map entries when the tray reports
 * a removal. A removal whose derived key is null or absent from the map is ignored. Only removals
 * that drop a mapped entry are forwarded to this filter's own listeners. getItemCount counts
 * mapped entries, not the tray's items.
 */
package com.amazon.windowshop.fling.tray;

import com.amazon.windowshop.fling.scratchpad.KeyDeriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A wrapper class around a tray that keeps its items by key to prevent duplicates in the tray.
 */
public final class DeduplicatingTrayItemFilter<K, T> {

    public Tray<T> mTray;
    public Map<K, TrayItem<T>> mItems;
    public KeyDeriver<K, TrayItem<T>> mKeyDeriver;
    public List<TrayUpdateListener<T>> mUpdateListeners;

    public DeduplicatingTrayItemFilter(Tray<T> sourceTray, KeyDeriver<K, TrayItem<T>> trayItemKeyDeriver) {
        mTray = sourceTray;
        // The listener is registered before the fields below are assigned; it reads them only when
        // a removal arrives.
        mTray.addTrayUpdateListener(new TrayUpdateListener<T>() {

            @Override
            public void onItemRemoved(TrayItem<T> item, boolean causedByClearOperation) {
                K key = mKeyDeriver.getKey(item);
                if (key != null && DeduplicatingTrayItemFilter.this.mItems.containsKey(key)) {
                    DeduplicatingTrayItemFilter.this.mItems.remove(key);
                    for (TrayUpdateListener<T> l : DeduplicatingTrayItemFilter.this.mUpdateListeners) {
                        l.onItemRemoved(item, causedByClearOperation);
                    }
                }
            }
        });

        mItems = new HashMap<K, TrayItem<T>>();
        mKeyDeriver = trayItemKeyDeriver;
        mUpdateListeners = new ArrayList<TrayUpdateListener<T>>();
    }

    public final int getItemCount() {
        return mItems.size();
    }
}
