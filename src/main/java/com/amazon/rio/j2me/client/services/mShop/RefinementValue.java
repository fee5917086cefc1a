package com.amazon.rio.j2me.client.services.mShop;

/**
 * labelName and labelBadge may be null, and the boxed count and flag can be null too.
 */
public final class RefinementValue {
    
    /**
     * Primary (user visible) name of the value.
     */
    public String name;
    
    /**
     * Id of the value.
     */
    public String valueId;

    /**
     * Badge label or null.
     */
    public String labelName;

    /**
     * Badge name of the label or null.
     */
    public String labelBadge;

    /**
     * The total number of items that satisfy this refinement
     */
    public Integer totalCount;

    /**
     * Flag as to whether this value is selected.
     */
    public Boolean selected;

    /**
    * Getter for the id of the value.
    * @return String of id of the refinement value
    */
    public final String getValueId() {
        return this.valueId;
    }

    public final String getName() {
        return this.name;
    }
    
}
