/*
 * Parses a dotted version string into integer major, minor and patch parts and compares two
 * versions part by part, major first. The or-equal checks compare the normalized three-part text,
 * so "5.3" and "5.3.0" count as equal.
 */
package com.amazon.mShop.sunsetting.model;

public class SunsetAppVersion {

  private final Integer mMajorVersion;

  private final Integer mMinorVersion;

  private final Integer mPatchVersion;

  public SunsetAppVersion(String appVersion) {
    String[] splits = appVersion.split("\\.");
    if (splits.length >= 3) {
      mMajorVersion = Integer.parseInt(splits[0]);
      mMinorVersion = Integer.parseInt(splits[1]);
      mPatchVersion = Integer.parseInt(splits[2]);
    } else if (splits.length == 2) {
      mMajorVersion = Integer.parseInt(splits[0]);
      mMinorVersion = Integer.parseInt(splits[1]);
      mPatchVersion = 0;
    } else {
      throw new IllegalArgumentException("App version should have atleast two parts");
    }
  }

  public boolean isLessThan(SunsetAppVersion appVersion) {
    // Equal boxed parts are tested with equals because == on Integer objects compares references.
    return mMajorVersion < appVersion.mMajorVersion
            || (mMajorVersion.equals(appVersion.mMajorVersion)) &&
            (mMinorVersion < appVersion.mMinorVersion
                    || mMinorVersion.equals(appVersion.mMinorVersion)
                    && mPatchVersion < appVersion.mPatchVersion);
  }

  public boolean isGreaterThan(SunsetAppVersion appVersion) {
    return mMajorVersion > appVersion.mMajorVersion
            || (mMajorVersion.equals(appVersion.mMajorVersion)) &&
            (mMinorVersion > appVersion.mMinorVersion
                    || mMinorVersion.equals(appVersion.mMinorVersion)
                    && mPatchVersion > appVersion.mPatchVersion);
  }

  public boolean isLessThanOrEquals(SunsetAppVersion appVersion) {
    return this.isLessThan(appVersion) || this.toString().equals(appVersion.toString());
  }

  public boolean isGreaterThanOrEquals(SunsetAppVersion appVersion) {
    return this.isGreaterThan(appVersion) || this.toString().equals(appVersion.toString());
  }

  @Override
  public String toString() {
    return mMajorVersion + "." + mMinorVersion + "." + mPatchVersion;
  }
}
