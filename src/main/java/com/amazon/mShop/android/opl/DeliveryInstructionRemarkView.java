/*
 * Edits free-text delivery instructions for one order. The constructor inflates the form, limits
 * the text length by a rule string resource, and pre-fills any instructions the purchase
 * controller already holds for the order. Save writes the text back to the controller and then
 * notifies the activity through onPurchaseUpdated.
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
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.windowshop.R;

/**
 * Delivery Instruction remarks input view.
 * 
 */
@SuppressLint("ViewConstructor")
public class DeliveryInstructionRemarkView extends ScrollView implements TitleProvider, OPLView {
    
    public DeliveryInstructionRemarkView(final PurchaseActivity purchaseActivity, final Order order) {
        
        super(purchaseActivity);
        
        LayoutInflater inflater = LayoutInflater.from(purchaseActivity);
        // Inflated without a parent; it is attached by the addView call at the end of the
        // constructor.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.opl_delivery_instruction, null);
        final EditText editText = (EditText) viewGroup.findViewById(R.id.opl_delivery_instruction_edit_text);

        // The length limit is read from the opl_delivery_instruction_rule string by UIUtils, not
        // fixed in the layout.
        UIUtils.setMaxLengthFromRule(editText, R.string.opl_delivery_instruction_rule);

        String instructions = purchaseActivity.getPurchaseController().getOrderDeliveryInstruction(order);
                
        // Null or empty instructions leave the field as the layout defines it.
        if (!TextUtils.isEmpty(instructions)) {
            editText.setText(instructions);
        }
        
        Button deliveryInstructionSaveButton = (Button) viewGroup.findViewById(R.id.opl_delivery_instruction_save_button);
        deliveryInstructionSaveButton.setOnClickListener(new View.OnClickListener() {                
            public void onClick(View v) {
                // An emptied field is saved as an empty string; the text goes to the controller
                // without any check here.
                String instructionsToSave = editText.getText().toString();
                purchaseActivity.getPurchaseController().setOrderDeliveryInstruction(order, instructionsToSave);
                purchaseActivity.onPurchaseUpdated();
            }
        });
        
        addView(viewGroup);
    }
           
    public String getTitle() {
        return getContext().getString(R.string.opl_delivery_instructions_title);
    }
    
    public boolean onPurchaseUpdated(boolean inActive) {
        return true;
    }
}
