/*
 * Reports this library's name and version numbers as constants, plus a native file name formed as
 * name-major.minor.sp. It also reports a build date parsed on first request. getInstance lazily
 * creates one shared instance, and toString joins name, version and the parsed date.
 */
package com.amazon.sics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides information on the build version of the Sics library
 */
public final class LibVersion {

  private static final String LIBRARY= "TabletSICS";
  private static final int MAJ_VERSION= 2;
  private static final int MIN_VERSION= 4;
  private static final int SP_VERSION= 1400;
  private static final String DATE_STRING= "20140326 2304 GMT";
  /**
   * With the constants above this evaluates to TabletSICS-2.4.1400.
   */
  private static final String NATIVE = String.format("%s-%d.%d.%d", LIBRARY, MAJ_VERSION, MIN_VERSION, SP_VERSION);

  private static LibVersion instance= null;
  private static Date date= null;

  private LibVersion() {
    // nop
  }

  public static LibVersion getInstance() {
    // Created on first call; later calls return the same object.
    if (instance == null) {
      instance= new LibVersion();
    }
    return instance;
  }

  @Override
  public String toString() {
    return String.format("%s %d.%d.%d %s", LIBRARY, MAJ_VERSION, MIN_VERSION, SP_VERSION, getDate().toString());
  }

  public String getNativeFilename() {
    return NATIVE;
  }

  public String getLibraryName() {
    return LIBRARY;
  }

  public int getMajVersion() {
    return MAJ_VERSION;
  }

  public int getMinVersion() {
    return MIN_VERSION;
  }

  public int getSpVersion() {
    return SP_VERSION;
  }

  public Date getDate() {
    if (date == null) {
      // The pattern covers the date digits, hour-minute time and zone name in DATE_STRING. The
      // result, or the epoch fallback, is kept in the static field, so later calls skip parsing.
      SimpleDateFormat dateFormat= new SimpleDateFormat("yyyyMMdd HHmm z");
      try {
        date= dateFormat.parse(DATE_STRING);
      } catch (ParseException e) {
        // use default 1970
        date= new Date(0L);
      }
    }
    return date;
  }
}
