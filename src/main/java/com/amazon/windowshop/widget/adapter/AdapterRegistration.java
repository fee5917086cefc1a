package com.amazon.windowshop.widget.adapter;

import android.widget.Adapter;

/**
 * Registers an adapter class with a {@link CompoundAdapter}: the compound reserves this many view types for the
 * adapters of that class, so that recycled views go back only to an adapter of the same class.
 */
public final class AdapterRegistration {

    final Class<? extends Adapter> mAdapterClass;

    final int mViewTypeCount;

    public AdapterRegistration(Class<? extends Adapter> adapterClass, int viewTypeCount) {
        mAdapterClass = adapterClass;
        mViewTypeCount = viewTypeCount;
    }
}
