/*
 * Renders prime shipping offers for a spinner. getView supplies the collapsed text: a
 * delivery-date promise from a formatted resource string, or "name-price" when there is no date.
 * getDropDownView stacks an optional countdown line, the get-it text and "name-price", and the
 * constructor's preorder flag suppresses the countdown. A recycled view is reused only when it is
 * a TextView; otherwise a new one is inflated and cast to TextView.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.android.details.BuyBoxView;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;
import com.amazon.windowshop.R;

import java.util.Calendar;
import java.util.List;

public final class  ShippingOfferAdapter extends ArrayAdapter<ShippingOffer> {
    
    private boolean mIsPreorder;
    
    public ShippingOfferAdapter(Context context, int textViewResourceId, List<ShippingOffer> objects, boolean isPreOrder) {
        // The base adapter is always given the simple spinner item layout, while both overrides
        // inflate their own layouts.
        super(context, android.R.layout.simple_spinner_item, objects);
        mIsPreorder = isPreOrder;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView instanceof TextView)) {
            convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ws_spinner_item, null);
        }
        ShippingOffer shippingOffer = getItem(position);
        if (shippingOffer.getDeliveryDate() != null) {
            // The same Calendar fills all three format arguments of the promise string.
            final Calendar deliveryDate = DateFormat.getCalendarFromDate(shippingOffer.getDeliveryDate());
            String primePromiseText = convertView.getResources().getString(
                    R.string.buy_box_1_click_prime_with_get_it_by_promise_android, deliveryDate, deliveryDate, deliveryDate);
            ((TextView)convertView).setText(primePromiseText);
        } else {
            ((TextView)convertView).setText(shippingOffer.getName() + "-" + shippingOffer.getPrice());
        }
        return convertView;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView instanceof TextView)) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.prime_shipping_offer_view, null);
        }
        ShippingOffer shippingOffer = getItem(position);
        StringBuffer sb = new StringBuffer();
        Integer minutes = shippingOffer.getRemainingMinutes();
        // The countdown appears only for a positive minute count on a non-preorder item; null or
        // zero minutes skip it.
        if ((minutes != null) && (minutes.intValue() > 0) && (!mIsPreorder)) {
            String primeCountdown = BuyBoxView.getPrimeCountdownString(shippingOffer.getRemainingMinutes(), parent.getResources());
            sb.append(String.format("%s\n", primeCountdown));
        }
        // Every part except the last ends in a newline. An offer with 45 minutes left, get-it text
        // and a name therefore shows three lines.
        if (!TextUtils.isEmpty(shippingOffer.getGetItText())) {
            sb.append(shippingOffer.getGetItText());
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(shippingOffer.getName())) {
            // Without a name, neither the name nor the price is shown.
            sb.append(String.format("%s-%s", shippingOffer.getName(), shippingOffer.getPrice()));
        }
        ((TextView)convertView).setText(sb);
        return convertView;
    }
 }
