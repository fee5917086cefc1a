/*
 * Waits until the grid has reported images for its first four positions, then after a 500 ms delay
 * reads a stored completion flag on a background thread. The delegate is told either to begin the
 * tutorial with those four items or that the tutorial is disqualified. Touches are noticed through
 * an intercept handler that only records them and never consumes events. start() must be called to
 * register the handler and the image listener, and stopDetecting() detaches the image listener.
 */
package com.amazon.windowshop.fling;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.grid.GridView;
import com.amazon.windowshop.grid.model.item.Item;

/**
 * Detects whether we should run the tutorial in a fling grid view, and notifies a delegate.
 */
public class FlingGridViewTutorialDetector implements GridView.GridViewImageListener
{
    public interface Delegate
    {
        void onTutorialShouldBegin(Item items[]);
        void onTutorialDisqualified();
    }

    private final GridView mGrid;
    private final Delegate mDelegate;
    private final Item[] mItems;
    /**
     * Set by the intercept handler and read in onPostExecute, both on the main thread; nothing
     * resets it, so once a touch is seen the tutorial stays disqualified.
     */
    private boolean mTouchOccurred = false;
    private final SharedInterceptRelativeLayout mSharedInterceptLayout;

    public FlingGridViewTutorialDetector(
            GridView grid,
            SharedInterceptRelativeLayout sharedInterceptLayout,
            Delegate delegate)
    {
        mGrid = grid;
        mSharedInterceptLayout = sharedInterceptLayout;
        mDelegate = delegate;
        // One slot per grid position 0 to 3; a null slot means that position's image has not
        // arrived yet.
        mItems = new Item[4];
        for (int i = 0; i < 4; i++)
        {
            mItems[i] = null;
        }
    }

    private boolean allDrawablesReceived() {
        // Repeated callbacks for the same index only overwrite its slot, so the set is complete
        // only when four distinct positions have reported.
        for (int i = 0; i < mItems.length; ++i) {
            if (mItems[i] == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onImageAvailable(int index, final Item item, final Drawable image) {
        if (index < 4) {
            mItems[index] = item;
        } else {
            // Only wait for the first 4 views.
            return;
        }

        if (!allDrawablesReceived()) {
            return;
        }

        // Cleared as soon as the set is complete, so later image callbacks cannot schedule the
        // check a second time.
        mGrid.setGridViewImageListener(null);

        // Only the drawable of the callback that completed the set is checked; when it is not a
        // bitmap, the delegate receives no call at all.
        if (!(image instanceof BitmapDrawable)) {
            Log.e(FlingGridViewTutorialDetector.class.getSimpleName(), "Unable to launch tutorial with non-BitmapDrawable");
            return;
        }

        // The 500 ms delay leaves a window in which a touch or scroll still disqualifies the
        // tutorial.
        mSharedInterceptLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                 * Before starting the tutorial we check for a few things: - we are
                 * scrolled to the very start of the view - the tutorial has not
                 * previously been completed - the user has not touched the view yet
                 */

                AsyncTask<Void, Void, Boolean> retrieveSettings = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... args) {
                        // The data store read runs on a background thread; its result is delivered
                        // to onPostExecute on the main thread.
                        return AndroidPlatform.getInstance().getDataStore()
                                .getBoolean("FlingTutorial.completed");
                    }

                    @Override
                    protected void onPostExecute(Boolean isTutorialCompleted) {
                        // Any one of these disqualifies: the tutorial was completed, the grid has
                        // scrolled away from its start, or the user touched the grid.
                        if (isTutorialCompleted || !isScrolledToStart(mGrid) || mTouchOccurred) {
                            mDelegate.onTutorialDisqualified();
                            stopDetecting();
                        } else {
                            mDelegate.onTutorialShouldBegin(mItems);
                            stopDetecting();
                        }
                    }
                };

                retrieveSettings.execute();

            }
        }, 500);
    }

    public void start() {
        final InterceptHandler handler = new InterceptHandler() {
            @Override
            public boolean onTouchEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
                // Returning false lets the event continue to the children, so recording a touch
                // never interferes with normal scrolling or taps.
                mTouchOccurred = true;
                return false;
            }
        };

        mSharedInterceptLayout.addInterceptHandler(handler);

        mGrid.setGridViewImageListener(this);
    }

    public void stopDetecting() {
        mGrid.setGridViewImageListener(null);
    }

    /**
     * The grid counts as at its start when position 0 is the first visible one and its top sits at
     * the top padding; for example, with padding 8 a top of 8 passes and a top of -20 fails.
     */
    private boolean isScrolledToStart(GridView list) {
        boolean isScrolledToStart = false;

        if (list.getFirstVisiblePosition() == 0) {
            View view = list.getChildAt(0);
            int top;

            // With no child, the top is treated as 0, which passes only when the top padding is 0.
            if (view == null)
                top = 0;
            else
                top = view.getTop();

            /* the scroll view should be at the very top now */
            isScrolledToStart = top == list.getPaddingTop();
        }

        return isScrolledToStart;
    }
}
