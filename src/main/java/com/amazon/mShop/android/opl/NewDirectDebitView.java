/*
 * Collects a bank code, account number and account holder name for a new direct debit payment
 * method and submits them through the purchase controller. Both field length limits and validation
 * depend on the payment type's key: "directDebitDE" selects one set of rules and any other key
 * selects the second set. Each field is checked when it loses focus, its error is cleared as soon
 * as its text changes, and all three are checked again on Save. The activity then reports the
 * result through onPurchaseUpdated, which shows the controller's error message or hides it once a
 * payment plan exists.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PaymentUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.windowshop.R;

/**
 * UI flow to add a new direct debit payment method.
 */
@SuppressLint("ViewConstructor")
public final class NewDirectDebitView extends ScrollView implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, TitleProvider, OPLView {

    private final TextView errorText;

    private final TextView bankCodeText;
    private final TextView accountNumberText;
    private final TextView accountNameText;
    private final Button saveButton;

    /**
     * Cached from the payment type. It chooses the per-field length rules and is passed both to
     * the validators and to addNewDirectDebit.
     */
    private final String typeKey;

    protected final PurchaseActivity purchaseActivity;
    private final PaymentType paymentType;

    public NewDirectDebitView(final PurchaseActivity purchaseActivity,
            final PaymentType paymentType) {
        super(purchaseActivity);

        this.purchaseActivity = purchaseActivity;
        this.paymentType = paymentType;
        this.typeKey = paymentType.getTypeKey();

        final ViewGroup directDebitView = (ViewGroup) LayoutInflater.from(this.purchaseActivity)
                .inflate(R.layout.opl_add_new_direct_debit, null);

        errorText = (TextView) directDebitView.findViewById(R.id.opl_error_text);

        // Reused for each field's rule. Each ternary picks the DE rule only on an exact match of
        // "directDebitDE", so every other key, including an unexpected one, gets the AT rule.
        int ruleId = 0;

        bankCodeText = (TextView) directDebitView
                .findViewById(R.id.opl_direct_debit_bank_code);

        ruleId = typeKey.equals("directDebitDE") ? R.string.opl_direct_debit_de_bank_code_rule
                : R.string.opl_direct_debit_at_bank_code_rule;
        UIUtils.setMaxLengthFromRule(bankCodeText, ruleId);
        // This view acts as the text watcher and focus listener for all three fields. The
        // callbacks tell the fields apart by comparing the view, or its Editable, against each
        // field.
        bankCodeText.addTextChangedListener(this);
        bankCodeText.setOnFocusChangeListener(this);

        accountNumberText = (TextView) directDebitView
                .findViewById(R.id.opl_direct_debit_account_number);
        ruleId = typeKey.equals("directDebitDE") ? R.string.opl_direct_debit_de_account_number_rule
                : R.string.opl_direct_debit_at_account_number_rule;
        UIUtils.setMaxLengthFromRule(accountNumberText, ruleId);
        accountNumberText.addTextChangedListener(this);
        accountNumberText.setOnFocusChangeListener(this);

        accountNameText = (TextView) directDebitView
                .findViewById(R.id.opl_direct_debit_account_name);
        ruleId = typeKey.equals("directDebitDE") ? R.string.opl_direct_debit_de_account_name_rule
                : R.string.opl_direct_debit_at_account_name_rule;
        UIUtils.setMaxLengthFromRule(accountNameText, ruleId);
        accountNameText.addTextChangedListener(this);
        accountNameText.setOnFocusChangeListener(this);

        saveButton = (Button) directDebitView.findViewById(R.id.opl_direct_debit_save);
        saveButton.setOnClickListener(this);

        this.addView(directDebitView);
    }

    /**
     * Returns true and clears the field error when the code is valid. An empty field gets the
     * empty-field message before the format check, so the validator only ever sees non-empty text.
     */
    private boolean checkBankCode() {
        int errorId = 0;
        final String bankCode = bankCodeText.getText().toString();
        if (bankCode.length() == 0) {
            errorId = R.string.opl_new_payment_debit_bank_code_empty_error;
        } else if (!PaymentUtils.isValidDirectDebitBankCode(bankCode, typeKey)) {
            errorId = R.string.opl_new_payment_debit_bank_code_invalid_error;
        }
        if (errorId != 0) {
            bankCodeText.setError(getContext().getString(errorId));
            return false;
        } else {
            bankCodeText.setError(null);
            return true;
        }
    }

