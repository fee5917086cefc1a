package com.amazon.mShop.android.youraccount;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.windowshop.R;

import java.util.Vector;

/**
 * A view that shows the loyalty points summary as name/amount rows.
 */
public class AmazonPointsSummaryView extends TableLayout {

  /**
   * Constructs a new AmazonPointsSummaryView
   *
   * @param context
   *            The context this view is running in.
   * @param attributeSet
   *            The list of attributes specified in the XML tag.
   */
  public AmazonPointsSummaryView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
    // Set the first column of this view as shrinkable and stretchable
    this.setColumnShrinkable(0, true);
    // Column 0 holds the name and takes up both spare width and any shortfall, so long names do
    // not push the amount off the row.
    this.setColumnStretchable(0, true);
  }

  /**
   * Updates the summary of loyalty points
   * @param amazonPointsSummary list of Key Value pair
   */
  public final void update(
      final Vector<KeyValuePair> amazonPointsSummary) {
    // Remove all the views in this TableLayout
    super.removeAllViews();

    // Rows from an earlier call were already removed, so a null summary leaves the table empty,
    // and so does an empty one.
    if (amazonPointsSummary != null) {
      final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      final Resources resources = getResources();
      // Rows alternate between these two colors, starting with transparent.
      int rowViewBackgroundColor = resources.getColor(R.color.transparent);
      int nextRowViewBackgroundColor = resources.getColor(R.color.background_gray_light);

      // Add each row.
      for (int summaryIndex = 0; summaryIndex < amazonPointsSummary.size(); summaryIndex++) {
        final KeyValuePair keyValuePair = amazonPointsSummary.get(summaryIndex);
        // Inflated without a parent; addView below attaches it to this table.
        final ViewGroup transactionView = (ViewGroup) layoutInflater.inflate(
            R.layout.amazonpoints_summary_row, null);
        transactionView.setBackgroundColor(rowViewBackgroundColor);

        // Build the current balance summary row.
        final TextView descriptionView = (TextView) transactionView
            .findViewById(R.id.amazonpoints_summary_row_name);
        descriptionView.setText(keyValuePair.getKey());

        final TextView amountView = (TextView) transactionView
            .findViewById(R.id.amazonpoints_summary_row_amount);
        amountView.setText(keyValuePair.getValue());

        super.addView(transactionView);

        // switch color for even and odd rows
        final int tempColor = rowViewBackgroundColor;
        // Swap the colors so the next row gets the other one: row 0 transparent, row 1 light gray,
        // row 2 transparent.
        rowViewBackgroundColor = nextRowViewBackgroundColor;
        nextRowViewBackgroundColor = tempColor;
      }
    }
  }
}
