/*
 * Decodes a purchase order response in which every field is optional. Each field is preceded by a
 * boolean that is true when absent, and absent fields stay null on the result. Lists are read with
 * the shared array decoder wrapped around an element decoder. Single nested records are read
 * through other decoders' static decode_2. Every nested call receives a null listener, so nothing
 * is streamed and the full object is returned at the end.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PurchaseOrderResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PurchaseOrderResponseDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    /**
     * Fields are read strictly in wire order. The shortest valid input is one flag byte per field,
     * all true, which yields an object with every field null.
     */
    public static PurchaseOrderResponse decode_2(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PurchaseOrderResponse out = new PurchaseOrderResponse();
        if (!in.readBoolean()) {
            // A list of plain strings is built by passing the string decoder itself as the element
            // decoder. The info and confirmedOrderId lists are read the same way.
            out.error = (List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.info = (List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.purchaseMessages = (List) DefaultDecoder.getArrayInstance(new RichMessageDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            new PurchaseStatusDefaultDecoder();
            out.purchaseStatus = PurchaseStatusDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            // Billing and shipping addresses use the same decoder and are told apart only by their
            // position in the stream, so these two reads must keep this order.
            new AddressDefaultDecoder();
            out.billingAddress = AddressDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            new AddressDefaultDecoder();
            out.shippingAddress = AddressDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            out.order = (List) DefaultDecoder.getArrayInstance(new OrderDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            new OrderSummaryDefaultDecoder();
            out.orderSummary = OrderSummaryDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            out.acknowledgement = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            new PaymentPlanDefaultDecoder();
            out.paymentPlan = PaymentPlanDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            out.giftOptionSummary = (List) DefaultDecoder.getArrayInstance(new GiftOptionSummaryDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.buyNowSessionId = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.invoiceCategories = (List) DefaultDecoder.getArrayInstance(new InvoiceCategoryDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.creditCardType = (List) DefaultDecoder.getArrayInstance(new CreditCardTypeDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.paymentType = (List) DefaultDecoder.getArrayInstance(new PaymentTypeDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.paymentMethod = (List) DefaultDecoder.getArrayInstance(new PaymentMethodDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.paymentMethodInfo = (List) DefaultDecoder.getArrayInstance(new PaymentMethodInfoDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            // The address list reuses the address decoder as its element decoder, separately from
            // the two single addresses read above.
            out.address = (List) DefaultDecoder.getArrayInstance(new AddressDefaultDecoder()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.confirmedOrderId = (List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.recipientName = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            // msToCheckout is read as a boxed Integer with the full signed 32-bit range passed as
            // bounds. When its flag is true it stays null rather than zero.
            out.msToCheckout = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(in, null);
        }
        return out;
    }
}
