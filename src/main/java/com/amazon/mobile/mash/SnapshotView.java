package com.amazon.mobile.mash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Transparent view rendering an internal snapshot (bitmap). Can be used to create the illusion of a
 * persisting background during a page reload.
 *
 */
public final class SnapshotView extends View {
    private static final String TAG = SnapshotView.class.getSimpleName();

    private Bitmap mSnapshot;

    /**
     * Instantiates a new SnapshotView.
     *
     * @see View#View(Context)
     */
    public SnapshotView(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new SnapshotView.
     *
     * @see View#View(Context, AttributeSet)
     */
    public SnapshotView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Renders the previously taken snapshot.
     *
     * This call will be ignored if {@link #takeSnapshot(View)} has has never been called.
     *
     * @see View#setVisibility(int)
     */
    public void show() {
        if (mSnapshot != null) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a snapshot of a given view and stores it as an internal bitmap.
     * Overwrites any previously held state. Does not render a view.
     *
     * @param view target view to snapshot
     * @see View#setDrawingCacheEnabled(boolean)
     * @see View#getDrawingCache()
     */
    public void takeSnapshot(final View view) {
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            mSnapshot = view.getDrawingCache();
        }
    }

    /**
     * Checks whether a snapshot of a view has been taken.
     *
     * @return true if {@link #takeSnapshot(View view)} has been called and a snapshot exists.
     */
    public boolean hasSnapshot() {
        return mSnapshot != null;
    }

    /**
     * Hides the view and deletes the previously taken snapshot. Clears internal state.
     *
     * @param view target view to hide
     */
    public void hide(final View view) {
        this.setVisibility(View.GONE);
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            mSnapshot = null;
        } else {
            Log.w(TAG, "Cannot hide the snapshot, view might be gone already.");
        }
    }

    /**
     * If this view has a visible state with a present snapshot {@link #onDraw(Canvas)} will render
     * the snapshot. If visibility is set to {@link View#GONE} or the snapshot is null nothing will
     * be rendered.
     *
     * @see View#onDraw(Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (mSnapshot != null && !mSnapshot.isRecycled()) {
            canvas.drawBitmap(mSnapshot, 0, 0, null);
        }
    }
}
