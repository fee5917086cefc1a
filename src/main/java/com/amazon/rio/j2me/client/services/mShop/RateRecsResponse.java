/*
 * Declares an empty final class with no fields or methods.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RateRecsResponse {
}
