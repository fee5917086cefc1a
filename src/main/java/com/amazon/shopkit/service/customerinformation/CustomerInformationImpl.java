package com.amazon.shopkit.service.customerinformation;

import com.amazon.shopkit.service.customerinformation.api.CustomerInformation;

/**
 * The implementation that the com.amazon.mShop.customerinformation plug-in registers for {@link CustomerInformation};
 * ShopKit creates it by name, through its public no-argument constructor, when the service is first asked for.
 */
public class CustomerInformationImpl implements CustomerInformation {
}
