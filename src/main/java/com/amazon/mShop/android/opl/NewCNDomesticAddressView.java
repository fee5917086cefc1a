/*
 * Builds the form for a new address inside China: name, one street line, zip and phone, plus a
 * button that opens a province, city and district picker. The picker is given this view and the
 * selectedProvinceCityDistrict holder, and onProvinceCityDistrictUpdated reads that holder back to
 * relabel the button and refresh Save. Save is enabled only when all four fields have text and all
 * three region parts are set. For that reason onClick submits without further checks, with the
 * country code fixed to CN.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.account.NonZeroLengthTextWatcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PurchaseController.AddressType;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

/**
 * OPL view of the address entry and creation UI for domestic CN address.
 * It includes editboxes for Consignee, Tel#, Address, Zip; 
 * and also provide a button of Province/City/District for user selection. 
 */
@SuppressLint("ViewConstructor")
public class NewCNDomesticAddressView extends ScrollView implements TitleProvider, View.OnClickListener,
        IProvinceCityDistrictUpdateListener, OPLView {

   /**
    * Mutable holder for the picked region; a null part means it has not been chosen yet.
    */
   public final class SelectedProvinceCityDistrict {
        public String province;
        public String city;
        public String district;
    }
    
    /**
     * Each field's watcher rechecks the whole form through updateLoginButtonEnabled, not just its
     * own field.
     */
    final class MyTextWatcher extends NonZeroLengthTextWatcher {

        public MyTextWatcher(EditText watched) {
            super(watched);
        }

        @Override
        public final void update() {
            updateLoginButtonEnabled();
        };
    }
    private final EditText nameText;
    NonZeroLengthTextWatcher nameTextWatcher;
    private final EditText addressText;
    NonZeroLengthTextWatcher addressTextWatcher;
    protected final Button provinceCityDistrictButton;
    /**
     * This one instance is handed to every picker pushed from this view, and it is also what the
     * save and enable logic read.
     */
    protected final SelectedProvinceCityDistrict selectedProvinceCityDistrict = new SelectedProvinceCityDistrict();
    private final EditText zipText;
    NonZeroLengthTextWatcher zipTextWatcher;
    private final EditText phoneText;
    NonZeroLengthTextWatcher phoneTextWatcher;
    protected final PurchaseActivity purchaseActivity;
    private final AddressType addressType;
    private final Button saveButton;

    public NewCNDomesticAddressView(PurchaseActivity purchaseActivity, AddressType type) {
        super(purchaseActivity);

        this.purchaseActivity = purchaseActivity;
        this.addressType = type;

        ViewGroup root = initView();

        nameText = (EditText) root.findViewById(R.id.opl_address_name);
        UIUtils.setMaxLengthFromRule(nameText, R.string.opl_address_name_rule);
        nameTextWatcher = new MyTextWatcher(nameText);

        addressText = (EditText) root.findViewById(R.id.opl_address_line);
        UIUtils.setMaxLengthFromRule(addressText, R.string.opl_address_street_rule);
        addressTextWatcher = new MyTextWatcher(addressText);

        provinceCityDistrictButton = (Button) root.findViewById(R.id.opl_address_province_city_district);
        setOnClickListenerForProvinceCityDistrictButton();
        zipText = (EditText) root.findViewById(R.id.opl_address_zip);
        UIUtils.setMaxLengthFromRule(zipText, R.string.opl_address_zip_rule);
        zipTextWatcher = new MyTextWatcher(zipText);

        phoneText = (EditText) root.findViewById(R.id.opl_address_phone);
        UIUtils.setMaxLengthFromRule(phoneText, R.string.opl_address_phone_rule);
        phoneTextWatcher = new MyTextWatcher(phoneText);
        saveButton = (Button) root.findViewById(R.id.opl_address_save);
        saveButton.setOnClickListener(this);
        // Starts disabled; only updateLoginButtonEnabled turns it on.
        saveButton.setEnabled(false);

        addView(root);
    }

    /**
     * Creates the given ViewGroup as the root view of this element.
     */
    protected ViewGroup initView() {
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.opl_add_new_cn_domestic_address, null);
    }

    /**
     * set the onClick call back for provinceCityDistrictButton
     */
    protected void setOnClickListenerForProvinceCityDistrictButton() {
        provinceCityDistrictButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap pushes a new picker, giving it this view as its update listener and the
                // current selection holder.
                purchaseActivity.pushView(new ProvincePickerView(purchaseActivity, NewCNDomesticAddressView.this,
                        selectedProvinceCityDistrict));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            Address newAddress = new Address();
            newAddress.setName(nameText.getText().toString());
            newAddress.setAddress1(addressText.getText().toString());
            // The province goes into the address's state field and the district into its county
            // field.
            newAddress.setState(selectedProvinceCityDistrict.province);
            newAddress.setCity(selectedProvinceCityDistrict.city);
            newAddress.setCounty(selectedProvinceCityDistrict.district);
            newAddress.setZip(zipText.getText().toString());
            newAddress.setPhone(phoneText.getText().toString());
            newAddress.setCountryCode("CN");
            // Check if user has already requested addAddress and the
            // service call has not returned yet
            if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                // A tap made while a service call is running is ignored, so the same address is
                // not added twice.
                purchaseActivity.getPurchaseController().addNewAddress(newAddress, addressType, purchaseActivity);
            }
        }

    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_title);
    }

    @Override
    public final boolean onPurchaseUpdated(boolean isActiveScreen) {
        // Always returns true and never shows a service error, unlike the general address view.
        return true;
    }

    @Override
    public final void onProvinceCityDistrictUpdated() {
        // Each part not yet chosen falls back to its placeholder string. Example: with only
        // province P chosen, the label is P, then the city placeholder, then the district
        // placeholder, separated by slashes.
        String province = selectedProvinceCityDistrict.province == null ? getContext().getResources().getString(
                R.string.opl_new_address_cn_province) : selectedProvinceCityDistrict.province;
        String city = selectedProvinceCityDistrict.city == null ? getContext().getResources().getString(
                R.string.opl_new_address_cn_city) : selectedProvinceCityDistrict.city;
        String district = selectedProvinceCityDistrict.district == null ? getContext().getResources().getString(
                R.string.opl_new_address_cn_district) : selectedProvinceCityDistrict.district;

        // Format the provinceCityDistrictButton text with
        // province/city/district
        provinceCityDistrictButton.setText(province + "/" + city + "/" + district);
        // A new selection may complete the form, so Save is re-evaluated here as well as on text
        // changes.
        updateLoginButtonEnabled();
    }

    /**
     * Enable the save button if all text fields are filled in and a province, city and district are selected
     */
    private void updateLoginButtonEnabled() {
        // All seven conditions must hold. For example, with every field filled but the district
        // still null, Save stays disabled.
        boolean enable = nameTextWatcher.isWatchedNonZeroLength() && addressTextWatcher.isWatchedNonZeroLength()
                && zipTextWatcher.isWatchedNonZeroLength() && phoneTextWatcher.isWatchedNonZeroLength()
                && selectedProvinceCityDistrict.province != null && selectedProvinceCityDistrict.city != null
                && selectedProvinceCityDistrict.district != null;

        saveButton.setEnabled(enable);
    }
}
