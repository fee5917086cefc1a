package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amazon.windowshop.R;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.CompoundAdapter;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

import java.util.Arrays;

/**
 * An adapter for department breadcrumb and sub-department filter items that appear in the {@link RefinementMenu}
 */
public final class DepartmentFilterAdapter extends CompoundAdapter implements AnimatableHeightAdapter {
  /** Context */
  private final Context mContext;

  /** Breadcrumb adapter */
  private final DepartmentBreadcrumbListAdapter mBreadcrumbs;

  /** Filter items */
  private final DepartmentItemListAdapter mFilterItems;

  /** Filter items with see more support */
  private RefinementMenuSeeMoreAdapter mFilterItemsSeeMore;

  /** Filter items animatable adapter */
  private AnimatableHeightAdapter mAnimatableFilterItems;

  /** Optional department warning item */
  private final DepartmentWarningAdapter mDepartmentWarning;

  /**
   * Constructs a DepartmentFilterAdapter.
   */
  public DepartmentFilterAdapter(Context context) {
    // The see-more type is registered up front even though that adapter is only added later by
    // addSeeMoreForFilterItems().
    super(Arrays.asList(new AdapterRegistration[]{
        DepartmentBreadcrumbListAdapter.REGISTRATION,
        DepartmentItemListAdapter.REGISTRATION,
        RefinementMenuSeeMoreAdapter.REGISTRATION,
        DepartmentWarningAdapter.REGISTRATION
    }));

    mContext = context;

    mBreadcrumbs = new DepartmentBreadcrumbListAdapter(context);
    mBreadcrumbs.setShowProductCounts(false); // Breadcrumbs don't show the product count
    add(mBreadcrumbs);

    mFilterItems = new DepartmentItemListAdapter(context);
    // mAnimatableFilterItems should always point either to mFilterItems or
    // mFilterItemsSeeMore (which is a wrapper around mFilterItems)
    mAnimatableFilterItems = mFilterItems;
    add(mFilterItems);

    mDepartmentWarning = new DepartmentWarningAdapter(context);
    add(mDepartmentWarning); // A warning for department items, not a department itself
  }

  /**
   * Sets a drawable to use as the background of all department items.
   */
  public final void setBackgroundDrawable(Drawable drawable) {
    mBreadcrumbs.setBackgroundDrawable(drawable);
    mFilterItems.setBackgroundDrawable(drawable);
    mDepartmentWarning.setBackgroundDrawable(drawable);
  }

  /** Add a breadcrumb */
  public final void addBreadcrumb(String display, Object key, Integer productCount) {
    mBreadcrumbs.addItem(display, key, productCount);
  }

  /** Add a filter item */
  public final void addFilterItem(String display, Object key, Integer productCount, boolean subDepartment) {
    // After wrapping, new items would bypass the see-more adapter's setup, so further additions
    // are refused.
    if (mFilterItemsSeeMore != null) {
      throw new IllegalStateException("Cannot add fitler items to DepartmentFilterAdapter after "
          + "addSeeMoreForFilterItems() has been called.");
    }
    mFilterItems.addItem(display, key, productCount, subDepartment);
  }

  /** Shows the department warning */
  public final void showDepartmentWarning(Object key) {
    mDepartmentWarning.show(key);
  }

  /** Adds a see more item */
  public final void addSeeMoreForFilterItems() {
    // Only the first call has any effect.
    if (mFilterItemsSeeMore == null) {
      // Remove mFilterItems from the adapter
      if (mAdapters.remove(mFilterItems)) {
        mFilterItems.unregisterDataSetObserver(mObserver);
        notifyDataSetChanged();
      }
      // Take the warning out too so it can be put back after the see more adapter
      final boolean hadWarning = mAdapters.remove(mDepartmentWarning);
      if (hadWarning) {
        mDepartmentWarning.unregisterDataSetObserver(mObserver);
      }

      // Switch mFilterItems for a RefinementMenuSeeMoreAdapter
      mFilterItemsSeeMore = new RefinementMenuSeeMoreAdapter(mContext, mFilterItems);
      // The number of items shown before "see more" comes from a resource.
      mFilterItemsSeeMore.setItemsAboveFold(mContext.getResources().getInteger(
          R.integer.refinement_menu_see_more_department_items_above_fold));
      mFilterItemsSeeMore.setLeftPadding(mContext.getResources().getDimensionPixelOffset(
          R.dimen.refinement_menu_department_filter_item_padding_left));

      // There is a new animatable sub-adapter
      mAnimatableFilterItems = mFilterItemsSeeMore;

      // Add the see more version of the adapter
      add(mFilterItemsSeeMore);
      if (hadWarning) {
        add(mDepartmentWarning);
      }
    }
  }

  /** Returns mFilterItemsSeeMore */
  public final RefinementMenuSeeMoreAdapter getFilterItemsSeeMoreAdapter() {
    return mFilterItemsSeeMore;
  }

  /**
   * Returns the "active" department item
   */
  public final Object getActiveDepartment() {
    return mBreadcrumbs.getActiveDepartment();
  }

  public final void addOnBreadcrumbClickListener(BasicListAdapter.OnItemClickListener listener) {
    mBreadcrumbs.addOnItemClickListener(listener);
  }

  public final void addOnFilterItemClickListener(BasicListAdapter.OnItemClickListener listener) {
    // Listeners go on the inner adapter, which the see-more wrapper still holds.
    mFilterItems.addOnItemClickListener(listener);
  }

  public final void addOnDepartmentWarningClickListener(BasicListAdapter.OnItemClickListener listener) {
    mDepartmentWarning.addOnItemClickListener(listener);
  }

  @Override
  public int getAnimatableItemCount() {
    // The warning item is not animatable. Breadcrumbs come first, then filter items.
    return mBreadcrumbs.getAnimatableItemCount() + mAnimatableFilterItems.getAnimatableItemCount();
  }

  @Override
  public float getHeightClipFraction(int position) {
    // Positions past the breadcrumbs are shifted. With 2 breadcrumbs, position 5 is filter
    // position 3.
    return position < mBreadcrumbs.getAnimatableItemCount()
        ? mBreadcrumbs.getHeightClipFraction(position)
            : mAnimatableFilterItems.getHeightClipFraction(position - mBreadcrumbs.getAnimatableItemCount());
  }

  @Override
  public void setHeightClipFraction(int position, float clipFraction) {
    if (position < mBreadcrumbs.getAnimatableItemCount()) {
      mBreadcrumbs.setHeightClipFraction(position,  clipFraction);
    } else {
      mAnimatableFilterItems.setHeightClipFraction(position - mBreadcrumbs.getAnimatableItemCount(), clipFraction);
    }
  }

  @Override
  public void cancelAnimation() {
    mBreadcrumbs.cancelAnimation();
    // Cancels both sub-adapters, including the see-more wrapper once it exists.
    mAnimatableFilterItems.cancelAnimation();
  }
}
