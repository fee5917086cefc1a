/*
 * The constructor builds every row up front, one CheckedTextView per address in list order. The
 * adapter returns those same views by position instead of inflating rows, so row i always matches
 * oneClickAddresses.get(i) in the click handler. A click pushes a PaymentMethodView for the picked
 * address's payment methods, passing this view and the shared controller along.
 * swapPaymentMethodView is protected, so a subclass may override how the picker is shown.
 */
package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.rio.j2me.client.services.mShop.OneClickAddress;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's 1-Click addresses, one checkable row each (the selected one checked). Picking an
 * address opens the picker of its payment methods, which saves the pair.
 */
@SuppressLint("ViewConstructor")
public class ShippingPaymentMethodView extends ListView {

    protected AmazonActivity mActivity;

    public ShippingPaymentMethodView(final AmazonActivity amazonActivity, final OneClickAddress selectedOneClickAddress,
            final List<OneClickAddress> oneClickAddresses, final OneClickController controller) {
        super(amazonActivity);
        this.mActivity = amazonActivity;

        // All rows are made eagerly and kept for the life of the list. getView never reuses
        // convertView.
        ArrayList<View> views = new ArrayList<View>();
        for (OneClickAddress oneClickAddress : oneClickAddresses) {
            CheckedTextView tv = (CheckedTextView) LayoutInflater.from(getContext()).inflate(R.layout.picker_item, null);
            tv.setText(AddressFormat.formatAddress(oneClickAddress.getAddress(), AddressFormat.MULTI_LINE));
            // The row is checked only when equals matches the selected address.
            tv.setChecked(oneClickAddress.equals(selectedOneClickAddress));
            views.add(tv);
        }
        final View[] viewsArray = views.toArray(new View[0]);

        // The layout passed to ArrayAdapter is never inflated, because getView is overridden to
        // return the prebuilt view.
        setAdapter(new ArrayAdapter<View>(amazonActivity, R.layout.oneclick_settings_shipping_payment_method, viewsArray) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                return viewsArray[position];
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the address list directly, since the views array was built from
                // it in the same order.
                OneClickAddress oneClickAddress = oneClickAddresses.get(position);
                // The address's own payment methods become the list the picker offers.
                swapPaymentMethodView(mActivity, oneClickAddress, oneClickAddress.getPaymentMethod(),
                        ShippingPaymentMethodView.this, controller);
            }
        });
    }

    /**
     * Shows the payment methods of the picked address over this view; picking one pops back.
     */
    protected void swapPaymentMethodView(AmazonActivity amazonActivity, OneClickAddress selectedOneClickAddress,
            List<PaymentMethod> paymentMethods, View previousView, OneClickController controller) {
        amazonActivity.pushView(new PaymentMethodView(amazonActivity, selectedOneClickAddress, paymentMethods,
                previousView, controller));
    }
}
