/*
 * Rebuilds an AccountOrder from a DataInputStream by reading its fields in one fixed order. Each
 * field goes through a field decoder, either one from DefaultDecoder or another bean's decoder
 * such as AddressDefaultDecoder, ShipmentDefaultDecoder, PaymentPlanDefaultDecoder or
 * OrderSummaryDefaultDecoder. The stream carries no field names, so the read order alone ties each
 * value to its field and must match the writer field for field. Optional fields are preceded by a
 * boolean: false means a value follows, and true means nothing follows and the bean field is left
 * as constructed. Every nested decode call here passes null as its listener.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.InvoiceInfo;
import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.Shipment;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AccountOrder.
 */
public final class AccountOrderDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        // Only delegates, so callers that already know the type can call decode_2 directly and get
        // a typed AccountOrder without a cast.
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of AccountOrder.
     */
    public static AccountOrder decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        // Mandatory fields are read with no presence flag. Fields behind a true flag keep whatever
        // value the AccountOrder constructor gave them.
        final AccountOrder bean = new AccountOrder();
        
        final Decoder statusDecoder = DefaultDecoder.getStringInstance();
        final String status = (String) statusDecoder.decode(in, null);
        bean.status = status;
        
        final Decoder orderIdDecoder = DefaultDecoder.getStringInstance();
        final String orderId = (String) orderIdDecoder.decode(in, null);
        bean.orderId = orderId;
        
        // The bounds passed cover the entire int range, so no int read here is excluded by them;
        // the result comes back boxed as an Integer.
        final Decoder orderDateDecoder = DefaultDecoder.getIntegerInstance(java.lang.Integer.MIN_VALUE,java.lang.Integer.MAX_VALUE);
        final Integer orderDate = (Integer) orderDateDecoder.decode(in, null);
        bean.orderDate = orderDate;
        
        final Decoder canModifyDecoder = DefaultDecoder.getBooleanInstance();
        final Boolean canModify = (Boolean) canModifyDecoder.decode(in, null);
        bean.canModify = canModify;
        
        final Decoder orderTotalDecoder = DefaultDecoder.getStringInstance();
        final String orderTotal = (String) orderTotalDecoder.decode(in, null);
        bean.orderTotal = orderTotal;
        
        // Optional field: refundTotal
        if (!in.readBoolean()) {
            // Reached only when the flag just read is false. With true, the stream moves straight
            // on to shippingAddress, which is mandatory and read without a flag of its own.
            final Decoder refundTotalDecoder = DefaultDecoder.getStringInstance();
            final String refundTotal = (String) refundTotalDecoder.decode(in, null);
            bean.refundTotal = refundTotal;
        }
        
        // A new AddressDefaultDecoder is created per field; its own optional-field flags are read
        // inside it, so this call consumes the whole nested address.
        final Decoder shippingAddressDecoder = new AddressDefaultDecoder();
        final Address shippingAddress = (Address) shippingAddressDecoder.decode(in, null);
        bean.shippingAddress = shippingAddress;
        
        // Optional field: billingAddress
        if (!in.readBoolean()) {
            final Decoder billingAddressDecoder = new AddressDefaultDecoder();
            final Address billingAddress = (Address) billingAddressDecoder.decode(in, null);
            bean.billingAddress = billingAddress;
        }
        
        // The array decoder wraps ShipmentDefaultDecoder and yields a List. The cast is unchecked,
        // so the element type is only as right as that element decoder makes it.
        final Decoder shipmentDecoder = DefaultDecoder.getArrayInstance(new ShipmentDefaultDecoder());
        final java.util.List<Shipment> shipment = (java.util.List<Shipment>) shipmentDecoder.decode(in, null);
        bean.shipment = shipment;
        
        final Decoder paymentPlanDecoder = new PaymentPlanDefaultDecoder();
        final PaymentPlan paymentPlan = (PaymentPlan) paymentPlanDecoder.decode(in, null);
        bean.paymentPlan = paymentPlan;
        
        final Decoder orderSummaryDecoder = new OrderSummaryDefaultDecoder();
        final OrderSummary orderSummary = (OrderSummary) orderSummaryDecoder.decode(in, null);
        bean.orderSummary = orderSummary;
        
        // Optional field: invoiceInfo
        if (!in.readBoolean()) {
            // Runs only on a false flag. For example, flags false then true for invoiceInfo and
            // recipientName read one invoice and no name.
            final Decoder invoiceInfoDecoder = new InvoiceInfoDefaultDecoder();
            final InvoiceInfo invoiceInfo = (InvoiceInfo) invoiceInfoDecoder.decode(in, null);
            bean.invoiceInfo = invoiceInfo;
        }
        
        // Optional field: recipientName
        if (!in.readBoolean()) {
            final Decoder recipientNameDecoder = DefaultDecoder.getStringInstance();
            final String recipientName = (String) recipientNameDecoder.decode(in, null);
            bean.recipientName = recipientName;
        }
        
        // Nothing is read after recipientName, so any bytes left in the stream belong to whatever
        // the caller decodes next.
        return bean;
    }
    
}
