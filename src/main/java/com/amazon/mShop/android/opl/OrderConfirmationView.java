/*
 * Shows the outcome of placing the order as a vertical list in a scroll view: a thank-you or
 * problem title, then one line per order number.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * The last step of the checkout: the order was placed (with its order numbers) or it could not be.
 */
@SuppressLint("ViewConstructor")
public class OrderConfirmationView extends ScrollView {

    protected final BaseActivity activity;
    protected final boolean successful;
    protected final List<String> orderIds;

    /**
     * The activity is kept for subclasses along with the outcome and order ids.
     */
    public OrderConfirmationView(final BaseActivity activity, final boolean successful, final List<String> orderIds) {
        super(activity);
        this.activity = activity;
        this.successful = successful;
        this.orderIds = orderIds;
        final LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(activity);
        title.setText(successful ? R.string.opl_confirmation_thank_you_title : R.string.opl_confirmation_order_problem_title);
        content.addView(title);
        // Order numbers appear only on success; a null or empty list shows just the title.
        if (successful && orderIds != null) {
            for (String orderId : orderIds) {
                final TextView number = new TextView(activity);
                number.setText(activity.getString(R.string.opl_order_number_label, orderId));
                content.addView(number);
            }
        }
        addView(content);
    }
}
