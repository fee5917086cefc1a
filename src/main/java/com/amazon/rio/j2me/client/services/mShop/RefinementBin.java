package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * Boxed fields can be null where primitives could not be.
 */
public final class RefinementBin {
    /**
     * Name of the refinement bin.
     */
    public String name;
    
    /**
     * Id of the refinement bin.
     */
    public String binId;
    
    /**
     * Type of the refinement bin.
     */
    public Integer binType;
    
    /**
     * Layout of the bin.
     */
    public Integer layout;

    /**
     * Select mode of the bin.
     */
    public Integer selectMode;
    
    /**
     * General name for the bin.
     */
    public String anyName;
    
    /**
     * List of values.
     */
    public Vector<RefinementValue> values;

    /**
     * A list of higher level values that are the ancestors of the values.
     */
    public Vector<RefinementValue> ancestors;

    /**
     * Whether the bin has more values.
     */
    public Boolean hasMore;

    /**
     * Getter for bin values objects.
     * @return vector of values
     */
    public final Vector<RefinementValue> getValues() {
        // Returns the live vector, not a copy.
        return this.values;
    }
}
