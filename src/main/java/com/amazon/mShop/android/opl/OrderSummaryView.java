package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.Subtotal;
import com.amazon.rio.j2me.client.services.mShop.SubtotalSection;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * Displays the order summary.
 * <p>
 * This class is a table that has two columns: one for the names and one for the amounts.
 * Subtotal sections are separated from each other by a separator line; the last section
 * is displayed as the total.
 */
@SuppressLint("ViewConstructor")
public class OrderSummaryView extends TableLayout {
    /**
     * Constructor
     * <p>
     * For details about the parameters, see {@link TableLayout#TableLayout(Context, AttributeSet)}
     */
    public OrderSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Column 0 (names) absorbs spare width and wraps when space is short, so amounts keep
        // their natural width.
        setColumnShrinkable(0, true);
        setColumnStretchable(0, true);
    }

    /**
     * Updates the view according to the given order summary.
     *
     * @param orderSummary Order summary that will replace the old one.
     */
    public final void update(OrderSummary orderSummary) {
        // Clearing first makes each update replace the table. A null summary leaves it empty.
        removeAllViews();
        if (orderSummary != null) {
            List<SubtotalSection> sections = orderSummary.getSubtotalSection();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (int index = 0; index < sections.size(); ++index) {
                // The last section is shown as the total.
                addLineItems(layoutInflater, sections.get(index).getSubtotal(), (index == sections.size() - 1));
            }
        }
    }

    /**
     * Adds a Collection of line items to the order summary.
     * If the collection is null or empty, then this is a no-op.
     * @param layoutInflater Layout inflater to used for new line items
     * @param lineItems Subtotal to add.
     * @param isTotal True if the subtotal is the last one (is represented as total).
     */
    protected void addLineItems(LayoutInflater layoutInflater, List<Subtotal> lineItems, boolean isTotal) {
        if (lineItems != null && lineItems.size() != 0) {
            // A separator goes only between sections that have rows. Null or empty sections add
            // nothing, not even a separator.
            if (getChildCount() > 0) {
                layoutInflater.inflate(R.layout.order_summary_separator, this);
            }
            for (Subtotal lineItem : lineItems) {
                ViewGroup row = getRow(layoutInflater, isTotal);
                TextView nameTextView = (TextView)row.findViewById(R.id.order_summary_row_name);
                nameTextView.setText(lineItem.getName());
                TextView amountTextView = (TextView)row.findViewById(R.id.order_summary_row_amount);
                amountTextView.setText(
                    // Show the rupee sign instead of "Rs."
                    lineItem.getAmount().replace("Rs.", ""+(char)0x20b9));

                addView(row);
            }
        }
    }

    /**
     * Inflates the layout for an order summary row.
     *
     * @param layoutInflater Inflater used to create the row.
     * @param isTotal The result is a row for a total item.
     * @return Returns the inflated row.
     */
    protected static ViewGroup getRow(LayoutInflater layoutInflater, boolean isTotal) {
        // Inflated without a parent, the row is attached later by addView in addLineItems.
        return (ViewGroup)layoutInflater.inflate(
                (isTotal ? R.layout.order_summary_total_row : R.layout.order_summary_standard_row), null);
    }
}
