package com.amazon.shopkit.service.customerinformation.api;

/**
 * The customer information service of ShopKit (package ShopKitAndroidCustomerInformation, interface 1.0),
 * registered by the com.amazon.mShop.customerinformation plug-in. No caller looks it up by a member yet, so it
 * declares none.
 */
public interface CustomerInformation {
}
