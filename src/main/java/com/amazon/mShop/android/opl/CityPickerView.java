/*
 * Lists the cities of the province stored in a shared selection object and, on a pick, records the
 * city there and pushes a DistrictPickerView. A new city list is requested from the purchase
 * controller on each attach. It arrives asynchronously through onProvinceCityDistrictReceived, or
 * onError on failure. The selection object is passed on to the district picker and reported
 * through the listener, so the address form sees each change.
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
 * City picker for Chinese address.
 */
@SuppressLint("ViewConstructor")
public class CityPickerView extends PickerView<String> implements TitleProvider, ProvinceCityDistrictSubscriber {
    protected final PurchaseActivity purchaseActivity;

    protected final IProvinceCityDistrictUpdateListener listener;

    protected final NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict;

    public CityPickerView(PurchaseActivity purchaseActivity, IProvinceCityDistrictUpdateListener listener,
            NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict) {
        // Hands PickerView one prompt string id and one matching null value; the items themselves
        // come later through update.
        super(purchaseActivity, new int[] { R.string.opl_new_address_cn_please_select_city },
                new String[] { null });

        this.purchaseActivity = purchaseActivity;
        this.listener = listener;
        this.selectedProvinceCityDistrict = selectedProvinceCityDistrict;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach sends a fresh request, using the province stored in the selection at that
        // moment.
        requestForCity(selectedProvinceCityDistrict.province);
    }

    private void requestForCity(String provinceName) {
        // A null city asks for the province's city list; DistrictPickerView passes a city to get
        // districts instead.
        purchaseActivity.getPurchaseController().getProvinceCityDistrictList(provinceName, null, this,
                purchaseActivity);
    }

    // View displays one city per line
    @Override
    protected CharSequence formatItem(String item) {
        return item;
    }

    // When a city was selected, clear a stale district selection,
    // report the selected city back through the listener
    // and advance to the district picker.
    @Override
    protected void onItemClick(String item, boolean wasAlreadySelected) {
        // If the stored city is "A", tapping "a" counts as the same city and the district is kept,
        // while tapping "B" clears it. On a first pick the city is null, so there is nothing to
        // clear.
        if (selectedProvinceCityDistrict.city != null
                && !item.equalsIgnoreCase(selectedProvinceCityDistrict.city)) {
            // district should be null whenever city changes.
            // Even if user expect to grab back the previous selection.
            selectedProvinceCityDistrict.district = null;
        }

        selectedProvinceCityDistrict.city = item;
        // The listener is told before the district picker is pushed, so the address form already
        // holds the new city while districts load.
        listener.onProvinceCityDistrictUpdated();
        purchaseActivity.pushView(new DistrictPickerView(purchaseActivity, listener, selectedProvinceCityDistrict));
    }

    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_cn_city);
    }

    public void onProvinceCityDistrictReceived(List value) {
        // The list should be chosen from 'city' list.
        update((List<String>) value, selectedProvinceCityDistrict.city, null);
    }

    public void onError(Exception ex, ServiceCall sc) {
        Log.e("Amazon.CityPickerView", ex.toString());
        ex.printStackTrace();

        String errorMessage;
        // Purchase-confirmation calls show the server's own message, or the generic unknown-state
        // text when the exception carries none. Other calls get a message that UIUtils derives
        // from the exception for this activity.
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
