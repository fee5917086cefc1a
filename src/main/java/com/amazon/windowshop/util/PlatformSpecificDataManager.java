/*
 * Declares a one-method contract for clearing data that a platform keeps.
 */
package com.amazon.windowshop.util;

public interface PlatformSpecificDataManager {

    public void clearData();
}
