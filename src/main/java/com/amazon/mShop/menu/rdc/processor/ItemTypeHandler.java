package com.amazon.mShop.menu.rdc.processor;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.RawData;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Validates and transforms the data of the menu items of the types it handles.
 */
public interface ItemTypeHandler {
    /**
     * @return the data to keep for the item, or null to drop the item.
     */
    @Nullable
    RawData parse(RawData rawData, Marketplace marketplace, Locale locale);

    boolean shouldParseItemWithType(String itemType);
}
