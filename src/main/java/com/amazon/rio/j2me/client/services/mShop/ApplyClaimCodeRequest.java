package com.amazon.rio.j2me.client.services.mShop;

/**
 * A data object that represents a request to apply a claim code.
 */
public final class ApplyClaimCodeRequest {

	/** The cart id. */
	public String cartId;

	/** The claim code. */
	public String claimCode;

	/**
	 * Sets the cart id.
	 * 
	 * @param cartId
	 *            the cart id.
	 */
	public void setCartId(String cartId) {
		// The cart id is stored as given. Null is accepted and nothing is checked before encoding.
		this.cartId = cartId;
	}

	/**
	 * Sets the claim code.
	 * 
	 * @param claimCode
	 *            the claim code.
	 */
	public void setClaimCode(String claimCode) {
		// The code is stored as given, with no trimming, case change or format check.
		this.claimCode = claimCode;
	}

}
