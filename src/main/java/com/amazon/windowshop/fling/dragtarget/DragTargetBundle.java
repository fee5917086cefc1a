/*
 * Holds the views, resource-derived sizes and durations, and animators for one drag target
 * (delete, move to wish list, or share), and exposes them through public fields. The constructor
 * stores only the type, context and view holder. setViewRefs must run next: it binds the views,
 * reads timings and sizes from resources and builds the alpha and translation animators.
 * setViewAttributes then fills in the label and icon of the bound target view, while setExpanded
 * and setVisible track state and swap the container background or the parent layout's visibility.
 * destroy drops every view, animator and context reference, after which setViewRefs and
 * setViewAttributes do nothing.
 */
package com.amazon.windowshop.fling.dragtarget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.androidmotion.animator.TranslationAnimator;
import com.amazon.androidmotion.animator.ViewAlphaAnimator;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;

/*
 * DragTargetBundle aggregates all the fields and animators associated with a drag target into one encapsulated container
 */
public class DragTargetBundle {
    /**
     * Kind of action a drop on this target triggers; the manager switches on it when an item is
     * released over the active target.
     */
    public enum TargetType {
        DELETE,
        MOVE_TO_WISHLIST,
        SHARE,
    }

    private Context mContext;
    private TargetType mTargetType;
    public DragTargetView dragTargetView;
    public View overlay;
    public View dragTargetAnimatableContainer;
    public ViewAlphaAnimator overlayVisibility;
    public ViewAlphaAnimator dragTargetVisibility;
    public ViewAlphaAnimator dragTargetAnimatableContainerVisibility;
    public TranslationAnimator dragTargetTranslation;
    public TranslationAnimator dragTargetAnimatableContainerTranslation;
    public RelativeLayout parentLayout;
    public float dragTargetExpandedSize;
    public float dragTargetShrunkSize;
    public float dragTargetExpandShrinkPivotX;
    public float dragTargetExpandShrinkPivotY;
    public long dragTargetExpandShrinkDuration;
    public long dragItemStartDuration;
    public long dragItemResetDuration;
    public long dragItemFinishDuration;
    /**
     * Tracks whether the target is highlighted; it changes only through setExpanded, and only
     * while a container view is bound.
     */
    private boolean mExpanded = false;
    /**
     * Defaults to true until setVisible is called.
     */
    private boolean mVisible = true;
    private FlingFragment.ViewHolder mViewHolder;

    public DragTargetBundle(TargetType targetType, Context context, FlingFragment.ViewHolder holder) {
        this.mTargetType = targetType;
        this.mContext = context;
        this.mViewHolder = holder;
    }

    public void destroy() {
        mContext = null;
        mViewHolder = null;
        overlay = null;
        parentLayout = null;
        dragTargetAnimatableContainer = null;
        dragTargetView = null;
        overlayVisibility = null;
        dragTargetAnimatableContainerVisibility = null;
        dragTargetVisibility = null;
        dragTargetAnimatableContainerTranslation = null;
        dragTargetTranslation = null;
    }

    /**
     * Needs dragTargetView, so it must follow setViewRefs; the context check turns it into a no-op
     * after destroy.
     */
    public void setViewAttributes(int textResourceId, int imageResourceId) {
        if (mContext != null) {
            Resources resources = mContext.getResources();
            dragTargetView.setText(resources.getString(textResourceId));
            dragTargetView.setImage(resources.getDrawable(imageResourceId));
        }
    }

