package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

import java.util.Locale;

/**
 * An adapter for department breadcrumb items that appear in the {@link RefinementMenu}
 */
public class DepartmentBreadcrumbListAdapter extends BasicListAdapter {
  /** Registration object used by {@link CompoundAdapter}. */
  public static final AdapterRegistration REGISTRATION =
      new AdapterRegistration(DepartmentBreadcrumbListAdapter.class, 1);

  private final LayoutInflater mInflater;

  private Drawable mBackgroundDrawable;

  /**
   * Shown by default. DepartmentFilterAdapter turns this off for its breadcrumbs.
   */
  private boolean mShowProductCounts = true;

  /**
   * Stores the data of each department breadcrumb item shown in the {@link RefinementMenu}
   */
  private final class Data {
    /** Item label */
    final String mDisplay;

    /** Item key */
    final Object mKey;

    /** Item product count */
    final Integer mProductCount;

    /** Is this item "active" ? */
    boolean mActive = false;

    public Data(String display, Object itemKey, Integer productCount) {
      mDisplay = display;
      mKey = itemKey;
      mProductCount = productCount;
    }
  }

  /**
   * Constructs a DepartmentBreadcrumbListAdapter
   */
  public DepartmentBreadcrumbListAdapter(Context context) {
    super(context);

    mInflater = LayoutInflater.from(context);
  }

  /** Sets a drawable to use as the background */
  public final void setBackgroundDrawable(Drawable drawable) {
    mBackgroundDrawable = drawable;
    notifyDataSetChanged();
  }

  /** Shows or hides the product counts. Default is shown. */
  public final void setShowProductCounts(boolean showProductCounts) {
    mShowProductCounts = showProductCounts;
  }

  /**
   * Adds a breadcrumb.
   *
   * @param display Breadcrumb label
   * @param key Breadcrumb key
   * @param productCount Breadcrumb product count
   */
  public final void addItem(String display, Object key, Integer productCount) {
    // Keeps the rule that only the last breadcrumb is active.
    if (mItems.size() > 0) {
      // Deactivate the last department in the list
      ((Data) mItems.get(mItems.size() - 1).mData).mActive = false;
    }

    Data data = new Data(display, key, productCount);
    data.mActive = true; // Add the new department as active

    addItem(data);
  }

  /**
   * Returns the "active" department item
   */
  public final Object getActiveDepartment() {
    // Returns the last item since it's the only one that is considered "active"
    return getItemCount() > 0 ? ((Data) getItemData(getItemCount() - 1)).mKey : null;
  }

  @Override
  protected final View createView(ViewGroup parent) {
    View view = mInflater.inflate(R.layout.refinement_menu_department_breadcrumb,
        parent, false /* attachToRoot */);

    if (mBackgroundDrawable != null) {
      // Each view gets its own drawable instance so the views don't share drawable state.
      ViewUtil.setBackgroundAndKeepPadding(view, mBackgroundDrawable.getConstantState().newDrawable());
    }

    return view;
  }

  @Override
  protected final void updateView(View view, Object viewData) {
    final Data data = (Data) viewData;

    // The view is a TextView
    final TextView textView = (TextView) view;

    // Apply the right color for "active" or inactive departments
    if (data.mActive) {
      textView.setTextColor(mContext.getResources().getColor(
          R.color.refinement_menu_department_breadcrumb_active_text_color));

      // Don't allow the active department to be clicked
      textView.setEnabled(false);
    } else {
      textView.setTextColor(mContext.getResources().getColor(
          R.color.refinement_menu_department_breadcrumb_text_color));

      // Non-active departments can be clicked
      textView.setEnabled(true);
    }

    String text = data.mDisplay;

    // Optionally append the product count
    if (mShowProductCounts && data.mProductCount != null && data.mProductCount != 0) {
      text = String.format(Locale.getDefault(), "%s (%,d)", text, data.mProductCount);
    }

    textView.setText(text, TextView.BufferType.SPANNABLE);

    // Give the product count its own text appearance
    final Spannable spannable = (Spannable) textView.getText();
    // The span covers only the appended count: "Books" (5 chars) in "Books (1,234)" (13 chars)
    // gives 5..13. With no count the span is empty.
    spannable.setSpan(
        new TextAppearanceSpan(mContext,
            data.mActive
            ? R.style.TS308  // Product count style on the active department
            : R.style.TS307  // Product count style on other departments
        ),
        data.mDisplay.length(), text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  @Override
  protected final Object getItemClickData(Object viewData) {
    // Click listeners receive the breadcrumb key, not the label.
    return ((Data) viewData).mKey;
  }
}
