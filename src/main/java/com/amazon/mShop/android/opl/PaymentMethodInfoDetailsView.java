/*
 * Shows the header, header details and instructions of one PaymentMethodInfo, titled with its
 * name. Each text is shown only when non-empty and is otherwise set to GONE, so a missing section
 * takes no space. The continue button pops two views from the activity's stack, closing this
 * screen and the view below it.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethodInfo;
import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public final class PaymentMethodInfoDetailsView extends ScrollView implements TitleProvider,
        OPLView {

    private final PurchaseActivity purchaseActivity;
    private final PaymentMethodInfo info;

    public PaymentMethodInfoDetailsView(final PurchaseActivity purchaseActivity,
            final PaymentMethodInfo info) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;
        this.info = info;

        final LayoutInflater inflater = LayoutInflater.from(this.getContext());

        final View paymentMethodInfoDetailsView = inflater.inflate(
                R.layout.opl_single_payment_method_info_details_view, null);

        final TextView header = (TextView) paymentMethodInfoDetailsView
                .findViewById(R.id.opl_payment_method_info_header);
        // The same show-or-hide rule applies to all three texts, and TextUtils.isEmpty treats null
        // as empty.
        final String headerText = info.getHeader();
        if (!TextUtils.isEmpty(headerText)) {
            header.setText(headerText);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        final TextView details = (TextView) paymentMethodInfoDetailsView
                .findViewById(R.id.opl_payment_method_info_details);
        final String detailsText = info.getHeaderDetails();
        if (!TextUtils.isEmpty(detailsText)) {
            details.setText(detailsText);
            details.setVisibility(View.VISIBLE);
        } else {
            details.setVisibility(View.GONE);
        }

        final TextView instructions = (TextView) paymentMethodInfoDetailsView
                .findViewById(R.id.opl_payment_method_info_instructions);
        final String instructionsText = info.getInstructions();
        if (!TextUtils.isEmpty(instructionsText)) {
            instructions.setText(instructionsText);
            instructions.setVisibility(View.VISIBLE);
        } else {
            instructions.setVisibility(View.GONE);
        }

        final Button submitPlaceOrderButton = (Button) paymentMethodInfoDetailsView
                .findViewById(R.id.opl_continue);
        submitPlaceOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The first pop removes this view and the second removes the view beneath it, so
                // the user returns two levels up the stack.
                PaymentMethodInfoDetailsView.this.purchaseActivity.popView();
                PaymentMethodInfoDetailsView.this.purchaseActivity.popView();
            }
        });

        this.addView(paymentMethodInfoDetailsView);
    }

    public String getTitle() {
        return this.info.getName();
    }

    /**
     * Returns false in both the visible and hidden cases and changes nothing, since the content is
     * fixed from the info passed at construction.
     */
    @Override
    public final boolean onPurchaseUpdated(final boolean visible) {
        return false;
    }
}
