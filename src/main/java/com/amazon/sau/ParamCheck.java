package com.amazon.sau;

/**
 * Utility class containing method for checks like null/validity etc.
 */
public final class ParamCheck {
    
    /**
     * Prevents instantiation, since the class holds only static checks.
     */
    private ParamCheck() {
    }
    
    /**
     * Throws an {@link IllegalArgumentException} if the specified <code>obj</code> is null.
     * 
     * @param obj The object to check against <code>null</code>
     * @throws IllegalArgumentException if <code>obj</code> is null.
     */
    public static void notNull(final Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Invalid null parameter passed.");
        }
    }
}
