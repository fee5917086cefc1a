/*
 * Lets the user edit the recipient name held by the purchase controller. The current name is read
 * once, when the view is built, and selected in full so that typing replaces it. The done button
 * writes the edited text back through the same controller. Header and footer instruction texts are
 * hidden when the layout leaves them empty, so no blank rows are shown.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public class ChangeRecipientNameView extends LinearLayout implements OPLView {
    public ChangeRecipientNameView(final PurchaseActivity purchaseActivity) {

        super(purchaseActivity);
        // attachToRoot true makes the inflated views children of this LinearLayout, so the
        // findViewById calls below search them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.opl_change_cvsd_recipient_name, this, true);

        final TextView headerText = (TextView)findViewById(R.id.opl_recipient_instructions_header_text);
        if(TextUtils.isEmpty(headerText.getText().toString())) {
            headerText.setVisibility(View.GONE);
        }
        final EditText nameEdit = (EditText) findViewById(R.id.opl_recipient_name);
        String recipientName = purchaseActivity.getPurchaseController().getRecipientName();
        nameEdit.setText(recipientName);
        nameEdit.selectAll();

        final TextView footerText = (TextView)findViewById(R.id.opl_recipient_instructions_footer_text);
        if(TextUtils.isEmpty(footerText.getText().toString())) {
            footerText.setVisibility(View.GONE);
        }
        final Button doneButton = (Button) findViewById(R.id.opl_change_recipient_name_button);
        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String recipientName = nameEdit.getText().toString();
                // A tap while a service call is running is dropped, not queued, so the user has to
                // tap again once the call ends.
                if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    purchaseActivity.getPurchaseController().setRecipientName(recipientName, purchaseActivity);
                }
            }
        });
    }
    
    public boolean onPurchaseUpdated(boolean inActive) {
        return true;
    }
}
