package com.amazon.mShop.listsService.types;

/**
 * Kinds of list items that are shown differently from a product: universal wish list items and text-only items.
 */
public enum ItemType {
    UWL,
    WFA_TEXT
}
