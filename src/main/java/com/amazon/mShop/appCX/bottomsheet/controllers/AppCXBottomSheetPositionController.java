package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.annotation.SuppressLint;
import android.view.View;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetUtil;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXSavXBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.views.AppCXBottomSheetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The appcx bottom sheet position controller class.
 *
 * It is responsible for maintaining a reference to the appcx bottom sheet view and translating it when the bottom
 * sheet position changes.
 *
 * It maintains the position of the bottom sheet, with the concept of bottom sheet layers (collapsed, peek, and
 * expanded) and provides snapping and position-to-index math to help with touch handling and sheet
 * movement.
 *
 */
public class AppCXBottomSheetPositionController {

    // The default value used if the expanded height fraction is not given in the config
    private static final float DEFAULT_EXPANDED_HEIGHT_FRACTION = 0.8f;

    // The default value used if neither the peek height fraction nor the absolute peek height is given in the config
    private static final float DEFAULT_PEEK_HEIGHT_FRACTION = 0.25f;

    // The factor that scales how far the bottom sheet moves past the expanded position when over-dragged.
    private static final float OVER_DRAG_RESISTANCE_FACTOR = 0.5f;

    private final AppCXSavXBottomSheetConfig mConfig;

    /**
     * The weak reference to the bottom sheet view.
     */
    protected final WeakReference<AppCXBottomSheetView> mView;

    /**
     * The list of appcx bottom sheet positional listeners.
     */
    protected final List<AppCXBottomSheetPositionListener> mListeners;

    /**
     * The bottom sheet container height.
     */
    private float mContainerHeight;

    /**
     * The bottom sheet handle height.
     */
    private float mHandleHeight;

    /**
     * The bottom sheet position, in pixels.
     */
    private float mPosition;

    /**
     * public constructor
     */
    public AppCXBottomSheetPositionController(AppCXSavXBottomSheetConfig config, AppCXBottomSheetView view) {
        mConfig = config;
        // Only a weak reference is held, so this controller never keeps the sheet view alive.
        mView = new WeakReference<>(view);
        mListeners = new ArrayList<>();
    }

