/*
 * Rebuilds one AccountOrderFullSummary from the stream in fixed order. Four mandatory fields come
 * first (status, orderId, orderDate, canModify), then three optional ones each behind a presence
 * boolean, then a mandatory list of shipment summaries. A false flag means the value follows; true
 * means it is skipped and the bean field is left as constructed. Serves as the element decoder for
 * the summary list in AccountOrderFullSummariesDefaultDecoder. Unlike most decoders here, it
 * builds the bean directly in decode, with no static typed variant.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AccountOrderFullSummary.
 */
public final class AccountOrderFullSummaryDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        final AccountOrderFullSummary bean = new AccountOrderFullSummary();

        final Decoder statusDecoder = DefaultDecoder.getStringInstance();
        final String status = (String) statusDecoder.decode(in, null);
        bean.status = status;
        
        final Decoder orderIdDecoder = DefaultDecoder.getStringInstance();
        final String orderId = (String) orderIdDecoder.decode(in, null);
        bean.orderId = orderId;
        
        // The bounds cover the full int range, so no int value read here is excluded by them.
        final Decoder orderDateDecoder = DefaultDecoder.getIntegerInstance(java.lang.Integer.MIN_VALUE,java.lang.Integer.MAX_VALUE);
        final Integer orderDate = (Integer) orderDateDecoder.decode(in, null);
        bean.orderDate = orderDate;

        final Decoder canModifyDecoder = DefaultDecoder.getBooleanInstance();
        final Boolean canModify = (Boolean) canModifyDecoder.decode(in, null);
        bean.canModify = canModify;
                
        // Optional field: recipient
        if (!in.readBoolean()) {
            // Runs only when the flag read just before is false. For example, flags true, false,
            // true mean recipient absent, orderTotal present and shippingSpeed absent, so exactly
            // one string is read before the shipment summary list.
            final Decoder recipientDecoder = DefaultDecoder.getStringInstance();
            final String recipient = (String) recipientDecoder.decode(in, null);
            bean.recipient = recipient;
        }
        
        // Optional field: orderTotal
        if (!in.readBoolean()) {
            final Decoder orderTotalDecoder = DefaultDecoder.getStringInstance();
            final String orderTotal = (String) orderTotalDecoder.decode(in, null);
            bean.orderTotal = orderTotal;
        }
        
        // Optional field: shippingSpeed
        if (!in.readBoolean()) {
            // shippingSpeed is the only optional field here read by a nested bean decoder rather
            // than a string decoder.
            final Decoder shippingSpeedDecoder = new ShippingSpeedDefaultDecoder();
            final ShippingSpeed shippingSpeed = (ShippingSpeed) shippingSpeedDecoder.decode(in, null);
            bean.shippingSpeed = shippingSpeed;
        }
        
        // Read with no presence flag, whatever the three optional flags before it said.
        final Decoder shipmentSummaryDecoder = DefaultDecoder.getArrayInstance(new ShipmentSummaryDefaultDecoder());
        final java.util.List<ShipmentSummary> shipmentSummary = (java.util.List<ShipmentSummary>) shipmentSummaryDecoder.decode(in, null);
        bean.shipmentSummary = shipmentSummary;
        
        return bean;
    }
    
}
