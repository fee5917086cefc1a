/*
 * Wraps a StoreAsset so that settings, paths, iteration and discard all forward to the wrapped
 * asset. Only the meta inherited from Meta is this object's own, set from the wrapped asset once
 * at construction.
 */
package com.amazon.bundle.store.internal.assets;

import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.internal.Meta;

import java.util.Iterator;

/**
 * The same asset with its own copy of the meta, so that a step can mark it (e.g. verified) without
 * touching the original.
 */
public final class DelegateStoreAsset extends Meta implements StoreAsset {

    private final StoreAsset delegate;

    public DelegateStoreAsset(StoreAsset delegate) {
        this.delegate = delegate;
        // Taken at construction only; nothing in this class syncs the meta of the two objects
        // afterwards.
        setMetaFrom(delegate);
    }

    @Override
    public StoreAssetSettings getSettings() {
        return delegate.getSettings();
    }

    @Override
    public String getRelativePath() {
        return delegate.getRelativePath();
    }

    @Override
    public String getPath(int index) {
        return delegate.getPath(index);
    }

    @Override
    public String getPathByName(String file) {
        return delegate.getPathByName(file);
    }

    @Override
    public void discard() {
        // Discards the wrapped asset itself, not just this wrapper.
        delegate.discard();
    }

    @Override
    public Iterator<String> iterator() {
        return delegate.iterator();
    }

    @Override
    public String toString() {
        return "DelegateStoreAsset{" + delegate + '}';
    }
}
