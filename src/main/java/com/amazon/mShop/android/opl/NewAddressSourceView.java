/*
 * Offers a choice between a domestic and an international new-address form and pushes the chosen
 * form onto the purchase activity's view stack. The AddressType given to the constructor is passed
 * unchanged to whichever form is opened. The domestic button picks its form from a country code
 * held in a string resource, so the resource, not the code, decides which domestic form appears.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.R;

/**
 * Lets the user choose between entering a new domestic or international address.
 */
@SuppressLint("ViewConstructor")
public class NewAddressSourceView extends ScrollView implements TitleProvider,OPLView {

    protected PurchaseActivity purchaseActivity;
    protected Button domesticAddressButton;
    protected Button internationalAddressButton;

    public NewAddressSourceView(final PurchaseActivity purchaseActivity,
            final PurchaseController.AddressType addressType) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;

        final ViewGroup addressSourceView = (ViewGroup) LayoutInflater.from(purchaseActivity)
                .inflate(R.layout.opl_new_address_source, null);

        domesticAddressButton = (Button) addressSourceView
                .findViewById(R.id.opl_review_order_new_domestic_address);
        internationalAddressButton = (Button) addressSourceView
                .findViewById(R.id.opl_review_order_new_international_address);

        setOnClickListener(addressType);

        this.addView(addressSourceView);
    }

    /**
     * Wires both buttons and may be overridden by subclasses. The constructor calls it only after
     * both button fields are assigned, so an override can use them, though subclass fields are not
     * yet initialised at that point.
     */
    protected void setOnClickListener(final PurchaseController.AddressType addressType) {
        domesticAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String countryCode = getContext().getResources().getString(
                        R.string.opl_new_address_default_country_code);

                // The comparison ignores case, so "cn" also selects NewCNDomesticAddressView. Any
                // code other than CN or JP, for example "DE", pushes nothing, and the click then
                // has no visible effect.
                if(countryCode.equalsIgnoreCase("CN")){
                    purchaseActivity.pushView(new NewCNDomesticAddressView(purchaseActivity,
                            addressType));
                } else if(countryCode.equalsIgnoreCase("JP")){
                    purchaseActivity.pushView(new NewJPDomesticAddressView(purchaseActivity,
                            addressType));
                }
            }
        });

        internationalAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseActivity.pushView(new NewAddressView(purchaseActivity,addressType));
            }
        });
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_title_shipping);
    }

    /**
     * Returns true in both the visible and hidden cases. Because the method is final, subclasses
     * cannot change this.
     */
    @Override
    public final boolean onPurchaseUpdated(final boolean visible) {
        return true;
    }

}
