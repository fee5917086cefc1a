/*
 * Lists provinces for the NewCNDomesticAddressView address flow and starts the province, city and
 * district chain. When attached to a window, it requests the province list from the purchase
 * controller, which calls back onProvinceCityDistrictReceived to fill the list or onError to show
 * an alert. Picking a province writes it into the shared SelectedProvinceCityDistrict, notifies
 * the listener, and pushes a CityPickerView that gets the same shared selection and listener.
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

@SuppressLint("ViewConstructor")
public class ProvincePickerView extends PickerView implements TitleProvider, ProvinceCityDistrictSubscriber {
    protected final PurchaseActivity purchaseActivity;
    protected final IProvinceCityDistrictUpdateListener listener;
    protected final NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict;

    @Override
    protected final CharSequence formatItem(final Object item) {
        return (String) item;
    }

    @Override
    protected void onItemClick(final Object item, boolean forceUi) {
        onItemClick((String) item, forceUi);
    }

    public ProvincePickerView(final PurchaseActivity purchaseActivity,
            IProvinceCityDistrictUpdateListener listener,
            NewCNDomesticAddressView.SelectedProvinceCityDistrict selectedProvinceCityDistrict) {
        // Sets one header with no preset value; the list stays empty until the province request
        // returns.
        super(purchaseActivity,
                new int[] {R.string.opl_new_address_cn_please_select_province},
                new String[] {null});

        this.purchaseActivity = purchaseActivity;
        this.listener = listener;
        this.selectedProvinceCityDistrict = selectedProvinceCityDistrict;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so coming back to this view fetches the list again.
        this.purchaseActivity.getPurchaseController().getProvinceCityDistrictList(null, null, this,
                purchaseActivity);
    }

    protected void onItemClick(final String province, boolean forceUi) {
        // Choosing a province different from the stored one, ignoring case, clears the city and
        // district chosen for the old province. Re-picking the same province, or making a first
        // pick, keeps them.
        if (selectedProvinceCityDistrict.province != null &&
                !province.equalsIgnoreCase(selectedProvinceCityDistrict.province)) {
            selectedProvinceCityDistrict.city = null;
            selectedProvinceCityDistrict.district = null;
        }

        selectedProvinceCityDistrict.province = province;
        listener.onProvinceCityDistrictUpdated();

        purchaseActivity.pushView(new CityPickerView(purchaseActivity,listener,selectedProvinceCityDistrict));

    }

    public String getTitle() {
        return this.getContext().getResources().getString(R.string.opl_new_address_cn_province);
    }

    @SuppressWarnings("unchecked")
    public final void onProvinceCityDistrictReceived(final List provinceList) {
        // The stored province is passed to update as the selected value when the list arrives.
        update(provinceList, selectedProvinceCityDistrict.province, null);
    }

    public void onError(final Exception exception, final ServiceCall serviceCall) {
        final String TAG = "Amazon.ProvincePickerView";
        Log.e(TAG, exception.toString());
        {
            exception.printStackTrace();

            String message = null;

            // During a purchase-confirmation call, the server's own message is preferred, with a
            // generic unknown-state string as the fallback. Otherwise the message is derived from
            // the exception.
            if (this.purchaseActivity.getPurchaseController().purchaseConfirmationServiceCall) {
                message = UIUtils.getServerMessageForException(exception);
                if (message == null) {
                    message = this.getResources().getString(R.string.opl_order_status_error_state_unknown);
                }

            } else {
                message = UIUtils.getMessageForException(purchaseActivity, exception);
            }
            UIUtils.alert(purchaseActivity, message, purchaseActivity);

        }
    }
}
