package com.amazon.mShop.menu.rdc.service;

import com.amazon.mShop.menu.rdc.processor.ItemTypeHandler;
import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface for providing access to RDC Menu Data
 *
 */
public interface MenuDataService extends MenuData2PService {
    /**
     * Fetching registered item handlers for a menu
     *
     * @param menuName The name of the menu
     * @return List of registered ItemHandlers
     */
    @Nullable
    List<ItemTypeHandler> getItemHandlers(@Nonnull String menuName);

    /**
     * Fetching registered overrides for a menu
     *
     * @param menuName The name of the menu
     * @return Map of registered menu overrides
     */
    @Nullable
    Map<String, MenuItemOverride> getOverrides(@Nonnull String menuName);

    /**
     * Add a listener
     *
     */
    void addGroupListener(@Nonnull String menuName, @Nonnull MenuDataInternalServiceListener listener);

    /**
     * Remove a listener
     *
     */
    void removeGroupListener(@Nonnull String menuName, @Nonnull MenuDataInternalServiceListener listener);

    /**
     * Internal function for RDC when triggering menu update
     *
     */
    void requestMenuUpdate(@Nonnull String menuName);


    /**
     * Add a menu item override
     * itemIdentifier -> MenuItemOverride
     *
     */
    void addMenuItemOverride(@Nonnull String menuName, @Nonnull String itemIdentifier,
            @Nonnull MenuItemOverride override);

    /**
     * Add a item type handler
     *
     */
    void addItemTypeHandler(@Nonnull String menuName, @Nonnull ItemTypeHandler handler);
}
