package com.amazon.windowshop.grid.refinement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;

/**
 * The refinement menu summary
 */
public class RefinementMenuSummary extends RelativeLayout {

  /** The view mode */
  public enum Mode {
    /**
     * NORMAL shows the title, the result count and mSubtitle. RECOMMENDATIONS shows the title and
     * a recommendation count and ignores mSubtitle. COUNT_ONLY shows only the count, as the title.
     */
    NORMAL,
    COUNT_ONLY,
    RECOMMENDATIONS
  }

  /** Current mode */
  private Mode mMode = Mode.NORMAL;

  /** The item count */
  private int mItemCount;

  /** Toolbar title */
  private String mTitle;

  /** Toolbar subtitle */
  private String mSubtitle;

  /** The title view */
  private final TextView mTitleControl;

  /** The subtitle view */
  private final TextView mSubtitleControl;

  /** Is this control visible */
  public boolean mVisible = true;

  /** Is the arrow visible */
  public boolean mArrowVisible = false;

  /**
   * Constructs RefinementMenuSummary
   */
  public RefinementMenuSummary(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The inflated layout must contain the title and subtitle ids looked up below.
    LayoutInflater.from(context).inflate(R.layout.grid_refinements_menu, this);

    mTitleControl = (TextView) findViewById(R.id.refinement_menu_title);
    mSubtitleControl = (TextView) findViewById(R.id.refinement_menu_subtitle);
  }

  /**
   * Set current mode
   */
  public void setMode(Mode mode) {
    mMode = mode;
    refresh();
  }

  /**
   * @param title The text shown in the title view
   * @param subtitle The text shown in the subtitle view
   */
  public final void updateTitle(String title, String subtitle) {
    mTitle = title;
    mSubtitle = subtitle;
    refresh();
  }

  /**
   * Changes the item count in the subtitle view and refreshes.
   *
   * @param itemCount The item count
   */
  public void setItemCount(int itemCount) {
    mItemCount = itemCount;
    refresh();
  }

  /**
   * Shows the appropriate info based on the mode
   */
  private void refresh() {
    // Empty defaults make a view hide when its mode sets no text.
    String subtitle = "";
    String title = "";

    switch (mMode) {
      case NORMAL:
        title = mTitle;
        subtitle = String.format(getResources().getQuantityString(R.plurals.refinement_menu_summary_x_results,
            mItemCount), mItemCount);
        // Appended after a comma, e.g. "12 results, Shoes".
        if (!TextUtils.isEmpty(mSubtitle)) {
          subtitle += ", " + mSubtitle;
        }
        break;
      case RECOMMENDATIONS:
        title = mTitle;
        subtitle = String.format(getResources().getQuantityString(
            R.plurals.refinement_menu_summary_x_recommendations, mItemCount), mItemCount);
        break;
      case COUNT_ONLY:
        // A zero count leaves the title empty, so the summary shows nothing.
        if (mItemCount > 0) {
          title = String.format(getResources().getQuantityString(
              R.plurals.search_results_count, mItemCount), mItemCount);
        }
        break;
      default:
        break;
    }

    mTitleControl.setText(title);
    mSubtitleControl.setText(subtitle);

    // If the title is empty, we should hide it.  Hide the subtitle similarly.
    mTitleControl.setVisibility(
        TextUtils.isEmpty(mTitleControl.getText().toString()) || !mVisible ? GONE : VISIBLE);
    mSubtitleControl.setVisibility(
        TextUtils.isEmpty(mSubtitleControl.getText().toString()) || !mVisible ? GONE : VISIBLE);

    // The arrow is redrawn only if it was already on. Both views are cleared first so it never
    // appears twice. If the control is hidden, mArrowVisible drops to false and show() does not
    // restore the arrow.
    if (mArrowVisible) {
      mArrowVisible = false;

      mTitleControl.setCompoundDrawablePadding(0);
      mTitleControl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      mSubtitleControl.setCompoundDrawablePadding(0);
      mSubtitleControl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

      if (mVisible) {
        mArrowVisible = true;

        TextView textView = null;
        // The arrow goes on the subtitle when it is visible. Otherwise it goes on the title, even
        // if the title is hidden.
        if (mSubtitleControl.getVisibility() == VISIBLE) {
          textView = mSubtitleControl;
        } else {
          textView = mTitleControl;
        }

        int padding =
            getResources().getDimensionPixelSize(R.dimen.secondary_nav_button_compound_drawable_spacing);
        Drawable d = getResources().getDrawable(R.drawable.grid_refinement_expand);

        textView.setCompoundDrawablePadding(padding);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
      }
    }
  }

  /** Shows this control */
  public final void show() {
    // Skips the refresh when the state is unchanged.
    if (!mVisible) {
      mVisible = true;
      refresh();
    }
  }

  /** Hides this control */
  public final void hide() {
    if (mVisible) {
      mVisible = false;
      refresh();
    }
  }
}
