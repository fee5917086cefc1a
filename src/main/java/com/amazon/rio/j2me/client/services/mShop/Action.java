package com.amazon.rio.j2me.client.services.mShop;

/**
 * Data Object model for Action.  
 */

public final class Action {

/**
     * Action type.
     */
    public int type;

 /**
     * Action params.
     */
    public String params;
}
