/*
 * Overlay view that draws one copy of a dot bitmap centred on each interest point it receives from
 * the tracking engine. New point lists are accepted only while the results listener says results
 * should be processed; a null list clears the overlay at any time. In draw-less mode it both
 * applies only every other update, via a toggle, and draws only points at even indices.
 * setFSEResultsListener must be called before any points can be shown.
 */
package com.amazon.vsearch.modes.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.results.FSEResultsListener;
import com.valrorel.android.engine.library.events.FlowInterestPointListener;

import java.util.List;
import java.util.Random;


public class InterestPointsOverlayView extends View implements FlowInterestPointListener {

    /**
     * Gates incoming points; while null, only clears are accepted.
     */
    private FSEResultsListener mFseResultsListener = null;

    private List<PointF> mPositions;
    private Bitmap mGraphic;
    private int mGraphicWidth;
    private int mGraphicHeight;
    private android.graphics.RectF mCachedRect = new android.graphics.RectF();
    private Paint mPaint;
    private boolean mIsDrawLessInterestPoints = false;
    /**
     * Starts true, so in draw-less mode the first, third and fifth accepted updates are applied
     * and the second and fourth skipped.
     */
    private boolean mSetInterestPointsToggle = true;
    private int dimensionLarge;
    private int dimensionMedium;
    private int dimensionSmall;
    private Random mRandomAlpha;

    public InterestPointsOverlayView(Context context) {
        this(context, null);
    }

    public InterestPointsOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestPointsOverlayView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        // Makes sure onDraw is invoked for this view.
        setWillNotDraw(false);
        initBlueDots();
    }

    public void setIsDrawLessInterestPoints(boolean isDrawLessInterestPoints) {
        this.mIsDrawLessInterestPoints = isDrawLessInterestPoints;
    }

    @Override
    public void onReceiveInterestPoints(List<PointF> interestPoints) {
        setInterestPoints(interestPoints);
    }

    public void setInterestPoints(List<PointF> positions) {
        // Returns before the toggle flips, so rejected updates do not shift which updates are
        // skipped.
        if(!isScanningInProgress() && positions != null) { // New points are ignored while no scan runs; null still clears
            return;
        }
        if (!mIsDrawLessInterestPoints || mSetInterestPointsToggle || positions == null) { // When drawing less, only every other update is applied; null always clears
            mPositions = positions;
            invalidate();
        }
        // Flips for every update past the gate, including clears.
        mSetInterestPointsToggle = !mSetInterestPointsToggle;
    }


    private boolean isScanningInProgress() {
        // False when no listener has been set.
        return mFseResultsListener != null && mFseResultsListener.shouldProcessResults();
    }


    /**
     * Goes through setInterestPoints, so it passes the scanning gate and also flips the draw-less
     * toggle.
     */
    public void clearPoints() {
        setInterestPoints(null);
    }

    private void initBlueDots() {
        mGraphic = BitmapFactory.decodeResource(getResources(), R.drawable.img_dot_tracking);
        if (mGraphic == null) {
            // Fails construction outright if the dot drawable cannot be decoded.
            throw new RuntimeException("TrackingOverlayView: Cannot decode resource in initialize");
        }
        mGraphicWidth = mGraphic.getWidth();
        mGraphicHeight = mGraphic.getHeight();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPositions == null) {
            return;
        }
        int i=-1;
        for(PointF position : mPositions){
            i=i+1;
            // When drawing less, only points at even indices are drawn
            if(mIsDrawLessInterestPoints) {
                if(i%2!=0) {
                    continue;
                }
            }
            // Centres the bitmap on the point using integer half sizes: for a 24x24 dot at (100,
            // 50) the rect is (88, 38) to (112, 62).
            mCachedRect.set(position.x - mGraphicWidth / 2, position.y - mGraphicHeight / 2, position.x + mGraphicWidth / 2, position.y + mGraphicHeight / 2);
            canvas.drawBitmap(mGraphic, null, mCachedRect, null); // Draw Bitmap at the current cached rectangle, with no effects and null paint
        }
    }

    public void setFSEResultsListener(FSEResultsListener fseResultsListener) {
        this.mFseResultsListener = fseResultsListener;
    }
}
