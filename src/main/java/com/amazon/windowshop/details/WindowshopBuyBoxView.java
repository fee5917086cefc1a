/*
 * Buy box that adds a prime shipping-date spinner on top of BuyBoxView. Each update rebuilds the
 * spinner from the controller's prime offers and restores the user's earlier pick if it is still
 * offered. It copies that pick into WindowshopBuyBoxController before the base update runs. A
 * later pick in the spinner is stored the same way and refreshes the buttons and status.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.amazon.mShop.android.details.BuyBoxView;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickShippingOffers;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.WSAddToCartAction;
import com.amazon.windowshop.item.WindowshopBuyBoxController;
import com.amazon.windowshop.opl.BuyNowAction;

public class WindowshopBuyBoxView extends BuyBoxView {
    
    private final WSAddToCartAction addToCartAction = new WSAddToCartAction();
    private final BuyNowAction buyNowAction = new BuyNowAction();
    /**
     * Offer the user picked, kept across updates so a rebuilt spinner can reselect it.
     */
    private ShippingOffer mPrimeShippingOfferSelected;
    
    public WindowshopBuyBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAddToCartActionListener(addToCartAction);
        setBuyNowActionListener(buyNowAction);
    }
    
    @Override
    public final void update(boolean notifyOfUpdateFailure) {
        // Reset the prime data spinner
        PrimeOneClickShippingOffers primeOptions = getBuyBoxController().getPrimeOneClickShippingOffers();
        final Spinner primeShippingDeliveryDateSpinner = (Spinner)findViewById(R.id.prime_options);
        // A null options object or an empty offer list hides the spinner.
        if ((primeOptions != null) && (!primeOptions.getShippingOffers().isEmpty())) {
            ShippingOfferAdapter itemsAdapter = new ShippingOfferAdapter(
                    getContext(),
                    android.R.layout.simple_spinner_item,
                    primeOptions.getShippingOffers(),
                    getBuyBoxController().isPreOrder());
            itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            primeShippingDeliveryDateSpinner.setAdapter(itemsAdapter);
            // A fresh listener is attached on each update, so every rebuilt spinner gets its own
            // ignore-first flag.
            primeShippingDeliveryDateSpinner.setOnItemSelectedListener(new ShippingOfferBuyBoxItemSelectedListener());
            primeShippingDeliveryDateSpinner.setVisibility(View.VISIBLE);
            primeShippingDeliveryDateSpinner.setPromptId(R.string.buy_box_prime_shipping_options_prompt);
            if (mPrimeShippingOfferSelected != null) {
                // getPosition looks the offer up by equality. A pick missing from the new list is
                // cleared, and the controller then receives null.
                int selectedPosition = itemsAdapter.getPosition(mPrimeShippingOfferSelected);
                if (selectedPosition >= 0) {
                    primeShippingDeliveryDateSpinner.setSelection(selectedPosition, true);
                } else {
                    mPrimeShippingOfferSelected = null;
                }
                ((WindowshopBuyBoxController)getBuyBoxController()).mPrimeShippingOffer = mPrimeShippingOfferSelected;
            }
        } else {
            primeShippingDeliveryDateSpinner.setVisibility(View.GONE);
        }
        // Runs only after the controller holds the chosen offer, so the base update sees it.
        super.update(notifyOfUpdateFailure);
    }
    
    private final class ShippingOfferBuyBoxItemSelectedListener implements AdapterView.OnItemSelectedListener {
        
        /**
         * Spinner reports a selection on its own when it is first laid out or set, so the first
         * callback is skipped and only later picks count.
         */
        boolean initialized = false;
        
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, 
                int pos, long id) {
            if (!initialized) {
                initialized = true;
                return;
            }
            mPrimeShippingOfferSelected = (ShippingOffer)adapterView.getItemAtPosition(pos);
            ((WindowshopBuyBoxController)getBuyBoxController()).mPrimeShippingOffer = mPrimeShippingOfferSelected;
            // Refreshes the buttons and status so they reflect the newly chosen offer.
            updateButtons(false);
            updateStatus(false);
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // NOOP
        }
    }
}
