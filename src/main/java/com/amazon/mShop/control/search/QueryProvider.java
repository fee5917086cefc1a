package com.amazon.mShop.control.search;

/**
 * Declares no methods, so implementing it adds no required behaviour.
 */
public interface QueryProvider {
}
