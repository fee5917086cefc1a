package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * 
 * Special parameter types for modification requests.
 * 
 * 
 */
public class CartAdditionRequest {


    // Stores the value for field additions
    public Vector<CartAddition> additions;
    /**
     * Returns the stored Vector itself, which may be null. The setter keeps the caller's reference
     * without copying it.
     */
    public Vector<CartAddition> getAdditions() {
        return additions;
    }
    
    public void setAdditions(Vector<CartAddition> value_) {
        this.additions = value_;
    }
    
    
    // Stores the value for field clickStreamOrigin
    public String clickStreamOrigin;
    /**
     * Null until set.
     */
    public String getClickStreamOrigin() {
        return clickStreamOrigin;
    }
    
    public void setClickStreamOrigin(String value_) {
        this.clickStreamOrigin = value_;
    }
    

}
