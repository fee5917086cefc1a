package com.amazon.mobile.aui;

import android.content.Context;

/**
 * Creates the snapshot views that cover a page while a sheet opens over it.
 */
class SnapshotViewFactory {
    private static final SnapshotViewFactory INSTANCE = new SnapshotViewFactory();

    static SnapshotViewFactory getInstance() {
        return INSTANCE;
    }

    SnapshotView create(Context context) {
        return new SnapshotView(context);
    }
}
