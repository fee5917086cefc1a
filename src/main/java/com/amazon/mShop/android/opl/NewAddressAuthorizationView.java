/*
 * A one-button screen in the purchase flow shows the new address authorization layout, and
 * pressing continue asks the activity for the next step. It reacts to no purchase updates.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.windowshop.R;

/**
 * A Simple view for authorizing showing the new address book warning
 *
 */
@SuppressLint("ViewConstructor")
public final class NewAddressAuthorizationView extends ScrollView implements View.OnClickListener, TitleProvider, OPLView {
    private final PurchaseActivity purchaseActivity;

    public NewAddressAuthorizationView(final PurchaseActivity purchaseActivity) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;

        final LayoutInflater factory = LayoutInflater.from(getContext());
        // Inflating with a null parent ignores the root element's layout parameters; the view is
        // attached afterwards with addView.
        final ViewGroup startPageView = (ViewGroup) factory.inflate(R.layout.opl_new_address_authorization, null);
        final Button continueButton = (Button) startPageView.findViewById(R.id.opl_authorization_continue_button);
        continueButton.setOnClickListener(this);

        addView(startPageView);
    }

    /**
     * Only the continue button uses this listener, so any click advances the flow without checking
     * for a running service call.
     */
    public final void onClick(View clickee) {
        purchaseActivity.goToNextStep(this);
    }

    public final String getTitle() {
        return getContext().getString(R.string.opl_new_payment_authorization_title);
    }

    public final boolean onPurchaseUpdated(final boolean inTransition) {
        return true;
    }
}
