/*
 * Receives the outcome of an access check: allowed or denied.
 */
package com.amazon.windowshop.parentalcontrols;

public interface ParentalControlsCallback {

    public void allowed();
    
    public void denied();

}
