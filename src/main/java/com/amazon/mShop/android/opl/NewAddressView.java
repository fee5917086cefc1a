/*
 * Builds a scrollable form for entering a new shipping or billing address and submits it through
 * the purchase controller. The constructor inflates the layout and caps each field's length from a
 * rule string. It registers name, first street line, city and phone as required fields, keeping
 * each one's error message resource id in the view tag. This view's shared TextWatcher and focus
 * listener clear a field's error when it is edited and set the error when the field is left empty.
 * The per-field watchers enable Save once any field has text, and Save re-checks the required
 * fields before building an Address, with the country code taken from the spinner, and passing it
 * to the controller.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.account.NonZeroLengthTextWatcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.control.opl.PurchaseController.AddressType;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * OPL view of the address entry and creation UI.
 */
@SuppressLint("ViewConstructor")
public class NewAddressView extends ScrollView implements TextWatcher, View.OnFocusChangeListener, TitleProvider,
        OPLView, android.view.View.OnClickListener {

    /**
     * Required fields in constructor order, filled only by handleEmptyError (four times). The save
     * check walks this list, so the first empty field in this order is the one that gets focus.
     */
    protected final ArrayList<TextView> mTextViewsWithEmptyError = new ArrayList<TextView>(4);
    protected final TextView mErrorText;
    protected final EditText mNameText;
    private NonZeroLengthTextWatcher mNameTextWatcher;
    protected final EditText mAddress1Text;
    private NonZeroLengthTextWatcher mAddress1TextWatcher;
    protected final EditText mAddress2Text;
    private NonZeroLengthTextWatcher mAddress2TextWatcher;
    protected final EditText mCityText;
    private NonZeroLengthTextWatcher mCityTextWatcher;
    protected final EditText mStateText;
    private NonZeroLengthTextWatcher mStateTextWatcher;
    protected final EditText mZipText;
    private NonZeroLengthTextWatcher mZipTextWatcher;
    protected final EditText mPhoneText;
    private NonZeroLengthTextWatcher mPhoneTextWatcher;
    protected final PurchaseActivity mPurchaseActivity;
    protected final AddressType mAddressType;
    protected Button mSaveButton;
    protected Spinner mCountrySpinner;
    private CountrySpinnerAdapter mCountryAdapter;
    
    /**
     * Per-field watcher whose update recomputes the Save button state from all seven field
     * watchers at once, so a change in any one field re-evaluates the whole form.
     */
    private final class AddressFieldsTextWatcher extends NonZeroLengthTextWatcher {
        public AddressFieldsTextWatcher(EditText watched) {
            super(watched);
        }

        @Override
        public final void update() {
            // Save is enabled when at least one field, required or not, has text; completeness is
            // checked later in onClick. Example: with only the zip holding text, enable is true.
            boolean enable = mNameTextWatcher.isWatchedNonZeroLength()
                    || mAddress1TextWatcher.isWatchedNonZeroLength()
                    || mAddress2TextWatcher.isWatchedNonZeroLength()
                    || mCityTextWatcher.isWatchedNonZeroLength()
                    || mStateTextWatcher.isWatchedNonZeroLength()
                    || mZipTextWatcher.isWatchedNonZeroLength()
                    || mPhoneTextWatcher.isWatchedNonZeroLength();
            mSaveButton.setEnabled(enable);
        }
    }

    public NewAddressView(PurchaseActivity purchaseActivity, AddressType type) {
        super(purchaseActivity);
        mPurchaseActivity = purchaseActivity;
        mAddressType = type;

        ViewGroup root = initView();

        mErrorText = (TextView) root.findViewById(R.id.opl_error_text);

        mNameText = (EditText) root.findViewById(R.id.opl_address_name);
        UIUtils.setMaxLengthFromRule(mNameText, R.string.opl_address_name_rule);
        handleEmptyError(mNameText, R.string.opl_new_address_name_empty_error);
        mNameTextWatcher = new AddressFieldsTextWatcher(mNameText);

        mAddress1Text = (EditText) root.findViewById(R.id.opl_address_line_1);
        UIUtils.setMaxLengthFromRule(mAddress1Text, R.string.opl_address_street_rule);
        handleEmptyError(mAddress1Text, R.string.opl_new_address_street_empty_error);
        mAddress1TextWatcher = new AddressFieldsTextWatcher(mAddress1Text);

        mAddress2Text = (EditText) root.findViewById(R.id.opl_address_line_2);
        UIUtils.setMaxLengthFromRule(mAddress2Text, R.string.opl_address_street_rule);
        mAddress2TextWatcher = new AddressFieldsTextWatcher(mAddress2Text);

        mCityText = (EditText) root.findViewById(R.id.opl_address_city);
        UIUtils.setMaxLengthFromRule(mCityText, R.string.opl_address_city_rule);
        handleEmptyError(mCityText, R.string.opl_new_address_city_empty_error);
        mCityTextWatcher = new AddressFieldsTextWatcher(mCityText);

        mStateText = (EditText) root.findViewById(R.id.opl_address_state);
        UIUtils.setMaxLengthFromRule(mStateText, R.string.opl_address_state_rule);
        mStateTextWatcher = new AddressFieldsTextWatcher(mStateText);

        mZipText = (EditText) root.findViewById(R.id.opl_address_zip);
        UIUtils.setMaxLengthFromRule(mZipText, R.string.opl_address_zip_rule);
        mZipTextWatcher = new AddressFieldsTextWatcher(mZipText);
        
        setUpCountrySelection(root);
        
        mPhoneText = (EditText) root.findViewById(R.id.opl_address_phone);
        UIUtils.setMaxLengthFromRule(mPhoneText, R.string.opl_address_phone_rule);
        handleEmptyError(mPhoneText, R.string.opl_new_address_phone_empty_error);
        mPhoneTextWatcher = new AddressFieldsTextWatcher(mPhoneText);

        setUpSaveCancelButton(root);

        addView(root);
    }
    
    /**
     * Creates the given ViewGroup as the root view of this element.
     */
    protected ViewGroup initView() {
        // Inflated without a parent so the constructor can attach it with addView. An overriding
        // layout must still contain every view id the constructor looks up.
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.opl_add_new_address, null);
    }

    /**
     * Fills the spinner from the country array and preselects the entry whose code equals the
     * default country code string. If no entry matches, the loop never calls setSelection and the
     * spinner keeps its initial selection.
     */
    protected void setUpCountrySelection(ViewGroup root) {
        mCountrySpinner = (Spinner) root.findViewById(R.id.opl_address_country);
        Context context = getContext();
        mCountryAdapter = new CountrySpinnerAdapter(context);
        mCountrySpinner.setAdapter(mCountryAdapter);
        
        String selectedCountryCode = context.getString(R.string.opl_new_address_default_country_code);
        for (int i = 0; i < mCountryAdapter.getCount(); i++) {
            // Spinner items are display names, so each is mapped back to its code before
            // comparing.
            if (selectedCountryCode.equals(mCountryAdapter.getCountryCode(mCountryAdapter.getItem(i)))) {
                mCountrySpinner.setSelection(i);
                break;
            }
        }
    }
    
    /**
     * Creates the save button
     */
    protected void setUpSaveCancelButton(ViewGroup root) {
    	mSaveButton = (Button) root.findViewById(R.id.opl_address_save);
        mSaveButton.setOnClickListener(this);
        // Starts disabled; a field watcher turns it on once some field has text.
        mSaveButton.setEnabled(false);
    }

    public AddressType getAddressType() {
        return mAddressType;
    }

    /**
     * Registers a required field: this view listens to its text and focus changes. The error
     * message resource id goes into the view's tag, and setEmptyError later reads it back as an
     * Integer.
     */
    private void handleEmptyError(TextView textView, int errorMessageCode) {
        textView.addTextChangedListener(this);
        textView.setOnFocusChangeListener(this);
        textView.setTag(errorMessageCode);
        mTextViewsWithEmptyError.add(textView);
    }

    protected void setEmptyError(TextView textView) {
        // Precondition: the view went through handleEmptyError, so its tag holds an Integer
        // resource id.
        Integer errorMessageCode = (Integer) textView.getTag();
        String errorMessage = getContext().getString(errorMessageCode);
        textView.setError(errorMessage);
    }

    // TextWatcher

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher instance serves all required fields, so the changed field is found by
        // matching its Editable by identity. Any edit clears that field's error, including one
        // that empties it.
        for (TextView textView : mTextViewsWithEmptyError) {
            if (textView.getEditableText() == s) {
                textView.setError(null);
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // OnFocusChangeListener

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The error appears only when focus leaves an empty field, and only required fields have
        // this listener.
        if (!hasFocus && v instanceof TextView) {
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            if (text.length() == 0) {
                setEmptyError(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSaveButton) {
            boolean anyError = false;
            TextView firstErrorTextView = null;
            // Every empty required field gets its error, not only the first, so all of them show
            // at once; focus then moves to the first one in list order.
            for (TextView textView : mTextViewsWithEmptyError) {
                if (textView.getText().length() == 0) {
                    anyError = true;
                    setEmptyError(textView);
                    if (firstErrorTextView == null) {
                        firstErrorTextView = textView;
                    }
                }
            }
            if (anyError) {
                if (firstErrorTextView != null) {
                    firstErrorTextView.requestFocus();
                }
            } else {
                // Validation passed, so the address is built from the raw text; optional fields
                // may be empty strings.
                Address newAddress = new Address();

                newAddress.setName(mNameText.getText().toString());

                newAddress.setAddress1(mAddress1Text.getText().toString());

                newAddress.setAddress2(mAddress2Text.getText().toString());

                newAddress.setCity(mCityText.getText().toString());

                newAddress.setState(mStateText.getText().toString());

                newAddress.setZip(mZipText.getText().toString());
                
                // Both the country code and the phone number are filled in by this overridable
                // method.
                setCountrycodeForAddress(newAddress);

                // Check if user has already requested addAddress and the service call has not returned yet
                if (!mPurchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    // A tap made while a call is running is dropped rather than queued, so
                    // repeated taps do not send the address again.
                    mPurchaseActivity.getPurchaseController().addNewAddress(newAddress, mAddressType, mPurchaseActivity);
                }
            }
        }
    }

    /**
     * Sets the country code based on the country selected in the spinner, and the phone number
     */
    protected void setCountrycodeForAddress(Address newAddress) {
        // The selected item is a country name, so the adapter's map turns it back into a code. If
        // two entries share a name, the map keeps only the code read last.
        String nameString = mCountrySpinner.getSelectedItem().toString();
        String countryCode = mCountryAdapter.getCountryCode(nameString);
        newAddress.setCountryCode(countryCode);
        newAddress.setPhone(mPhoneText.getText().toString());
      }

    // TitleProvider

    @Override
    public String getTitle() {
        // China and Japan locales use one generic title. Other locales use the billing title for
        // BILLING and the shipping title for any other type.
        if (WindowshopLocale.isChinaOrJapan()) {
            return getResources().getString(R.string.opl_new_address_title);
        } 
        return getContext().getString(mAddressType == AddressType.BILLING
                        ? R.string.opl_new_address_title_billing
                        : R.string.opl_new_address_title_shipping);
    }

    // OPLView

    @Override
    public final boolean onPurchaseUpdated(boolean isActiveScreen) {
        // Only the active screen checks the result; an inactive one just hides its error and
        // returns true.
        if (isActiveScreen) {
            PurchaseController controller = mPurchaseActivity.getPurchaseController();
            // A missing address for this type after an update is treated as a failure: the
            // controller's message is shown, the view scrolls to the top, and false is returned.
            if (controller.getAddress(mAddressType) == null) {
                mErrorText.setText(controller.getErrorMessage());
                mErrorText.setVisibility(View.VISIBLE);
                // Make sure the error message is visible.
                fullScroll(FOCUS_UP);

                return false;
            } else {
                UIUtils.closeSoftKeyboard(this);
            }
        }

        mErrorText.setVisibility(View.GONE);
        return true;
    }
    
    /**
     * Spinner adapter for countries
     */
    private final class CountrySpinnerAdapter extends ArrayAdapter<String>{        
        /**
         * Maps a display name to its country code. It is filled in createHashTable together with
         * the adapter items, in array order.
         */
        private final Hashtable<String,String> countryNametoCode;
        
        public CountrySpinnerAdapter(Context context) {
            // The closed spinner uses the platform's simple item layout, and the open drop-down
            // list uses a custom one.
            super(context,  android.R.layout.simple_spinner_item);
            countryNametoCode = new Hashtable<String,String>();
            setDropDownViewResource(R.layout.add_address_spinner_item);
            
            String[] countries = getResources().getStringArray(R.array.address_countries);            
            createHashTable(countries);
        }
        
        public final String getCountryCode(String countryName) {
            return countryNametoCode.get(countryName);
        }
        
        /**
         * Method to populate the spinner and create a mapping for country code by name.
         * Each entry has the form "code,name".
         */
        private void createHashTable (String[] countries) {
            for (String country : countries) {
                // A limit of 2 splits only at the first comma, so a name containing commas stays
                // whole: "AB,Name, Part" gives code "AB" and name "Name, Part". An entry with no
                // comma has no second part, and indexing it throws.
                String[] codTerms = country.split(",", 2);
                add(codTerms[1]);
                countryNametoCode.put(codTerms[1], codTerms[0]);
            }
        }
    }
}
