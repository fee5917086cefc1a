/*
 * Holds a bitmap copy of another view's drawing cache and draws it at the top-left corner, so it
 * can stand in for that view. show() makes it visible only once a bitmap exists. The plugin swaps
 * the bitmap through getBitmap and setBitmap across pause and resume.
 */
package com.amazon.mobile.aui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

class SnapshotView extends View {
    private static final String TAG = SnapshotView.class.getSimpleName();

    private Bitmap mSnapshot;

    public SnapshotView(Context context) {
        super(context);
    }

    public void show() {
        if (mSnapshot != null) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void takeSnapshot(View v) {
        if (v != null) {
            v.setDrawingCacheEnabled(true);
            Bitmap cache = v.getDrawingCache();
            // The cache belongs to the source view and may be discarded when caching is turned off
            // on the next line, so an immutable ARGB_8888 copy is kept. A null cache leaves the
            // snapshot null.
            mSnapshot = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
            v.setDrawingCacheEnabled(false);
        }
    }

    public Bitmap getBitmap() {
        return mSnapshot;
    }

    public void setBitmap(Bitmap bmp) {
        mSnapshot = bmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so nothing is drawn in that case.
        if (mSnapshot != null && !mSnapshot.isRecycled()) {
            canvas.drawBitmap(mSnapshot, 0, 0, null);
        }
    }
}
