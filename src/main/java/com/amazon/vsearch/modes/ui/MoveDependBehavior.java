/*
 * Moves a child view up and down inside a CoordinatorLayout as the bottom sheets registered
 * through addDependency slide. layoutDependsOn links the child only to views whose behavior is one
 * of those live sheets. onDependentViewChanged then maps the sheet view's Y position onto a
 * translation using the sheet's offsets and two pixel sizes read from resources. Sheets are held
 * weakly and skipped once collected or hidden.
 */
package com.amazon.vsearch.modes.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.vsearch.modes.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Move-Depend behavior to depend on BottomSheetBehavior and move according to the change of
 * BottomSheetBehavior
 */
public class MoveDependBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
  /**
   * Pixel size added on top of the collapsed lift while the sheet moves from its max offset toward
   * its min offset.
   */
  private int mOffsetExpanded;
  /**
   * Pixel lift reached when the sheet sits at its max offset; it also scales the band between the
   * max and bar offsets.
   */
  private int mOffsetCollapsed;
  /**
   * WeakReference keeps identity equality, so adding the same sheet twice stores two entries
   * rather than one.
   */
  private final Set<WeakReference<BottomSheetBehavior>> mBehaviorSet;

  public MoveDependBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    mOffsetExpanded =
        context.getResources().getDimensionPixelOffset(R.dimen.crop_image_result_offset);
    mOffsetCollapsed =
        context.getResources().getDimensionPixelOffset(R.dimen.crop_image_search_bar_height);
    mBehaviorSet = new HashSet<>();
  }

  /** Add a dependency behavior to this behavior */
  public void addDependency(BottomSheetBehavior behavior) {
    mBehaviorSet.add(new WeakReference<BottomSheetBehavior>(behavior));
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
    // Returns true only when the dependency view carries a registered sheet that is still alive.
    ViewGroup.LayoutParams params = dependency.getLayoutParams();
    if (!(params instanceof CoordinatorLayout.LayoutParams)) {
      return false;
    }
    Object behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
    for (WeakReference<BottomSheetBehavior> reference : mBehaviorSet) {
      BottomSheetBehavior sheet = reference.get();
      if (sheet != null && sheet == behavior) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
    for (WeakReference<BottomSheetBehavior> reference : mBehaviorSet) {
      BottomSheetBehavior behavior = reference.get();

      // A collected or hidden sheet gives no translation; the loop moves on to the next registered
      // sheet.
      if (behavior == null || behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
        continue;
      }

      float translationY = dependency.getY();
      // Both bands give -collapsed at Y equal to max, so the motion is continuous. Example with
      // min 100, max 500, Y 300: ((300 - 500) / 400) * expanded - collapsed is -0.5 * expanded -
      // collapsed.
      if (translationY <= behavior.mMaxOffset) {
        int deltaHeight = behavior.mMaxOffset - behavior.mMinOffset;
        child.setTranslationY(
            ((translationY - behavior.mMaxOffset) / deltaHeight) * mOffsetExpanded
                - mOffsetCollapsed);
        // Only this band returns true, which stops the loop and reports that the child moved.
        return true;
      } else if (translationY <= behavior.mBarOffset) {
        int deltaHeight = behavior.mBarOffset - behavior.mMaxOffset;
        child.setTranslationY(((translationY - behavior.mBarOffset) / deltaHeight) * mOffsetCollapsed);
      } else {
        child.setTranslationY(0);
      }
    }

    return false;
  }

  /**
   * Throws IllegalArgumentException unless the view is a CoordinatorLayout child whose behavior is
   * a MoveDependBehavior.
   */
  @SuppressWarnings("unchecked")
  public static <V extends View> MoveDependBehavior<V> from(V view) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (!(params instanceof CoordinatorLayout.LayoutParams)) {
      throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }
    CoordinatorLayout.Behavior behavior =
        ((CoordinatorLayout.LayoutParams) params).getBehavior();
    if (!(behavior instanceof MoveDependBehavior)) {
      throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
    }
    return (MoveDependBehavior<V>) behavior;
  }
}