    public void setViewRefs(View vOverlay, RelativeLayout vParent, View vAnimatableContainer, DragTargetView vDragTarget) {
        // Both the context and the view holder must be present; after destroy, or when either was
        // passed as null, no view is bound and no animator is built.
        if (mContext != null && mViewHolder != null) {
            overlay = vOverlay;
            parentLayout = vParent;
            dragTargetAnimatableContainer = vAnimatableContainer;
            dragTargetView = vDragTarget;

            // initialize drag target
            Resources resources = mContext.getResources();
            // Duration resources are read as ints and widened to long.
            dragTargetExpandShrinkDuration = resources.getInteger(R.integer.fling_drag_target_expand_duration_ms);
            dragItemStartDuration = resources.getInteger(R.integer.fling_drag_item_start_duration_ms);
            dragItemResetDuration = resources.getInteger(R.integer.fling_drag_item_reset_duration_ms);
            dragItemFinishDuration = resources.getInteger(R.integer.fling_drag_item_finish_duration_ms);

            // One TypedValue is reused, and each getValue call overwrites it with the next
            // resource. getFloat reads the resource data as a plain float, so these sizes and
            // pivots are expected to be declared as float values rather than dimensions.
            TypedValue value = new TypedValue();
            resources.getValue(R.dimen.fling_drag_target_expanded_size, value, true);
            dragTargetExpandedSize = value.getFloat();

            resources.getValue(R.dimen.fling_drag_target_shrunk_size, value, true);
            dragTargetShrunkSize = value.getFloat();

            resources.getValue(R.dimen.fling_drag_expansion_pivot_x, value, true);
            dragTargetExpandShrinkPivotX = value.getFloat();

            resources.getValue(R.dimen.fling_drag_expansion_pivot_y, value, true);
            dragTargetExpandShrinkPivotY = value.getFloat();

            // initialize animators
            resources.getValue(R.dimen.fling_drag_overlay_alpha, value, true);
            // The overlay fade runs from fully transparent up to the configured overlay alpha,
            // unlike the two target fades below, which take only a duration.
            overlayVisibility = new ViewAlphaAnimator(
                    overlay,
                    0.0f,
                    value.getFloat(),
                    resources.getInteger(R.integer.fling_drag_overlay_fade_duration_ms));

            dragTargetAnimatableContainerVisibility = new ViewAlphaAnimator(
                    dragTargetAnimatableContainer,
                    resources.getInteger(R.integer.fling_drag_target_fade_duration_ms)
            );

            dragTargetVisibility = new ViewAlphaAnimator(
                    dragTargetView,
                    resources.getInteger(R.integer.fling_drag_target_fade_duration_ms)
            );

            // The container and the target view get identical translation settings from the same
            // distance and duration resources.
            dragTargetAnimatableContainerTranslation = new TranslationAnimator(
                    dragTargetAnimatableContainer,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.fling_drag_target_translate_distance_y),
                    0,
                    0,
                    resources.getInteger(R.integer.fling_drag_target_translate_duration_ms)
            );

            dragTargetTranslation = new TranslationAnimator(
                    dragTargetView,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.fling_drag_target_translate_distance_y),
                    0,
                    0,
                    resources.getInteger(R.integer.fling_drag_target_translate_duration_ms)
            );

            //hide objects at birth
            overlayVisibility.hide();
            dragTargetAnimatableContainerVisibility.hide();
            dragTargetVisibility.hide();
            dragTargetAnimatableContainerTranslation.moveToFirst();
            dragTargetTranslation.moveToFirst();
        }
    }

    /**
     * Swaps the container background between the selected and normal drawables; with no container
     * bound, neither the flag nor the background changes.
     */
    public void setExpanded(boolean expand) {
        if (dragTargetAnimatableContainer != null) {
            mExpanded = expand;

            if (expand) {
                dragTargetAnimatableContainer.setBackgroundResource(R.drawable.fling_drag_target_background_selected);
            } else {
                dragTargetAnimatableContainer.setBackgroundResource(R.drawable.fling_drag_target_background);
            }
        }
    }

    public boolean getExpanded() {
        return mExpanded;
    }

    /**
     * GONE, not INVISIBLE, so a hidden target also gives up its space in the layout. Requires
     * parentLayout to have been bound by setViewRefs.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;

        if (mVisible) {
            parentLayout.setVisibility(View.VISIBLE);
        } else {
            parentLayout.setVisibility(View.GONE);
        }
    }

    public boolean getVisible() {
        return mVisible;
    }

    /**
     * Raises the overlay above its siblings before fading it in, so it draws over views that come
     * later in the parent.
     */
    public void showOverlay() {
        overlay.bringToFront();
        overlayVisibility.animateShow();
    }

    public TargetType getTargetType() {
        return mTargetType;
    }

    public DragTargetView getDragTargetView() {
        return dragTargetView;
    }
}