    /**
     * Add an appcx bottom sheet positional listener.
     */
    public void addListener(AppCXBottomSheetPositionListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets one call per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Remove an appcx bottom sheet positional listener.
     */
    public void removeListener(AppCXBottomSheetPositionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Set the container height.
     *
     * @param height the container height.
     */
    public void setContainerHeight(float height) {
        mContainerHeight = height;
    }

    /**
     * Set the handle height.
     *
     * @param height the handle height.
     */
    public void setHandleHeight(float height) {
        mHandleHeight = height;
    }

    /**
     * The bottom sheet position, in pixels.
     *
     * @param position the absolute top-edge position of the bottom sheet.
     */
    public void setPosition(float position) {
        // Equal positions return early, so listeners and the delegate hear only real changes.
        if (mPosition == position) {
            return;
        }

        mPosition = position;
        // If the view has been collected, the new position is still stored, but no translation,
        // listener or delegate call happens.
        AppCXBottomSheetView view = mView.get();

        if (view == null) {
            return;
        }

		/*
		 Setting translation y does not affect the bottom sheet layout. It only translates
		 somewhere else, over the rest of the view.
		 */
        view.setTranslationY(position);
        // Listeners run in the order they were registered, and before the config delegate. Adding
        // or removing a listener inside a callback would break this ArrayList iteration.
        for (AppCXBottomSheetPositionListener listener : mListeners) {
            listener.onBottomSheetPositionUpdate(position);
        }

        if (mConfig.getBottomSheetDelegate() != null) {
            mConfig.getBottomSheetDelegate().onBottomSheetPositionDidChange(position);
        }
    }

    /**
     * Get the container height.
     */
    public float getContainerHeight() {
        return mContainerHeight;
    }

    /**
     * The bottom sheet position when it's collapsed.
     */
    public float getCollapsedPosition() {
        float heightCollapsed = mHandleHeight;
        // Float.MIN_VALUE means "not set" in the config. Without a fraction, only the handle stays
        // visible: with container 1000 and handle 40, the collapsed position is 960.
        if (mConfig.getCollapsedHeightFraction() != Float.MIN_VALUE) {
            heightCollapsed = mContainerHeight * mConfig.getCollapsedHeightFraction();
        }
        return mContainerHeight - heightCollapsed;
    }

    /**
     * The bottom sheet position when it's at peek.
     */
    public float getPeekPosition() {
        // A peek fraction wins over an absolute peek height. With neither set and container 1000,
        // the peek position is 1000 - 250 = 750.
        float heightPeek = DEFAULT_PEEK_HEIGHT_FRACTION * mContainerHeight;
        if (mConfig.getPeekHeightFraction() != Float.MIN_VALUE) {
            heightPeek = mContainerHeight * mConfig.getPeekHeightFraction();
        } else if (mConfig.getPeekHeightAbsolute() != Float.MIN_VALUE) {
            heightPeek = mConfig.getPeekHeightAbsolute();
        }
        return mContainerHeight - heightPeek;
    }

    /**
     * The bottom sheet position when it's fully expanded.
     */
    public float getExpandedPosition() {
        // Positions are top-edge offsets from the container top, so a taller sheet has a smaller
        // value. With the default fraction and container 1000, the expanded position is 200.
        float heightExpanded = DEFAULT_EXPANDED_HEIGHT_FRACTION * mContainerHeight;
        if (mConfig.getExpandedHeightFraction() != Float.MIN_VALUE) {
            heightExpanded = mContainerHeight * mConfig.getExpandedHeightFraction();
        }
        return mContainerHeight - heightExpanded;
    }

    /**
     * Get the bottom sheet position.
     */
    public float getPosition() {
        return mPosition;
    }


    /**
     * The current position of the bottom sheet, as an index. The expanded position is index 2, and the collapsed
     * position is index 0.
     *
     * @return the index of the current position
     */
    public float getPositionIndex() {
        float expandedPosition = getExpandedPosition();
        float peekPosition = getPeekPosition();
        float collapsedPosition = getCollapsedPosition();

        // Snap positions are passed from expanded to collapsed, and they map to indices 2, 1 and
        // 0.
        return AppCXBottomSheetUtil.interpolate(
                mPosition,
                new float[]{expandedPosition, peekPosition, collapsedPosition},
                new float[]{2, 1, 0});
    }

    /**
     * Get the current bottom sheet position type.
     */
    public AppCXBottomSheetPositionType getPositionType() {
        // This uses exact float equality, so any position between or beyond the layers, such as
        // mid-drag, is UNKNOWN. If two layers share a position, collapsed wins, then peek.
        if (mPosition == getCollapsedPosition()) {
            return AppCXBottomSheetPositionType.COLLAPSED;
        } else if (mPosition == getPeekPosition()) {
            return AppCXBottomSheetPositionType.PEEK;
        } else if (mPosition == getExpandedPosition()) {
            return AppCXBottomSheetPositionType.EXPANDED;
        } else {
            return AppCXBottomSheetPositionType.UNKNOWN;
        }
    }

    /**
     * Get the bottom sheet position of the given position type.
     *
     * @param type the type of position - COLLAPSED, PEEK, or EXPANDED.
     * @return the bottom sheet position of the given position type.
     */
    public float getPositionForType(AppCXBottomSheetPositionType type) {
        switch (type) {
            case COLLAPSED:
                return getCollapsedPosition();
            case PEEK:
                return getPeekPosition();
            case EXPANDED:
                return getExpandedPosition();
            case UNKNOWN:
                // UNKNOWN maps to the container top, which is not a layer position.
                return 0.0f;
        }
        return 0.0f;
    }

    /**
     * Clamp the give position between the highest and lowest position.
     *
     * @param position the absolute top-edge position of the bottom sheet.
     * @return the clamped position.
     */
    public float clamp(float position) {
        // Keeps the result between the expanded position (smallest) and the collapsed position
        // (largest).
        return Math.min(getCollapsedPosition(), Math.max(getExpandedPosition(), position));
    }

    /**
     * Clamp the give position between the highest and lowest position, and apply resistance if overdragging.
     *
     * @param position the absolute top-edge position of the bottom sheet.
     * @return the clamped position.
     */
    public float clampPositionWithOverDragResistance(float position) {
        // TODO: This code is clever but is very hard to understand. Consider clamping to certain point and
        // rely on animation to return it if an overdrag occurred.
        if (position < getExpandedPosition()) {
            float expandedPosition = getExpandedPosition();
            // Overshoot past expanded grows with the square root of the drag distance. With
            // expanded 200 and position 100, this gives 200 - 0.5 * sqrt(101) ≈ 194.97.
            return (float) (expandedPosition - OVER_DRAG_RESISTANCE_FACTOR * Math.sqrt(expandedPosition - position + 1f));
        } else {
            // Below expanded there is no resistance, only a hard stop at the collapsed position.
            return Math.min(getCollapsedPosition(), position);
        }
    }

    /**
     * Get the set of points that will activate a snap point for the bottom sheet. This supports the collapsed,
     * peek, and expanded positions.
     *
     * @return the list of points that will activate a snap point for the bottom sheet.
     */
    public List<Float> getSnapPoints() {
        return Arrays.asList(getCollapsedPosition(),
                getPeekPosition(),
                getExpandedPosition());
    }

    /**
     * Snap to the existing points.
     *
     * @param position the absolute top-edge position of the bottom sheet.
     * @param vel the velocity of the bottom sheet.
     * @return the position of the closest snap point.
     */
    public float snap(float position, float vel) {
        float projectedPositionWithVelocity = calculateProjectedPositionWithVelocity(position, vel);

        // The projected point, not the raw position, picks the nearest layer.
        Float closestPointVal = Collections.min(getSnapPoints()
                .stream()
                .map(snapPoint -> Math.abs(projectedPositionWithVelocity - snapPoint))
                .collect(Collectors.toList()));

        // A tie goes to the first match in collapsed, peek, expanded order. A NaN position matches
        // nothing and yields 0.
        return getSnapPoints()
                .stream()
                .filter(snapPoint -> Math.abs(projectedPositionWithVelocity - snapPoint) == closestPointVal )
                .findFirst()
                .orElse(0f);
    }

    /**
     * debugging purposes only
     */
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // makes it easy to debug
        return String.format("%f, %f, %f", getCollapsedPosition(), getPeekPosition(), getExpandedPosition());
    }

    /**
     * Calculate position with respect to velocity. This is the distance the point will move on each animation tick
     * throughout the expected time that the object will remain in-flight based on the given velocity.
     */
    private float calculateProjectedPositionWithVelocity(float pos, float vel) {
        // this projects a position px away from pos in the direction of the velocity
        // (positive/negative) for the amount of time process per animation tick
        if (vel == 0) {
            // Zero velocity returns early. This also avoids 0/0 = NaN when the container height is
            // 0.
            return pos;
        } else {
            // since we dont care about direction, use absolute velocity
            float normalizedVelocity = Math.abs(vel) / (mContainerHeight / 4f);

            // tries to estimate how long (in seconds) this velocity will carry the bottom sheet. This value needs to be tuned.
            float inFlightTimeAvg = normalizedVelocity * 0.1f;

            // The offset is vel * |vel| * 0.4 / containerHeight. With height 1000 and vel 2000,
            // the sheet is projected 1600 px further.
            return pos + vel * inFlightTimeAvg;
        }
    }
}
