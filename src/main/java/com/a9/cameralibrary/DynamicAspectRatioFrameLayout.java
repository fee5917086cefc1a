package com.a9.cameralibrary;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that resizes itself to match a specified aspect ratio.
 */
public class DynamicAspectRatioFrameLayout extends FrameLayout {

    /**
     * A non-positive aspect means no ratio has been set yet. onMeasure then passes the parent's
     * specs through unchanged.
     */
    private double mTargetAspect = -1.0; // Initially use default window size
    private double mOrientation = 0.0;
    private OnFrameLayoutUpdateListener mOnFrameLayoutUpdateListener;

    public DynamicAspectRatioFrameLayout(Context context) {
        super(context);
    }

    /**
     * Set the aspect ratio for this framelayout. This is used to match its width
     * to its height and vice versa.
     *
     * @param aspectRatio The target aspect ratio
     * @param orientation The orientation in degrees
     */
    public void setAspectRatio(double aspectRatio, int orientation) {
        mTargetAspect = aspectRatio;
        mOrientation = orientation;
        requestLayout();
    }

    /**
     * Set the frame layout update listener
     *
     * @param onFrameLayoutUpdateListener The listener notified of size updates
     */
    public void setFrameLayoutUpdatedListener(OnFrameLayoutUpdateListener onFrameLayoutUpdateListener) {
        mOnFrameLayoutUpdateListener = onFrameLayoutUpdateListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Do nothing if aspect is unknown
        if (mTargetAspect > 0) {
            // Get available size
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();

            // Remove padding from the available size
            int finalWidth = initialWidth - horizontalPadding;
            int finalHeight = initialHeight - verticalPadding;

            double viewAspectRatio = finalWidth / (double) finalHeight;

            // In case target aspect ratio is not the same orientation as view
            if ((viewAspectRatio < 1.0 && mTargetAspect > 1.0) || (viewAspectRatio > 1.0 && mTargetAspect < 1.0)) {
                mTargetAspect = 1 / mTargetAspect;
            }

            // Both 90 and 270 degrees count as side orientations, since 270 % 180 = 90.
            boolean isSideOrientation = (mOrientation % 180) == 90.0;
            if (!isSideOrientation) {
                // Fit layout to view height since the display is in portrait mode
                finalHeight = (int) (finalWidth / mTargetAspect);
            }
            else {
                // Fit layout to view width since the display is in a side orientation
                int fittedWidth = (int) (finalHeight * mTargetAspect);
                // For example, a height of 1080 at 1.333 fits a width of 1440. If the available
                // width is at most that, the width grows to 1440; otherwise the height is derived
                // from the width.
                if (finalWidth <= fittedWidth) {
                    finalWidth = fittedWidth;
                } else {
                    finalHeight = (int) (finalWidth / mTargetAspect);
                }
            }

            // Add the padding back
            finalWidth += horizontalPadding;
            finalHeight += verticalPadding;

            // Finalize
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);

            if (mOnFrameLayoutUpdateListener != null) {
                mOnFrameLayoutUpdateListener.onFrameLayoutUpdated(finalWidth, finalHeight);
            }
        }

        // Apply MeasureSpecs
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Frame layout listener for view size update.
     */
    public interface OnFrameLayoutUpdateListener {
        void onFrameLayoutUpdated(int viewWidth, int viewHeight);
    }
}
