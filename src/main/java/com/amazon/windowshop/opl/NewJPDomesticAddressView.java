/*
 * Overrides the inherited state-button hook so that a tap pushes a JPStatePickerView, wrapped in a
 * ViewWrapper, onto the purchase activity through pushView.
 */
package com.amazon.windowshop.opl;

import android.view.View;

import com.amazon.mShop.android.opl.JPStatePickerView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.ui.ViewWrapper;

public class NewJPDomesticAddressView extends com.amazon.mShop.android.opl.NewJPDomesticAddressView {

    public NewJPDomesticAddressView(final PurchaseActivity purchaseActivity, PurchaseController.AddressType addressType) {
        super(purchaseActivity, addressType);
    }

    @Override
    protected void setOnClickListenerForStateButton() {
        stateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // NewJPDomesticAddressView.this passes the outer address view, not the anonymous
                // listener, together with the currently selected state.
                purchaseActivity.pushView(new ViewWrapper(new JPStatePickerView(purchaseActivity, NewJPDomesticAddressView.this, selectedState),
                        purchaseActivity));
            }
        });
    }

}
