package com.amazon.mShop.menu.rdc.service;

/**
 * The menu data service as it is registered for other (second party) packages; the same
 * instance backs {@link MenuDataService}.
 */
public interface MenuData2PService {
}
