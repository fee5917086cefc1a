/*
 * Keeps, for each menu name, a registry of item type handlers, item overrides and listeners,
 * stored in HashMaps keyed by that name. Adding or removing a handler or override notifies only
 * the listeners registered for the same menu, and requestMenuUpdate sends those listeners an
 * update request. Readers receive immutable copies, or null when nothing was ever added for that
 * menu. Inner collections are created on first add and are never removed from the outer maps, so
 * once a menu's last entry is removed the getters return an empty copy rather than null.
 */
package com.amazon.mShop.menu.rdc.service;

import com.amazon.mShop.menu.rdc.processor.ItemTypeHandler;
import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of MenuDataService
 */
public class MenuDataInternalServiceImpl implements MenuDataService {

    /**
     * A HashSet collapses handlers that are equal, and its iteration order, which the returned
     * list follows, is not specified.
     */
    private Map<String, Set<ItemTypeHandler>> mItemTypeHandlers = new HashMap<String, Set<ItemTypeHandler>>();
    /**
     * Maps menu name to a map of item key to override; adding an override under an existing key
     * replaces the old one.
     */
    private Map<String, Map<String, MenuItemOverride>> mMenuOverrides = new HashMap<String,
                Map<String, MenuItemOverride>>();
    /**
     * A List allows the same listener to be added twice, in which case it is notified twice per
     * event.
     */
    private Map<String, List<MenuDataInternalServiceListener>> mListenerLookup =
                new HashMap<String, List<MenuDataInternalServiceListener>>();

    @Nullable
    @Override
    /**
     * Get list of handlers for a menu
     */
    public List<ItemTypeHandler> getItemHandlers(@Nonnull String menuName) {
        Set<ItemTypeHandler> set = mItemTypeHandlers.get(menuName);
        if (set == null) {
            return null;
        } else {
            // The immutable copy is a snapshot, so callers cannot change the registry and later
            // additions do not show up in a list already returned.
            ImmutableList<ItemTypeHandler> copy = ImmutableList.copyOf(set);
            return copy;
        }
    }

    @Nullable
    @Override
    /**
     * Get list of overrides for a menu
     */
    public Map<String, MenuItemOverride> getOverrides(@Nonnull String menuName) {
        Map<String, MenuItemOverride> map = mMenuOverrides.get(menuName);
        if (map == null) {
            return null;
        } else {
            // Snapshot copy, for the same reason as in getItemHandlers.
            ImmutableMap<String, MenuItemOverride> copy = ImmutableMap.copyOf(map);
            return copy;
        }
    }

    @Override
    /**
     * Add listener for menu
     */
    public void addGroupListener(@Nonnull String menuName, @Nonnull MenuDataInternalServiceListener listener) {
        List<MenuDataInternalServiceListener> list = mListenerLookup.get(menuName);
        // Creates the list for a menu on its first listener, so addGroupListener can be called
        // before anything else exists for that menu.
        if (list == null) {
            list = new ArrayList<MenuDataInternalServiceListener>();
            mListenerLookup.put(menuName, list);
        }
        list.add(listener);
    }

    @Override
    /**
     * Remove listener for a menu
     */
    public void removeGroupListener(@Nonnull String menuName, @Nonnull MenuDataInternalServiceListener listener) {
        List<MenuDataInternalServiceListener> list = mListenerLookup.get(menuName);
        if (list == null) {
            return;
        }
        // Removes one occurrence of the listener; removing a listener sends no notification.
        if (list.contains(listener)) {
            list.remove(listener);
        }
    }

    @Override
    /**
     * RDC internal communication, publishers
     */
    public void requestMenuUpdate(@Nonnull String menuName) {
        // Only listeners already registered for this exact menu name receive the request;
        // otherwise nothing happens.
        sendMenuUpdateRequest(menuName);
    }

    @Override
    /**
     * Add a menu item override
     */
    public void addMenuItemOverride(@Nonnull String menuName, @Nonnull String itemKey, @Nonnull MenuItemOverride override) {
        Map<String, MenuItemOverride> map = mMenuOverrides.get(menuName);
        if (map == null) {
            map = new HashMap<String, MenuItemOverride>();
            mMenuOverrides.put(menuName, map);
        }
        // Listeners are notified even when the put replaces an override with the same value.
        map.put(itemKey, override);
        sendOverrideUpdate(menuName);
    }

    /**
     * Remove a menu item override
     */
    public void removeMenuItemOverride(@Nonnull String menuName, @Nonnull String itemKey) {
        Map<String, MenuItemOverride> map = mMenuOverrides.get(menuName);
        if (map == null) {
            return;
        }
        // Listeners are notified only when the key was actually present.
        if (map.containsKey(itemKey)) {
            map.remove(itemKey);
            sendOverrideUpdate(menuName);
        }
    }

    @Override
    /**
     * Add a item type handler
     */
    public void addItemTypeHandler(@Nonnull String menuName, @Nonnull ItemTypeHandler handler) {
        Set<ItemTypeHandler> set = mItemTypeHandlers.get(menuName);
        if (set == null) {
            set = new HashSet<ItemTypeHandler>();
            mItemTypeHandlers.put(menuName, set);
        }
        // Listeners are notified even when the handler was already in the set and add changed
        // nothing.
        set.add(handler);
        sendItemTypeHandlerUpdate(menuName);
    }

    /**
     * Remove a item type handler
     */
    public void removeItemTypeHandler(@Nonnull String menuName, @Nonnull ItemTypeHandler handler) {
        Set<ItemTypeHandler> set = mItemTypeHandlers.get(menuName);
        if (set == null) {
            return;
        }
        // Notification happens only when the handler was present and removed.
        if (set.contains(handler)) {
            set.remove(handler);
            sendItemTypeHandlerUpdate(menuName);
        }
    }

    private void sendOverrideUpdate(@Nonnull String menuName) {
        List<MenuDataInternalServiceListener> list = mListenerLookup.get(menuName);
        // A menu with no registered listeners makes each of these send methods a no-op.
        if (list == null) {
            return;
        }
        for (MenuDataInternalServiceListener listener : list) {
            listener.onOverrideUpdateReceived();
        }
    }

    private void sendItemTypeHandlerUpdate(@Nonnull String menuName) {
        List<MenuDataInternalServiceListener> list = mListenerLookup.get(menuName);
        if (list == null) {
            return;
        }
        for (MenuDataInternalServiceListener listener : list) {
            listener.onItemHandlerUpdateReceived();
        }
    }

    private void sendMenuUpdateRequest(@Nonnull String menuName) {
        List<MenuDataInternalServiceListener> list = mListenerLookup.get(menuName);
        if (list == null) {
            return;
        }
        for (MenuDataInternalServiceListener listener : list) {
            listener.onMenuUpdateRequestReceived();
        }
    }
}
