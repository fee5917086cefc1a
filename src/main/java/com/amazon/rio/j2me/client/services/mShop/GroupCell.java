/*
 * Write-only group record: setters store a groupId, name, linkLabel and one sample CategoryCell,
 * and the class itself offers no way to read them back.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GroupCell {
    private String groupId;
    private String name;
    private String linkLabel;
    private CategoryCell sampleCategory;

    public void setGroupId(final String value) {
        this.groupId = value;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public void setLinkLabel(final String value) {
        this.linkLabel = value;
    }

    public void setSampleCategory(final CategoryCell value) {
        this.sampleCategory = value;
    }
}
