package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.android.opl.NewAddressView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

/**
 * This class is used to obtain a new Address from a custom View
 */
@SuppressLint("ViewConstructor")
public final class WSNewAddressView extends NewAddressView {

    private Button mCancelButton;

    public WSNewAddressView(final PurchaseActivity purchaseActivity, final PurchaseController.AddressType addressType) {
        super(purchaseActivity, addressType);
    }

    @Override
    protected ViewGroup initView() {
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ws_opl_add_new_address, null);
    }

    /**
     * Set up the save and cancel buttons in the NewAddressView.
     */
    @Override
    protected void setUpSaveCancelButton(final ViewGroup content) {
        // Both buttons route to this class's onClick.
        mSaveButton = (Button) content.findViewById(R.id.opl_address_save);
        mSaveButton.setOnClickListener(this);

        mCancelButton = (Button) content.findViewById(R.id.opl_address_cancel);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == mCancelButton) {
            // Cancel leaves the view without saving anything.
            mPurchaseActivity.popView();
        } else {
            TextView firstInvalidTextView = null;

            // Iterate over all EditTexts that are required to have input.
            // For those that do not have any input, display an empty error message.
            for (TextView text : mTextViewsWithEmptyError) {
                if (text.getText().length() == 0) {
                    setEmptyError(text);
                    if (firstInvalidTextView == null) {
                        firstInvalidTextView = text;
                    }
                }
            }

            // If at least one EditText was invalid, focus on the first one.
            if (firstInvalidTextView != null) {
                firstInvalidTextView.requestFocus();
            } else {
                // Reached only when every required field has text.
                final Address address = new Address();
                address.setName(mNameText.getText().toString());
                address.setAddress1(mAddress1Text.getText().toString());
                address.setAddress2(mAddress2Text.getText().toString());
                address.setCity(mCityText.getText().toString());
                address.setState(mStateText.getText().toString());
                address.setZip(mZipText.getText().toString());
                setCountrycodeForAddress(address);
                address.setPhone(mPhoneText.getText().toString());

                // A tap while a service call is running is dropped, not queued, so repeated taps
                // cannot submit the address twice.
                if (!mPurchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    mPurchaseActivity.getPurchaseController().addNewAddress(address, mAddressType, mPurchaseActivity);
                }
            }
        }
    }
}