    /**
     * Uses the same two-step check as checkBankCode, but with the account-number validator and
     * messages.
     */
    private boolean checkAccountNumber() {
        int errorId = 0;
        final String accountNumber = accountNumberText.getText().toString();
        if (accountNumber.length() == 0) {
            errorId = R.string.opl_new_payment_debit_account_number_empty_error;
        } else if (!PaymentUtils.isValidDirectDebitAccountNumber(accountNumber, typeKey)) {
            errorId = R.string.opl_new_payment_debit_account_number_invalid_error;
        }
        if (errorId != 0) {
            accountNumberText.setError(this.getContext().getString(errorId));
            return false;
        } else {
            accountNumberText.setError(null);
            return true;
        }
    }

    /**
     * Only requires non-empty text; any content, even a single space, passes.
     */
    private boolean checkAccountName() {
        final CharSequence accountName = accountNameText.getText();
        if (accountName.length() == 0) {
            accountNameText.setError(getContext().getString(
                    R.string.opl_new_payment_debit_account_name_empty_error));
            return false;
        } else {
            accountNameText.setError(null);
            return true;
        }
    }

    @Override
    public void onFocusChange(final View view, final boolean focused) {
        // Validation runs only when a field loses focus, so errors do not appear while the user is
        // still typing in that field.
        if (!focused) {
            if (bankCodeText == view) {
                checkBankCode();
            } else if (accountNumberText == view) {
                checkAccountNumber();
            } else if (accountNameText == view) {
                checkAccountName();
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // unused
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // unused
    }

    /***
     * OnClick callback for save button.
     */
    @Override
    public void onClick(final View v) {
        // All three checks always run, with no short-circuiting, so every invalid field shows its
        // error at once. Later checks overwrite errorView, so bank code wins over account number,
        // which wins over account name. For example, if the bank code and the name are both
        // invalid, focus goes to the bank code.
        if (v == saveButton) {
            TextView errorView = null;
            if (!checkAccountName()) {
                errorView = accountNameText;
            }
            if (!checkAccountNumber()) {
                errorView = accountNumberText;
            }
            if (!checkBankCode()) {
                errorView = bankCodeText;
            }

            if (errorView != null) {
                errorView.requestFocus();
            } else if (!this.purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                this.purchaseActivity.getPurchaseController().addNewDirectDebit(typeKey,
                        bankCodeText.getText().toString(), accountNumberText.getText()
                                .toString(), accountNameText.getText().toString(),
                        purchaseActivity);
            }
        }
    }

    /***
     * After text changed hook to clear any errors on EditText views.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        // Identifies the changed field by Editable identity and clears only that field's error.
        // Errors on the other fields stay until those fields are edited or checked again.
        if (bankCodeText.getEditableText() == s) {
            bankCodeText.setError(null);
        } else if (accountNumberText.getEditableText() == s) {
            accountNumberText.setError(null);
        } else if (accountNameText.getEditableText() == s) {
            accountNameText.setError(null);
        }
    }

    @Override
    public String getTitle() {
        return paymentType.getName();
    }

    @Override
    public final boolean onPurchaseUpdated(final boolean visible) {
        // Returns false only when visible with no payment plan, after showing the controller's
        // error and scrolling to the top so the message is in view. When visible with a plan, it
        // closes the keyboard and hides the error. When hidden, it just hides the error; both of
        // these cases return true.
        final PurchaseController purchaseController =purchaseActivity.getPurchaseController();
        if (visible) {
            if (purchaseController.paymentPlan == null) {
                final String errorMessage = purchaseController.getErrorMessage();
                errorText.setText(errorMessage);
                errorText.setVisibility(VISIBLE);
                fullScroll(FOCUS_UP);
            } else {
                UIUtils.closeSoftKeyboard(this);
                errorText.setVisibility(GONE);
                return true;
            }
        } else {
            errorText.setVisibility(GONE);
            return true;
        }
        return false;
    }
}
