/*
 * Records the province choice in the shared province/city/district selection, notifies the
 * listener, then pushes a CityPickerView. The city picker gets the same selection object and
 * listener, so later steps keep building on one selection.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.opl.IProvinceCityDistrictUpdateListener;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.windowshop.ui.ViewWrapper;

/**
 * WS implementation of a view for selecting a Province.
 */
@SuppressLint("ViewConstructor")
public final class ProvincePickerView extends com.amazon.mShop.android.opl.ProvincePickerView {
    public ProvincePickerView(final PurchaseActivity purchaseActivity
                              , final IProvinceCityDistrictUpdateListener listener
                              , final com.amazon.mShop.android.opl.NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict) {
        super(purchaseActivity, listener, selectedProvinceCityDistrict);
    }

    @Override
    protected void onItemClick(final String item, final boolean hasPreviouslyBeenSelected) {
        // Choosing a different province clears city and district, because they belonged to the old
        // one. The match ignores case, so "Beijing" then "beijing" keeps them and "Beijing" then
        // "Shanghai" clears them. A first pick, with province still null, clears nothing.
        if (selectedProvinceCityDistrict.province != null && !item.equalsIgnoreCase(selectedProvinceCityDistrict.province)) {
            selectedProvinceCityDistrict.city = null;
            selectedProvinceCityDistrict.district = null;
        }
        selectedProvinceCityDistrict.province = item;
        listener.onProvinceCityDistrictUpdated();

        purchaseActivity.pushView(new ViewWrapper(new CityPickerView(purchaseActivity, listener, selectedProvinceCityDistrict), purchaseActivity));
    }
}
