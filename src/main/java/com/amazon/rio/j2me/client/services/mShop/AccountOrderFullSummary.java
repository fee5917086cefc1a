package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * A data object that represents a summary of an order.
 */
public final class AccountOrderFullSummary {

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

	/** The shipping speed for the order. */
	public ShippingSpeed shippingSpeed;

	/** The list of all shipments for this order. */
	public List<ShipmentSummary> shipmentSummary;

	/** The recipient's name. */
	public String recipient;

	/**
	 * Returns the status of the order.
	 * 
	 * @return the status
	 */
	public String getStatus() {
		// Status is a free string. No set of allowed values is enforced here.
		return status;
	}

	/**
	 * Returns the order id.
	 * 
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns the date of the order.
	 * 
	 * @return the orderDate
	 */
	public int getOrderDate() {
		// The int is returned unchanged, and callers decide how to read it.
		return orderDate;
	}

	/**
	 * Returns the recipient's name.
	 * 
	 * @return the recipient
	 */
	public String getRecipient() {
		return recipient;
	}

	/**
	 * Returns the total amount of the order.
	 * 
	 * @return the orderTotal
	 */
	public String getOrderTotal() {
		return orderTotal;
	}

	/**
	 * Returns the shipment list.
	 * 
	 * @return the shipmentSummary
	 */
	public List<ShipmentSummary> getShipmentSummary() {
		// This returns the stored list, not a copy. Callers' changes alter this summary, and the
		// result is null when nothing was set.
		return shipmentSummary;
	}

}
