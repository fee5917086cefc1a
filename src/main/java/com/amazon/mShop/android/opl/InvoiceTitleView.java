/*
 * Edits the invoice title stored on the purchase controller. The constructor inflates the form,
 * caps the edit field's length from a string-resource rule, and prefills the field from the
 * controller's current invoiceTitle, enabling Save when that value is non-empty. A text watcher
 * keeps Save enabled only while the field has text. Pressing Save writes the text back to the
 * controller, pops this view and then calls onPurchaseUpdated so the activity refreshes with the
 * new title.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.account.NonZeroLengthTextWatcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public final class InvoiceTitleView extends ScrollView implements TitleProvider {

    /**
     * Ties the Save button's enabled state to the edit field: update runs on text changes through
     * the base watcher and asks that same watcher whether the field currently holds any text.
     */
    private final class InvoiceTitleWatcher extends NonZeroLengthTextWatcher {

        public InvoiceTitleWatcher(final EditText watched) {
            super(watched);
        }

        @Override
        public void update() {
            saveButton.setEnabled(invoiceTitleWatcher.isWatchedNonZeroLength());
        }
    }

    private final EditText titleEditText;
    private final Button saveButton;
    private PurchaseActivity purchaseActivity;

    private final InvoiceTitleWatcher invoiceTitleWatcher;

    public InvoiceTitleView(final PurchaseActivity purchaseActivity) {
        super(purchaseActivity);

        this.purchaseActivity = purchaseActivity;

        final ViewGroup invoiceTitleView = (ViewGroup) LayoutInflater.from(purchaseActivity).inflate(
                R.layout.opl_invoice_title, null);
        titleEditText = (EditText) invoiceTitleView.findViewById(R.id.opl_invoice_title_editText);
        saveButton = (Button) invoiceTitleView.findViewById(R.id.opl_invoice_title_save_button);

        UIUtils.setMaxLengthFromRule(titleEditText, R.string.opl_invoice_title_rule);

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String invoiceTitle = titleEditText.getText().toString();
                // The title is stored before popView and onPurchaseUpdated, so the screen
                // underneath reads the new value when it refreshes.
                purchaseActivity.getPurchaseController().invoiceTitle = invoiceTitle;
                purchaseActivity.popView();
                purchaseActivity.onPurchaseUpdated();
            }
        });

        this.invoiceTitleWatcher = new InvoiceTitleWatcher(this.titleEditText);

        // An empty or null stored title leaves the field blank and does not touch Save here, so
        // Save turns on only once the watcher sees typed text.
        final String invoiceTitle = this.purchaseActivity.getPurchaseController().invoiceTitle;
        if (!TextUtils.isEmpty(invoiceTitle)) {
            titleEditText.setText(invoiceTitle);
            saveButton.setEnabled(true);
        }

        this.addView(invoiceTitleView);
    }

    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_invoice_description_title);
    }
}
