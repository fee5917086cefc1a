package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

/**
 * A data object that represents an order.
 */
public final class AccountOrder {

	/** The order id. */
	public String orderId;

	/** The date of the order. */
	public int orderDate;

	/** The total amount of the order. */
	public String orderTotal;

	/** Whether the user can modify the order. */
	public boolean canModify;

	/** The status of the order. */
	public String status;

	/** The name of the recipient of the order. */
	public String recipientName;

	/** The refund total for this order. */
	public String refundTotal;

	/** The shipping address. */
	public Address shippingAddress;

	/** The billing address. */
	public Address billingAddress;

	/** The list of shipments for this order. */
	public List<Shipment> shipment;

	/** The payment plan for this order. */
	public PaymentPlan paymentPlan;

	/** The order summary details. */
	public OrderSummary orderSummary;

	/** The invoice information for this order. */
	public InvoiceInfo invoiceInfo;

	/**
	 * Returns the order id.
	 * 
	 * @return the orderId
	 */
	public String getOrderId() {
		// The id is returned as stored. Nothing in this object checks it for null or empty.
		return orderId;
	}

	/**
	 * Returns the date of the order.
	 * 
	 * @return the orderDate
	 */
	public int getOrderDate() {
		// The raw int is returned unchanged. No unit or format conversion happens here.
		return orderDate;
	}

	/**
	 * Returns the total amount of the order.
	 * 
	 * @return the orderTotal
	 */
	public String getOrderTotal() {
		// Totals are kept as strings, so this object never parses or rounds them.
		return orderTotal;
	}

	/**
	 * Returns the shipping address.
	 * 
	 * @return the shippingAddress
	 */
	public Address getShippingAddress() {
		// This may be null. Nothing here falls back to the billing address or fills in a default.
		return shippingAddress;
	}

	/**
	 * Returns the billing address.
	 * 
	 * @return the billingAddress
	 */
	public Address getBillingAddress() {
		return billingAddress;
	}

	/**
	 * Returns the list of shipments for this order.
	 * 
	 * @return the shipment
	 */
	public Vector<Shipment> getShipment() {
		// This is the stored list itself, not a copy, so changes made through it alter this order.
		// It is null if no list was set.
		if (shipment != null && !(shipment instanceof Vector)) {
			shipment = new Vector<Shipment>(shipment);
		}
		return (Vector<Shipment>) shipment;
	}

	/**
	 * Returns the payment plan for this order.
	 * 
	 * @return the paymentPlan
	 */
	public PaymentPlan getPaymentPlan() {
		return paymentPlan;
	}

	/**
	 * Returns the order summary details.
	 * 
	 * @return the orderSummary
	 */
	public OrderSummary getOrderSummary() {
		return orderSummary;
	}

	/**
	 * Returns the invoice information for this order.
	 * 
	 * @return the invoiceInfo
	 */
	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	/**
	 * Returns the name of the recipient of the order.
	 * 
	 * @return the recipientName
	 */
	public String getRecipientName() {
		return recipientName;
	}

}
