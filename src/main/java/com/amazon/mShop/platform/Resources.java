package com.amazon.mShop.platform;

/**
 * <p>
 * Interface that provides marketplace specific resources.
 * </p>
 * <p>
 * Note: There is no defined minimum layer for this interface.
 * </p>
 */
public interface Resources {

    /**
     * <p>
     * Returns a dimension value in pixels.
     * </p>
     * 
     * @param resourceId
     *            Identifier for the resource to be returned.
     * @return {@code Integer} for the requested resourceId or null if it is not defined
     */
    Integer getDimensionPixelSize(int resourceId);

    String getString(int resourceId);

    /**
     * Returns a string array (13: the month names, January first).
     *
     * @param resourceId
     *            Identifier for the resource to be returned.
     * @return the array for the requested resourceId or null if it is not defined
     */
    String[] getStringArray(int resourceId);
    
}
