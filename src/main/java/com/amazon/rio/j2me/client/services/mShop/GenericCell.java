/*
 * Holds four optional parts of a cell (group, category, item and external), each in a private
 * field with its own setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GenericCell {
    private GroupCell group;
    private CategoryCell category;
    private ProductQuickview item;
    private ExternalDataCell external;

    /**
     * Each setter replaces only its own slot and accepts null, and the other three slots keep
     * their values.
     */
    public void setGroup(final GroupCell value) {
        this.group = value;
    }

    public void setCategory(final CategoryCell value) {
        this.category = value;
    }

    public void setItem(final ProductQuickview value) {
        this.item = value;
    }

    public void setExternal(final ExternalDataCell value) {
        this.external = value;
    }
}
