/*
 * Supplies the current system time as a new Date on each call.
 */
package com.amazon.mobile.mash.util;

import java.util.Date;

public class DefaultTimeProvider implements TimeProvider {
    @Override
    public Date currentDate() {
        return new Date();
    }
}
