package com.amazon.mShop.gno;

/**
 * Utility class used for GNO drawer dividers and such
 *
 */
class NavMenuItemUtils {

    static int sCounter = 0;

    /**
     * Generate a unique divider id string to use for binder capabilities
     *
     * @return unique divider id string
     */
    static String generateUniqueDividerId() {
        // Yields "divider0", "divider1", and so on. The counter restarts at 0 in each process.
        return "divider" + (sCounter++);
    }
}
