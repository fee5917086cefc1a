/*
 * Reply to the identify-user-with-SIS call, carrying only the calledSisSuccessfully flag, which is
 * false until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class IdentifyUserWithSisResponse {

    public boolean calledSisSuccessfully;
    public boolean getCalledSisSuccessfully() { return calledSisSuccessfully; }
    public void setCalledSisSuccessfully(boolean value_) { calledSisSuccessfully = value_; }
}
