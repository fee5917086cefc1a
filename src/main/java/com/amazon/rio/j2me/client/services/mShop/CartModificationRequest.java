package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * 
 * Special parameter types for modification requests.
 * 
 * 
 */
public class CartModificationRequest {


    // Stores the value for field modifications
    public Vector<CartModification> modifications;
    /**
     * Returns the stored Vector without copying it. It may be null when nothing was set.
     */
    public Vector<CartModification> getModifications() {
        return modifications;
    }
    
    public void setModifications(Vector<CartModification> value_) {
        this.modifications = value_;
    }
    

}
