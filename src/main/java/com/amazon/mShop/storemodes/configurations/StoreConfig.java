/*
 * Builds a store's settings as one string-keyed map that subclasses fill through hook methods,
 * which the constructor calls in a fixed order. Once construction returns, the map is complete and
 * is read back through getValue. Small helpers turn navigation entry fields into maps under fixed
 * keys, so subclasses only supply values. Each subclass must also provide the store's identity
 * metadata and three predicates: a URL test for entering, an argument-free treatment test, and a
 * URL test for leaving.
 */
package com.amazon.mShop.storemodes.configurations;

import java.util.HashMap;
import java.util.Map;

public abstract class StoreConfig {

    /**
     * Every hook writes into this map and getValue reads from it. Values have mixed types (String,
     * Boolean, String[], List of maps), and a later put under the same key replaces the earlier
     * one. The field initializer runs before the constructor body, so the hooks called there can
     * already write to it.
     */
    protected Map<String, Object> storeConfig = new HashMap<>();

    /**
     * Because these calls run inside the superclass constructor, overrides execute before the
     * subclass's own field initializers. They must therefore not read subclass instance fields,
     * which would still hold default values.
     */
    public StoreConfig() {

        addStoreMetaData();

        addModeNavButtonMetaData();

        addModalModeNavMetaData();

        addStatusBarMetaData();

        addSearchBarMetaData();

        addBottomNavBarMetaData();
        // Each items hook runs right after its bar's metadata hook, so an override that reads keys
        // from the earlier hook can rely on them being present.
        addBottomNavBarItems();

        addGlowBarMetaData();

        addSubNavBarMetaData();
        addSubNavBarItems();

        addOneTapIngressBarMetadata();
    }

    /**
     * This is the only abstract hook; the others do nothing by default. An unoverridden hook adds
     * no keys, and getValue returns null for them.
     */
    public abstract void addStoreMetaData();

    public void addModeNavButtonMetaData() {}

    public void addModalModeNavMetaData() {}

    public void addStatusBarMetaData() {}

    public void addSearchBarMetaData() {}

    public void addBottomNavBarMetaData() {}

    public void addGlowBarMetaData() {}

    public void addSubNavBarMetaData() {}

    public void addSubNavBarItems() {}

    public void addOneTapIngressBarMetadata() {}

    public void addBottomNavBarItems() {}

    /**
     * Returns a new map holding five fixed keys. Null arguments are stored as null values, since
     * HashMap allows them. Callers gather these maps into a list that they store themselves.
     */
    protected Map<String, String> addBottomNavBarItem(String title,
                                                      String itemImage,
                                                      String itemType,
                                                      String itemIdentifier,
                                                      String targetUri) {
        Map<String, String> bottomNavItem = new HashMap<String, String>();
        bottomNavItem.put("bottomNavItemTitle", title);
        bottomNavItem.put("bottomNavItemImage", itemImage);
        bottomNavItem.put("bottomNavItemType", itemType);
        bottomNavItem.put("bottomNavItemIdentifier", itemIdentifier);
        bottomNavItem.put("bottomNavItemTargetUri", targetUri);
        return bottomNavItem;
    }

    /**
     * The cart variant writes the five base keys plus eleven counter and image keys, sixteen in
     * all. All arguments are positional strings, so order matters: the tenth lands under
     * bottomNavCartCounter99LessOffsetX and the sixteenth under
     * bottomNavCartCounterDoubleDigitFontSize. Swapping two numeric strings still compiles and
     * stores them under the wrong keys.
     */
    protected Map<String, String> addBottomNavBarItem(String title, String cartItemImage, String bottomNavCartButton, String cart, String uri,
                                                      String bottomNavCustomCartCounter,String bottomNavCartCounterColor,
                                                      String bottomNavCartItemEmptyImage, String bottomNavCartItemFullImage,
                                                      String bottomNavCartCounter99LessOffsetX, String bottomNavCartCounter99PlusOffsetX,
                                                      String bottomNavCartCounterSingleDigitOffsetY, String bottomNavCartCounterDoubleDigitOffsetY,
                                                      String bottomNavCartCounter99PlusOffsetY, String bottomNavCartCounterSingleDigitFontSize,
                                                      String bottomNavCartCounterDoubleDigitFontSize) {
        Map<String, String> bottomNavItem = new HashMap<String, String>();
        bottomNavItem.put("bottomNavItemTitle", title);
        bottomNavItem.put("bottomNavItemImage", cartItemImage);
        bottomNavItem.put("bottomNavItemType", bottomNavCartButton);
        bottomNavItem.put("bottomNavItemIdentifier", cart);
        bottomNavItem.put("bottomNavItemTargetUri", uri);
        bottomNavItem.put("bottomNavCustomCartCounter", bottomNavCustomCartCounter);
        bottomNavItem.put("bottomNavCartCounterColor", bottomNavCartCounterColor);
        bottomNavItem.put("bottomNavCartCounter99LessOffsetX", bottomNavCartCounter99LessOffsetX);
        bottomNavItem.put("bottomNavCartCounter99PlusOffsetX", bottomNavCartCounter99PlusOffsetX);
        bottomNavItem.put("bottomNavCartCounterSingleDigitOffsetY", bottomNavCartCounterSingleDigitOffsetY);
        bottomNavItem.put("bottomNavCartCounterDoubleDigitOffsetY", bottomNavCartCounterDoubleDigitOffsetY);
        bottomNavItem.put("bottomNavCartCounter99PlusOffsetY", bottomNavCartCounter99PlusOffsetY);
        bottomNavItem.put("bottomNavCartItemEmptyImage", bottomNavCartItemEmptyImage);
        bottomNavItem.put("bottomNavCartItemFullImage", bottomNavCartItemFullImage);
        bottomNavItem.put("bottomNavCartCounterSingleDigitFontSize", bottomNavCartCounterSingleDigitFontSize);
        bottomNavItem.put("bottomNavCartCounterDoubleDigitFontSize", bottomNavCartCounterDoubleDigitFontSize);
        return bottomNavItem;
    }

    /**
     * Returns a new map holding four fixed keys, for subclasses to collect into their sub-nav
     * list.
     */
    protected Map<String, String> addSubNavBarItem(String refMarker,
                                                   String id,
                                                   String title,
                                                   String targetUrl) {
        Map<String, String> subNavItem = new HashMap<String, String>();
        subNavItem.put("subNavItemRefmarker", refMarker);
        subNavItem.put("subNavItemId", id);
        subNavItem.put("subNavItemTitle", title);
        subNavItem.put("subNavItemTargetUrl", targetUrl);
        return subNavItem;
    }

    /**
     * The cast is unchecked, so a type mismatch surfaces as ClassCastException where the caller
     * uses the result. An absent key returns null.
     */
    public <T> T getValue(String key) {
        return (T) storeConfig.get(key);
    }

    public abstract boolean ingressUrlMatch(String url);

    public abstract boolean ingressWeblabMatch();

    public abstract boolean egressUrlMatch(String url);
}
