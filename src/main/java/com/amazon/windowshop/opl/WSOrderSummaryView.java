/*
 * Lays out order summary line items as name and amount rows. It adds a separator between groups
 * and shades alternate rows that are not totals.
 */
package com.amazon.windowshop.opl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.android.opl.OrderSummaryView;
import com.amazon.rio.j2me.client.services.mShop.Subtotal;
import com.amazon.windowshop.R;

import java.util.List;

public class WSOrderSummaryView extends OrderSummaryView
{

    public WSOrderSummaryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void addLineItems(final LayoutInflater inflater, final List<Subtotal> lineItems, final boolean total)
    {
        // A null or empty list adds nothing, not even a separator.
        if ((lineItems != null) && (lineItems.size() != 0))
        {
            if (getChildCount() > 0)
            {
                inflater.inflate(R.layout.order_summary_separator, this);
            }

            for (final Subtotal lineItem : lineItems)
            {
                final ViewGroup row = getRow(inflater, total);

                final TextView nameTextView = (TextView) row.findViewById(R.id.order_summary_row_name);
                nameTextView.setText(lineItem.getName());

                final TextView amountTextView = (TextView) row.findViewById(R.id.order_summary_row_amount);
                amountTextView.setText(lineItem.getAmount());

                // Shading depends on the child count before the row is added, so earlier rows and
                // separators count. With one child already present, the new row turns gray; total
                // rows are never shaded.
                if (getChildCount() % 2 == 1 && !total)
                {
                    row.setBackgroundResource(R.color.background_gray_light);
                }

                addView(row);
            }


        }
    }
}
