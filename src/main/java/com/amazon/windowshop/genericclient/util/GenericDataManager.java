/*
 * Implements PlatformSpecificDataManager with no platform data to clear, so clearData does
 * nothing.
 */
package com.amazon.windowshop.genericclient.util;

import com.amazon.windowshop.util.PlatformSpecificDataManager;

public class GenericDataManager implements PlatformSpecificDataManager
{
    public void clearData()
    {
        //NO-OP by default
    }
}
