/*
 * Builds the JP address form and keeps its save button in step with the fields: each text field
 * gets a FieldTextWatcher whose update() re-checks all fields, and the prefecture comes from a
 * JPStatePickerView pushed on top, which hands its pick back through onStateSelected. Save turns
 * the fields into an Address with country code JP and asks the purchase controller to add it for
 * the address type this form was opened with.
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
import com.amazon.mShop.control.opl.PurchaseController.AddressType;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

/**
 * OPL view of the address entry for a domestic JP address: name, postal code, prefecture (picked from
 * JPStatePickerView), city, address line and phone.
 */
@SuppressLint("ViewConstructor")
public class NewJPDomesticAddressView extends ScrollView implements TitleProvider, View.OnClickListener, OPLView {

    /**
     * Ties one field to the save button: its update() recomputes the button state from every
     * field, not just the watched one.
     */
    final class FieldTextWatcher extends NonZeroLengthTextWatcher {

        public FieldTextWatcher(EditText watched) {
            super(watched);
        }

        @Override
        public final void update() {
            updateSaveButtonEnabled();
        }
    }

    private final EditText nameText;
    private final NonZeroLengthTextWatcher nameTextWatcher;
    private final EditText zipText;
    private final NonZeroLengthTextWatcher zipTextWatcher;
    private final EditText cityText;
    private final NonZeroLengthTextWatcher cityTextWatcher;
    private final EditText addressText;
    private final NonZeroLengthTextWatcher addressTextWatcher;
    private final EditText phoneText;
    private final NonZeroLengthTextWatcher phoneTextWatcher;
    /**
     * Shows the picked prefecture as its text; protected so a subclass can change how the
     * prefecture is chosen.
     */
    protected final Button stateButton;
    /** The prefecture picked so far, or null. */
    protected String selectedState;
    protected final PurchaseActivity purchaseActivity;
    private final AddressType addressType;
    private final Button saveButton;

    public NewJPDomesticAddressView(PurchaseActivity purchaseActivity, AddressType type) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;
        this.addressType = type;

        // Inflated without a parent and added at the end as the ScrollView's single child.
        final ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.opl_add_new_jp_domestic_address, null);

        nameText = (EditText) root.findViewById(R.id.opl_address_name);
        // Each field's max length comes from its rule string resource.
        UIUtils.setMaxLengthFromRule(nameText, R.string.opl_address_name_rule);
        nameTextWatcher = new FieldTextWatcher(nameText);

        zipText = (EditText) root.findViewById(R.id.opl_address_zip);
        UIUtils.setMaxLengthFromRule(zipText, R.string.opl_address_zip_rule);
        zipTextWatcher = new FieldTextWatcher(zipText);

        stateButton = (Button) root.findViewById(R.id.opl_address_state);
        setOnClickListenerForStateButton();

        cityText = (EditText) root.findViewById(R.id.opl_address_city);
        UIUtils.setMaxLengthFromRule(cityText, R.string.opl_address_city_rule);
        cityTextWatcher = new FieldTextWatcher(cityText);

        addressText = (EditText) root.findViewById(R.id.opl_address_line);
        UIUtils.setMaxLengthFromRule(addressText, R.string.opl_address_street_rule);
        addressTextWatcher = new FieldTextWatcher(addressText);

        phoneText = (EditText) root.findViewById(R.id.opl_address_phone);
        UIUtils.setMaxLengthFromRule(phoneText, R.string.opl_address_phone_rule);
        phoneTextWatcher = new FieldTextWatcher(phoneText);

        saveButton = (Button) root.findViewById(R.id.opl_address_save);
        saveButton.setOnClickListener(this);
        // Starts disabled because every field starts empty and no prefecture is picked.
        saveButton.setEnabled(false);

        addView(root);
    }

    /** Sets the click of the prefecture button: it opens the prefecture picker. */
    protected void setOnClickListenerForStateButton() {
        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this view so the picker can report the pick back, and the current
                // prefecture so the picker shows it chosen.
                purchaseActivity.pushView(new JPStatePickerView(purchaseActivity, NewJPDomesticAddressView.this,
                        selectedState));
            }
        });
    }

    /** The prefecture that the picker returned. */
    public void onStateSelected(String state) {
        selectedState = state;
        stateButton.setText(state);
        updateSaveButtonEnabled();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Field texts are taken as typed, without trimming; the state is the picked
            // prefecture, never typed text.
            final Address newAddress = new Address();
            newAddress.setName(nameText.getText().toString());
            newAddress.setZip(zipText.getText().toString());
            newAddress.setState(selectedState);
            newAddress.setCity(cityText.getText().toString());
            newAddress.setAddress1(addressText.getText().toString());
            newAddress.setPhone(phoneText.getText().toString());
            newAddress.setCountryCode("JP");
            // While a purchase call is running a tap does nothing, so a second tap cannot send the
            // same address twice.
            if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                purchaseActivity.getPurchaseController().addNewAddress(newAddress, addressType, purchaseActivity);
            }
        }
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_title);
    }

    /**
     * The form never blocks the flow; the step moves on through the controller's add call instead.
     */
    @Override
    public final boolean onPurchaseUpdated(boolean isActiveScreen) {
        return true;
    }

    /** Save is enabled once every field is filled in and a prefecture is picked. */
    private void updateSaveButtonEnabled() {
        // For example, all five fields filled but no prefecture yet gives false; picking one calls
        // onStateSelected, which re-runs this and enables save.
        saveButton.setEnabled(nameTextWatcher.isWatchedNonZeroLength() && zipTextWatcher.isWatchedNonZeroLength()
                && cityTextWatcher.isWatchedNonZeroLength() && addressTextWatcher.isWatchedNonZeroLength()
                && phoneTextWatcher.isWatchedNonZeroLength() && selectedState != null);
    }
}
