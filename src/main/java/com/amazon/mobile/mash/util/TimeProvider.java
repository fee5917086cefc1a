package com.amazon.mobile.mash.util;

import java.util.Date;

/**
 * An interface for getting the current date and time.
 */
public interface TimeProvider {
    /**
     * @return The current date of the system
     */
    Date currentDate();
}
