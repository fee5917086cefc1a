/*
 * Lists the districts of the province and city held in the shared selection object. On a pick it
 * stores the district, notifies the listener and pops back out of the picker stack. The list is
 * requested from the purchase controller on each attach and returns through the
 * ProvinceCityDistrictSubscriber callbacks. Failures are shown in an alert, with the message
 * chosen as in CityPickerView.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.util.Log;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.ProvinceCityDistrictSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * District picker for Chinese address.
 */
@SuppressLint("ViewConstructor")
public class DistrictPickerView extends PickerView<String> implements TitleProvider, ProvinceCityDistrictSubscriber {
    private final PurchaseActivity purchaseActivity;

    private final IProvinceCityDistrictUpdateListener listener;

    private final NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict;

    public DistrictPickerView(PurchaseActivity purchaseActivity, IProvinceCityDistrictUpdateListener listener,
            NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict) {
        super(purchaseActivity, new int[] { R.string.opl_new_address_cn_please_select_district },
                new String[] { null });

        this.purchaseActivity = purchaseActivity;
        this.listener = listener;
        this.selectedProvinceCityDistrict = selectedProvinceCityDistrict;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both province and city are sent, so the reply is the district list for that city; each
        // attach sends a new request.
        requestForCity(selectedProvinceCityDistrict.province, selectedProvinceCityDistrict.city);
    }

    private void requestForCity(String provinceName, String cityName) {
        purchaseActivity.getPurchaseController().getProvinceCityDistrictList(provinceName, cityName, this,
                purchaseActivity);
    }

    // View displays one district per line
    @Override
    protected CharSequence formatItem(String item) {
        return item;
    }

    // The district selection was done, so we pop the whole address building view.
    @Override
    protected void onItemClick(String item, boolean wasAlreadySelected) {
        // No lower level exists to clear, so the pick is stored directly and the listener is told
        // before leaving.
        selectedProvinceCityDistrict.district = item;
        listener.onProvinceCityDistrictUpdated();
        // Three pops remove this picker, the CityPickerView that pushed it, and one more view
        // pushed before that. The count must match the number of views pushed to get here, or the
        // wrong screen is left showing.
        purchaseActivity.popView();
        purchaseActivity.popView();
        purchaseActivity.popView();
    }

    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_cn_district);
    }

    public void onProvinceCityDistrictReceived(List value) {
        // The list should be chosen from 'district' list.
        update((List<String>) value, selectedProvinceCityDistrict.district, null);
    }

    public void onError(Exception ex, ServiceCall sc) {
        Log.e("Amazon.DistrictPickerView", ex.toString());
        ex.printStackTrace();
        
        String errorMessage;
        // Confirmation calls prefer the server message and fall back to the unknown-state text;
        // other calls use the UIUtils message for the exception.
        if (purchaseActivity.getPurchaseController().isPurchaseConfirmationServiceCall()) {
            errorMessage = UIUtils.getServerMessageForException(ex);
            if (errorMessage == null) {
                errorMessage = getResources().getString(R.string.opl_order_status_error_state_unknown);
            }
        }
        else {
            errorMessage = UIUtils.getMessageForException(purchaseActivity, ex);
        }
        UIUtils.alert(purchaseActivity, errorMessage, purchaseActivity);
    }
}
