/*
 * Reports fixed identity details of the library through one shared instance: its name, three
 * version numbers, a build date and a native file name. The date is parsed from a constant string
 * once and cached in a static field, so later calls return the same Date object.
 */
package com.amazon.sics.sau;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LibVersion {
    private static final String DATE_STRING = "19010100 GMT";
    private static Date date = null;
    
    private static final String LIBRARY = "TabletSAU";
    private static final int MAJ_VERSION = 0;
    private static final int MIN_VERSION = 0;
    private static final int SP_VERSION = 0;
        
    private static LibVersion instance = null;
    
    private LibVersion() {}
    
    public static LibVersion getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new LibVersion();
        }
        return instance;
    }
    
    @Override
    public final String toString() {
        // Gives the name, the dotted version and then the date, e.g. "TabletSAU 0.0.0 " followed
        // by Date.toString in the default time zone.
        return String.format("%s %d.%d.%d %s", LIBRARY, MAJ_VERSION, MIN_VERSION, SP_VERSION, this.getDate().toString());
    }
    
    public final String getNativeFilename() {
    	return "rawimagedecoder_v1.2";
    }
    
    public final String getLibraryName() {
        return LIBRARY;
    }
    
    public final int getMajVersion() {
        return MAJ_VERSION;
    }

    public final int getMinVersion() {
        return MIN_VERSION;
    }
    
    public final int getSpVersion() {
        return SP_VERSION;
    }
    
    public final Date getDate() {
        if (date == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmm z");
            try {
                date = format.parse(DATE_STRING);
            } catch (ParseException e) {
                // If the constant cannot be parsed, the epoch is used instead and cached, so
                // parsing is not retried.
                date = new Date(0);
            }
        }
        return date;
    }
}
