package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

import java.util.Locale;

/**
 * An adapter for department filter items that appear in the {@link RefinementMenu}
 */
public class DepartmentItemListAdapter extends BasicListAdapter {
  /** Registration object used by {@link CompoundAdapter}. */
  public static final AdapterRegistration REGISTRATION =
      new AdapterRegistration(DepartmentItemListAdapter.class, 1);

  private final LayoutInflater mInflater;
  private Drawable mBackgroundDrawable;

  /**
   * Stores the data of each department filter item shown in the {@link RefinementMenu}
   */
  private final class Data {
    /** Item label */
    final String mDisplay;

    /** Item key */
    final Object mKey;

    /** Item product count */
    final Integer mProductCount;

    /** Whether it is a sub-department item */
    final boolean mSubDepartment;

    public Data(String display, Object itemKey, Integer productCount, boolean subDepartment) {
      mDisplay = display;
      mKey = itemKey;
      mProductCount = productCount;
      mSubDepartment = subDepartment;
    }
  }

  /**
   * Constructs a DepartmentItemListAdapter
   */
  public DepartmentItemListAdapter(Context context) {
    super(context);

    mInflater = LayoutInflater.from(context);
  }

  /** Sets a drawable to use as the background */
  public final void setBackgroundDrawable(Drawable drawable) {
    mBackgroundDrawable = drawable;
    notifyDataSetChanged();
  }

  /**
   * Adds a filter item.
   *
   * @param display Filter item label
   * @param key Filter item key
   * @param productCount Filter item product count
   * @param subDepartment Whether the item is a sub-department
   */
  public final void addItem(String display, Object key, Integer productCount, boolean subDepartment) {
    // Items keep insertion order. subDepartment picks which layout the view shows.
    addItem(new Data(display, key, productCount, subDepartment));
  }

  @Override
  protected final View createView(ViewGroup parent) {

    // The switcher holds both layouts so a recycled view can serve either a department or a
    // sub-department item.
    final ViewSwitcher viewSwitcher = new ViewSwitcher(mContext);

    // First child should always be the department filter item layout
    viewSwitcher.addView(mInflater.inflate(
        R.layout.refinement_menu_department_filter_item,
        parent,
        false /* attachToRoot */));

    // Second child should always be the sub department filter item layout
    viewSwitcher.addView(mInflater.inflate(
        R.layout.refinement_menu_subdepartment_filter_item,
        parent,
        false /* attachToRoot */));

    // Apply the same background drawable to both department and sub-department items
    if (mBackgroundDrawable != null) {
      // Set on the switcher so both child layouts share one background.
      ViewUtil.setBackgroundAndKeepPadding(viewSwitcher, mBackgroundDrawable.getConstantState().newDrawable());
    }

    return viewSwitcher;
  }

  @Override
  protected final void updateView(View view, Object viewData) {
    final Data data = (Data) viewData;
    final ViewSwitcher viewSwitcher = (ViewSwitcher) view;

    // Check if we are showing the department layout
    final boolean showingFilterItem =
        viewSwitcher.getCurrentView().getId() == R.id.refinement_menu_department_filter_item;

    // If the current visible layout doesn't correspond to the data
    // object then switch to the next layout. There are only two
    // layouts so we can assume that the show next layout will be the
    // right layout.
    if (data.mSubDepartment == showingFilterItem) {
      // Equal flags mean a mismatch. With only two children, showNext always lands on the other
      // layout.
      viewSwitcher.showNext();
    }

    // The view is a TextView
    final TextView textView = (TextView) viewSwitcher.getCurrentView();

    String text = data.mDisplay;

    // Optionally append the product count
    if (data.mProductCount != null && data.mProductCount != 0) {
      text = String.format(Locale.getDefault(), "%s (%,d)", text, data.mProductCount);
    }

    textView.setText(text, TextView.BufferType.SPANNABLE);

    // Give the product count its own text appearance
    final Spannable spannable = (Spannable) textView.getText();
    // Styles only the count suffix. "Toys" in "Toys (42)" gives span 4..9.
    spannable.setSpan(
        new TextAppearanceSpan(mContext, R.style.TS309 /* Product count style */),
        data.mDisplay.length(), text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  @Override
  protected final Object getItemClickData(Object viewData) {
    // Click listeners receive the item key, not the label.
    return ((Data) viewData).mKey;
  }
}
