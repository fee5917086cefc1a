/*
 * Domestic address form for China that uses this app's own layout and opens its own
 * ProvincePickerView. The picker receives this view as its update listener and shares its
 * selection object. Choices made further down the picker chain therefore land in this form's
 * state.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ViewWrapper;

@SuppressLint({"ViewConstructor"})
public final class NewCNDomesticAddressView extends com.amazon.mShop.android.opl.NewCNDomesticAddressView {
    public NewCNDomesticAddressView(PurchaseActivity purchaseActivity, PurchaseController.AddressType addressType) {
        super(purchaseActivity, addressType);
    }

    protected final ViewGroup initView() {
        // Inflated without a parent, so the inflater does not apply layout attributes set on the
        // root element.
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.opl_add_new_cn_domestic_address, null);
    }

    protected final void setOnClickListenerForProvinceCityDistrictButton() {
        this.provinceCityDistrictButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // This view is passed as the listener, so it is told about updates as each pick is
                // made.
                ProvincePickerView provincePickerView = new ProvincePickerView(NewCNDomesticAddressView.this.purchaseActivity, NewCNDomesticAddressView.this, NewCNDomesticAddressView.this.selectedProvinceCityDistrict);
                NewCNDomesticAddressView.this.purchaseActivity.pushView(new ViewWrapper(provincePickerView, NewCNDomesticAddressView.this.purchaseActivity));
            }
        });
    }
}
