/*
 * Wires the two buttons of the new-address source screen. The domestic button opens a Chinese or
 * Japanese domestic address form, chosen by a default country code resource. The international
 * button opens WSNewAddressView. Each form is wrapped in a ViewWrapper, pushed onto the purchase
 * activity and given the same address type.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.view.View;

import com.amazon.mShop.android.opl.NewJPDomesticAddressView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ViewWrapper;

@SuppressLint({"ViewConstructor"})
public final class NewAddressSourceView extends com.amazon.mShop.android.opl.NewAddressSourceView {
    public NewAddressSourceView(PurchaseActivity purchaseActivity, PurchaseController.AddressType addressType) {
        super(purchaseActivity, addressType);
    }

    protected final void setOnClickListener(final PurchaseController.AddressType addressType) {
        this.domesticAddressButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // The code is read from resources on each tap, so it can differ between resource
                // configurations.
                String defaultCountryCode = NewAddressSourceView.this.getContext().getResources().getString(R.string.opl_new_address_default_country_code);
                // Matching ignores case; any code other than CN or JP makes the domestic button do
                // nothing.
                if (defaultCountryCode.equalsIgnoreCase("CN")) {
                    NewAddressSourceView.this.purchaseActivity.pushView(new ViewWrapper(new NewCNDomesticAddressView(NewAddressSourceView.this.purchaseActivity, addressType), NewAddressSourceView.this.purchaseActivity));
                } else if (defaultCountryCode.equalsIgnoreCase("JP")) {
                    NewAddressSourceView.this.purchaseActivity.pushView(new ViewWrapper(new NewJPDomesticAddressView(NewAddressSourceView.this.purchaseActivity, addressType), NewAddressSourceView.this.purchaseActivity));
                }
            }
        });
        this.internationalAddressButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                NewAddressSourceView.this.purchaseActivity.pushView(new ViewWrapper(new WSNewAddressView(NewAddressSourceView.this.purchaseActivity, addressType), NewAddressSourceView.this.purchaseActivity));
            }
        });
    }
}
