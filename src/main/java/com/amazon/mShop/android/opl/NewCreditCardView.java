package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.android.FormattingArrayAdapter;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PaymentUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.CreditCardType;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.windowshop.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * View allowing a user to enter a new credit card.
 */
@SuppressLint("ViewConstructor")
public class NewCreditCardView extends ScrollView
                               implements TextWatcher,
                                          View.OnClickListener,
                                          View.OnFocusChangeListener,
                                          AdapterView.OnItemSelectedListener,
                                          TitleProvider,
                                          OPLView {
    /**
     * Implementation of FormattingArrayAdapter that formats credit card type objects by printing
     * the type name.
     */
    private final class CCTypeArrayAdapter extends FormattingArrayAdapter<CreditCardType> {
        /**
         * Builds a new adapter.
         * @param context the enclosing context
         * @param creditCardTypes credit card types to format
         */
        private CCTypeArrayAdapter(Context context, List<CreditCardType> creditCardTypes) {
            super(context, creditCardTypes);
        }

        /** {@inheritDoc} */
        @Override
        public final CharSequence format(Object item) {
            return ((CreditCardType)item).getName();
        }
    }

    /** purchase activity that owns this object */
    protected final PurchaseActivity mPurchaseActivity;

    /** payment type, its name is used as the title */
    private final PaymentType mPaymentType;

    /** current month and year for identifying expired credit cards */
    protected final int mCurrentMonth, mCurrentYear;
    
    /** local UI variables */
    protected final TextView mErrorText, mNameText, mNumberText;
    protected final Spinner mTypeSpinner;
    protected final TextView mExpirationDateErrorText;
    protected Button mSaveButton;

    /** numeric values representing the current selection in respective spinners */
    protected int mExpirationDateMonth, mExpirationDateYear;

    /** month and year spinner */
    private Spinner mExpirationMonthSpinner, mExpirationYearSpinner;

    /**
     * Creates the enclosed main layout.
     * @param layoutInflater Inflater to be used for inflation of layouts.
     * @return ready to use ViewGroup
     */
    protected ViewGroup initView(LayoutInflater layoutInflater) {
        return (ViewGroup) layoutInflater.inflate(R.layout.opl_add_new_credit_card, null);
    }
    
    /**
     * Creates the expiration date spinners and sets the default values to the current date.
     *
     * @param main ViewGroup that contains the spinners to set up.
     */
    protected void setupExpirationSelection(ViewGroup main) {
        // Starts at 1, matching the first spinner entry "01" (Calendar.JANUARY is 0). The first
        // onItemSelected call then sees no change and shows no error.
        mExpirationDateMonth = Calendar.JANUARY+1;
        String months[] = new String[] {
                "01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11", "12"
            };
        ArrayAdapter<String> adapterMonths =
            new ArrayAdapter<String>(mPurchaseActivity, android.R.layout.simple_spinner_item, months);
        adapterMonths.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        mExpirationMonthSpinner = (Spinner)main.findViewById(R.id.opl_credit_card_expiration_month);
        mExpirationMonthSpinner.setAdapter(adapterMonths);
        mExpirationMonthSpinner.setOnItemSelectedListener(this);
        
        // Matches the first year entry, so the initial selection callback also sees an unchanged
        // date.
        mExpirationDateYear = mCurrentYear;
        // 21 entries: the current year Y through Y+20. Past years cannot be chosen, so
        // checkExpirationDate only needs to compare months within the current year.
        String years[] = new String[21];
        for (int index = 0; index < years.length; ++index) {
            years[index] = Integer.toString(mCurrentYear+index);
        }
        ArrayAdapter<String> adapterYear =
            new ArrayAdapter<String>(mPurchaseActivity, android.R.layout.simple_spinner_item, years);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        mExpirationYearSpinner = (Spinner)main.findViewById(R.id.opl_credit_card_expiration_year);
        mExpirationYearSpinner.setAdapter(adapterYear);
        mExpirationYearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Creates the save button.
     *
     * @param main ViewGroup that contains the button to set up.
     */
    protected void setupSaveCancelButton(ViewGroup main) {
        mSaveButton = (Button)main.findViewById(R.id.opl_credit_card_save);
        mSaveButton.setOnClickListener(this);
    }

    /**
     * Creates main view.
     * @param activity activity that initiated this instance
     * @param paymentType payment type of the new credit card
     */
    public NewCreditCardView(PurchaseActivity activity, PaymentType paymentType) {
        super(activity);
        
        mPurchaseActivity = activity;

        mPaymentType = paymentType;

        Calendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based. Adding 1 puts it in the same 1..12 range as the month
        // spinner values.
        mCurrentMonth = calendar.get(Calendar.MONTH)+1;
        mCurrentYear = calendar.get(Calendar.YEAR);
        
        // initView is overridable and runs inside this constructor, before any subclass field
        // initializers have run. Every findViewById below depends on the layout it returns.
        ViewGroup main = initView(LayoutInflater.from(activity));

        mErrorText = (TextView) main.findViewById(R.id.opl_error_text);
        
        final List<CreditCardType> creditCardTypes =
            activity.getPurchaseController().purchase.getCreditCardType();
        
        // Credit card type.
        mTypeSpinner = (Spinner)main.findViewById(R.id.opl_credit_card_type);
        
        final TextView cardTypeLabel = (TextView)main.findViewById(R.id.opl_credit_card_type_label);
        // The same config flag is read again in checkNumber and onClick. It must give the same
        // answer there, because the spinner has no adapter when the flag is off.
        if (!ConfigUtils.isEnabled(activity, R.string.config_opl_has_credit_card_type_picker)) {
            // Hide the card type spinner and label.
            cardTypeLabel.setVisibility(View.GONE);
            mTypeSpinner.setVisibility(View.GONE);
        } else {
            // Make sure they're visible, in case they were previously hidden.
            cardTypeLabel.setVisibility(View.VISIBLE);
            mTypeSpinner.setVisibility(View.VISIBLE);
    
            CCTypeArrayAdapter creditCardTypeAdapter = new CCTypeArrayAdapter(activity, creditCardTypes);
            mTypeSpinner.setAdapter(creditCardTypeAdapter);
            mTypeSpinner.setOnItemSelectedListener(this);
        }
        
        // CC number.
        mNumberText = (TextView)main.findViewById(R.id.opl_credit_card_number);
        UIUtils.setMaxLengthFromRule(mNumberText, R.string.opl_credit_card_number_rule);
        mNumberText.addTextChangedListener(this);
        mNumberText.setOnFocusChangeListener(this);
        
        // Expiration date.
        setupExpirationSelection(main);
        mExpirationDateErrorText = (TextView)main.findViewById(R.id.opl_credit_card_expiration_date_error);

        // Credit card holder names.
        mNameText = (TextView)main.findViewById(R.id.opl_credit_card_name);
        UIUtils.setMaxLengthFromRule(mNameText, R.string.opl_credit_card_name_rule);
        mNameText.addTextChangedListener(this);
        mNameText.setOnFocusChangeListener(this);        
        
        // Save and cancel button.
        setupSaveCancelButton(main);

        // Add main view to scroll view.
        this.addView(main);
    }
    
    /** {@inheritDoc} */
    public final boolean onPurchaseUpdated(boolean activeView) {
        PurchaseController purchaseController = mPurchaseActivity.getPurchaseController();
        
        // Only the active view reports a missing payment plan. Inactive views just hide their
        // error and return true.
        if (activeView) {
            if (purchaseController.paymentPlan == null) {
                // Update existing payment view.
                mErrorText.setText(purchaseController.getErrorMessage());
                mErrorText.setVisibility(View.VISIBLE);
                fullScroll(ScrollView.FOCUS_UP);
                // false keeps this view in place so the user can correct the card.
                return false;
            } else {
                UIUtils.closeSoftKeyboard(this);
            }
        }
            
        // Update existing payment view invisible.
        mErrorText.setVisibility(View.GONE);
        return true;
    }
    
    /**
     * Runs the main number validity logic.
     *
     * @param onlyShowNumberTypeMatchError If true, only errors concerning the correct
     * type of a credit card number are reported, if false, any error is reported.
     * @return Returns if procedures during this call have been successful.
     */
    private boolean checkNumber(boolean onlyShowNumberTypeMatchError) {
        String ccNumber = mNumberText.getText().toString();
        boolean retValue = true;
        int errorResource = 0;
        if (ccNumber.length() == 0) {
            // Empty number is invalid.
            errorResource = R.string.opl_new_payment_credit_card_number_empty_error;
        } else {
            // The type-to-number match is checked only when the picker is shown. Otherwise only
            // the general number validity is checked.
            if (ConfigUtils.isEnabled(mPurchaseActivity, R.string.config_opl_has_credit_card_type_picker)) {
                // Check for valid credit card number.
                if (!PaymentUtils.isValidCreditCardNumber(ccNumber)) {
                    errorResource = R.string.opl_new_payment_credit_card_number_invalid_error;
                } else {
                    // Check if the number matches to the currently selected card type.
                    CreditCardType selectedType = (CreditCardType)mTypeSpinner.getSelectedItem();
                    // A null selection, such as from an empty type list, counts as a mismatch.
                    // This also guarantees onClick a non-null selected type once checkNumber has
                    // passed.
                    if ((selectedType == null) || !PaymentUtils.creditCardNumberMatchesType(ccNumber, selectedType)) {
                        errorResource = R.string.opl_new_payment_credit_card_number_type_error;
                    }
                }
            } else if (!PaymentUtils.isValidCreditCardNumber(ccNumber)) {
                errorResource = R.string.opl_new_payment_credit_card_number_invalid_error;
            }
        }
        if (errorResource != 0) {
            // With onlyShowNumberTypeMatchError set, only a type mismatch is displayed. Empty or
            // invalid numbers still return false but stay silent. For example, changing the card
            // type while the number is empty shows nothing.
            if (!onlyShowNumberTypeMatchError || R.string.opl_new_payment_credit_card_number_type_error == errorResource) {
                mNumberText.setError(getContext().getString(errorResource));
            }
            retValue = false;
        } else {
            mNumberText.setError(null);
        }
        return retValue;
    }

    /**
     * Checks the expiration date of the card.
     *
     * @param onlyIfChanged if true, then the error display is only updated when the
     * selected date has changed.
     * @return Returns true if the expiration date is valid (not expired)
     */
    private boolean checkExpirationDate(boolean onlyIfChanged) {
        // Keep the previous values so onlyIfChanged can tell whether the selection moved. The
        // fields are overwritten just below.
        int validatedMonth = mExpirationDateMonth;
        int validatedYear = mExpirationDateYear;
        int errorResource = 0;
        try {
            mExpirationDateMonth = Integer.parseInt((String) mExpirationMonthSpinner.getSelectedItem());
            mExpirationDateYear = Integer.parseInt((String) mExpirationYearSpinner.getSelectedItem());
        } catch (NumberFormatException exception) {
            // The spinners hold only the fixed digit strings built in setupExpirationSelection, so
            // parsing only fails if those adapters change.
            throw new IllegalStateException("Invalid numbers in date spinners");
        }
        // Only an earlier month of the current year is expired. The current month itself is
        // accepted, and later years are always valid.
        if (mCurrentYear == mExpirationDateYear && mCurrentMonth > mExpirationDateMonth) {
            errorResource = R.string.opl_new_payment_credit_card_expiration_date_expired_error;
        }  
        // The result is computed every time, even when the error display is left as it was.
        if (!onlyIfChanged || validatedMonth != mExpirationDateMonth || validatedYear != mExpirationDateYear) {
            if (errorResource != 0) {
                mExpirationDateErrorText.setText(errorResource);
                mExpirationDateErrorText.setVisibility(VISIBLE);
            } else {
                mExpirationDateErrorText.setVisibility(GONE);
            }
        }
        return (errorResource == 0);
    }
    
    /**
     * Checks the credit card holder name.
     * @return returns true if the name is valid
     */
    private boolean checkName() {
        boolean retValue = true;
        
        if (mNameText.getText().length() == 0) {
            // Empty name is invalid
            mNameText.setError(getContext().getString(R.string.opl_new_payment_credit_card_name_empty_error));
            retValue = false;
        } else {
            mNameText.setError(null);
        }
        
        return retValue;
    }
    
    /** {@inheritDoc} */
    public void beforeTextChanged(CharSequence ccNumber, int start, int before, int after) {
        // Nothing to do here, just needed for TextWatcher interface
    }
    
    /** {@inheritDoc} */
    public void onTextChanged(CharSequence ccNumber, int start, int before, int after) {
        // Nothing to do here, just needed for TextWatcher interface
    }
    
    /** {@inheritDoc} */
    public void afterTextChanged(Editable newContent) {
        // Takes care of error view updates.
        // Callbacks for editable changes do NOT trigger any save or update events!
        if (mNumberText.getEditableText() == newContent) {
            mNumberText.setError(null);
        } else if (mNameText.getEditableText() == newContent) {
            mNameText.setError(null);
        }
    }
    
    /** {@inheritDoc} */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Spinners are told apart by identity. The type spinner re-checks only for a type
        // mismatch, so other number errors are not raised while choosing a type.
        if (mTypeSpinner == parent) {
            // If the chosen credit card type does not fit to the current number,
            // report the error.
            checkNumber(true);
        } else if (mExpirationMonthSpinner == parent) {
            // If the chosen month causes an invalid date, report the error.
            checkExpirationDate(true);
        } else if (mExpirationYearSpinner == parent) {
            // If the chosen year causes an invalid date, report the error.
            checkExpirationDate(true);
        }
    }
    
    /** {@inheritDoc} */
    public void onNothingSelected(AdapterView<?> parent) {
        // If the chosen credit card type does not fit to the current number,
        // report the error.
        checkNumber(true);
    }
    
    /** {@inheritDoc} */
    public void onFocusChange(View view, boolean hasFocus) {
        // Only care if we lose the focus.
        if (!hasFocus) {
            if (mNumberText == view) {
                checkNumber(false);
            } else if (mNameText == view) {
                checkName();
            }
        }
    }

    /** {@inheritDoc} */
    public void onClick(View view) {
        if (view == mSaveButton) {
            // Check every input and set the focus to the first invalid one.
            View invalidView = null;
            // Every check runs even after one fails, so all errors are displayed. Later failures
            // overwrite invalidView, so focus goes to the number first, then the expiration month,
            // then the name.
            if (!checkName()) {
                invalidView = mNameText;
            }
            if (!checkExpirationDate(false)) {
                invalidView = mExpirationMonthSpinner;
            }
            // Check number before type
            if (!checkNumber(false)) {
                invalidView = mNumberText;
            }
            if (null != invalidView) {
                invalidView.requestFocus();
            } else {
                // An empty type key is sent when the picker is disabled.
                String creditCardType = "";
                if (ConfigUtils.isEnabled(mPurchaseActivity, R.string.config_opl_has_credit_card_type_picker)) {
                    creditCardType = ((CreditCardType)mTypeSpinner.getSelectedItem()).getTypeKey();
                }
                // A save tap made while a service call is running is dropped, not queued. This
                // keeps the card from being submitted twice.
                if (!mPurchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    mPurchaseActivity.getPurchaseController().addNewCreditCard(creditCardType,
                                                                               mNameText.getText().toString(),
                                                                               mNumberText.getText().toString(),
                                                                               mExpirationDateMonth,
                                                                               mExpirationDateYear,
                                                                               mPurchaseActivity);
                }
            }
        }
    }

    /** {@inheritDoc} */
    public String getTitle() {
        return mPaymentType.getName();
    }
}
