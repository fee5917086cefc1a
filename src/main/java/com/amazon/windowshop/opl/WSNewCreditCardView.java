/*
 * Credit-card entry view that inflates its own layout and registers itself as listener for the
 * save and cancel buttons. Cancel pops this view off the purchase activity's stack; any other
 * click goes to the base class handler.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.mShop.android.opl.NewCreditCardView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.windowshop.R;

/**
 * View for adding a new credit card, with save and cancel buttons.
 */
@SuppressLint("ViewConstructor")
public final class WSNewCreditCardView extends NewCreditCardView {

    private Button mCancelButton;

    public WSNewCreditCardView(final PurchaseActivity purchaseActivity, final PaymentType type) {
        super(purchaseActivity, type);
    }

    @Override
    protected ViewGroup initView(final LayoutInflater layoutInflater) {
        return (ViewGroup) layoutInflater.inflate(R.layout.ws_opl_add_new_credit_card, null);
    }

    /**
     * Both buttons share this view as listener, so onClick tells them apart by identity.
     */
    @Override
    protected void setupSaveCancelButton(final ViewGroup content) {
        mSaveButton = (Button) content.findViewById(R.id.opl_credit_card_save);
        mSaveButton.setOnClickListener(this);

        mCancelButton = (Button) content.findViewById(R.id.opl_credit_card_cancel);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Compares references, not ids: only the exact mCancelButton instance pops the view, and
        // save and every other click go to super.onClick.
        if (view == mCancelButton) {
            mPurchaseActivity.popView();
        } else {
            super.onClick(view);
        }
    }
}
