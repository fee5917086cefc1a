/*
 * Holds the result of a purchase order step: errors, info and messages, the purchase status,
 * billing and shipping addresses, order lines and summary, payment data, ids and a time value.
 * Fields are public and most also have getters that return them as they stand; error alone has a
 * setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class PurchaseOrderResponse {
    /**
     * Raw List types carry no element type, so callers must cast each element they take out.
     */
    public List error;
    public List info;
    public List purchaseMessages;
    public PurchaseStatus purchaseStatus;
    public Address billingAddress;
    public Address shippingAddress;
    public List order;
    public OrderSummary orderSummary;
    public String acknowledgement;
    public PaymentPlan paymentPlan;
    public List giftOptionSummary;
    public String buyNowSessionId;
    public List invoiceCategories;
    public List creditCardType;
    public List paymentType;
    public List paymentMethod;
    public List paymentMethodInfo;
    public List address;
    public List confirmedOrderId;
    public String recipientName;
    /**
     * Boxed Integer, null until assigned; unboxing it while null throws a NullPointerException.
     */
    public Integer msToCheckout;

    /**
     * Each getter returns the field itself, so a caller that changes a returned list changes this
     * response too.
     */
    public List getInfo() {
        return this.info;
    }

    public List getCreditCardType() {
        return this.creditCardType;
    }

    public List getError() {
        return error;
    }

    public PurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public List getOrder() {
        return order;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }

    public PaymentPlan getPaymentPlan() {
        return paymentPlan;
    }

    public List getGiftOptionSummary() {
        return giftOptionSummary;
    }

    public String getBuyNowSessionId() {
        return buyNowSessionId;
    }

    public List getInvoiceCategories() {
        return invoiceCategories;
    }

    public List getPaymentMethod() {
        return paymentMethod;
    }

    public List getAddress() {
        return address;
    }

    public List getConfirmedOrderId() {
        return confirmedOrderId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public Integer getMsToCheckout() {
        return msToCheckout;
    }

    public List getPaymentType() {
        return paymentType;
    }

    /**
     * Stores the given reference as is; no copy is made.
     */
    public void setError(List value) {
        this.error = value;
    }
}
