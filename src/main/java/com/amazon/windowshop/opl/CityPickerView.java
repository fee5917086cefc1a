/*
 * Handles a city choice in the province/city/district flow. It updates the shared selection and
 * clears the district when the city actually changes. It then notifies the listener and pushes a
 * district picker onto the purchase activity's view stack.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.opl.DistrictPickerView;
import com.amazon.mShop.android.opl.IProvinceCityDistrictUpdateListener;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.windowshop.ui.ViewWrapper;

@SuppressLint({"ViewConstructor"})
public final class CityPickerView extends com.amazon.mShop.android.opl.CityPickerView {
    public CityPickerView(PurchaseActivity purchaseActivity, IProvinceCityDistrictUpdateListener listener, com.amazon.mShop.android.opl.NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict) {
        super(purchaseActivity, listener, selectedProvinceCityDistrict);
    }

    protected final void onItemClick(String newCity, boolean selected) {
        // Picking a different city invalidates the previously chosen district.
        if (!(this.selectedProvinceCityDistrict.city == null || newCity.equalsIgnoreCase(this.selectedProvinceCityDistrict.city))) {
            this.selectedProvinceCityDistrict.district = null;
        }
        this.selectedProvinceCityDistrict.city = newCity;
        this.listener.onProvinceCityDistrictUpdated();
        // The same selection object is handed on, so the district picker edits the state this view
        // just updated.
        DistrictPickerView districtPickerView = new DistrictPickerView(this.purchaseActivity, this.listener, this.selectedProvinceCityDistrict);
        this.purchaseActivity.pushView(new ViewWrapper(districtPickerView, this.purchaseActivity));
    }
}
