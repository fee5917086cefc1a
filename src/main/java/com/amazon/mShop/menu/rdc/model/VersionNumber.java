package com.amazon.mShop.menu.rdc.model;

import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.platform.service.ShopKitProvider;

import java.text.MessageFormat;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Version number class has logic to compare from major version to minor version and patches.
 */
public class VersionNumber implements Comparable<VersionNumber> {
  private int mMajorVersion;
  private int mMinorVersion;
  private int mPatchVersion;

  /**
   * Creates new VersionNumber object by splitting on '.'.
   *
   * <p>"6.0.0" and "1.2" are valid, a non-numeric part such as "abc" is invalid.
   *
   * @param versionNumberString version number string
   * @return new instance of VersionNumber, or null if the string is invalid
   */
  @Nullable
  public static VersionNumber createVersionNumber(final String versionNumberString) {
    // Null or empty input gives null.
    if (StringUtils.isEmpty(versionNumberString)) {
      return null;
    }

    int[] tokens = {0, 0, 0};
    String[] split = versionNumberString.split("\\.");
    int splitCount = Math.min(tokens.length, split.length);

    if (splitCount == 0) {
      return null;
    }

    for (int i = 0; i < splitCount; i++) {
      String item = split[i];
      // Empty parts, signs and suffixes fail isNumeric, so "1..2" and "6.0-beta" give null. A
      // digit run too large for int makes parseInt throw NumberFormatException.
      if (!StringUtils.isNumeric(item)) {
        return null;
      }

      tokens[i] = Integer.parseInt(item);
    }

    return new VersionNumber(tokens[0], tokens[1], tokens[2]);
  }

  /**
   * Provide system version information we have access too.
   *
   * @return Create instance of version number with system version.
   */
  public static VersionNumber createWithSystemVersion() {
    // A release string such as "14" becomes 14.0.0; one with a non-numeric part gives null.
    return createVersionNumber(Build.VERSION.RELEASE);
  }

  /**
   * Provide version of application.
   *
   * @return create instance of version number with version of app
   */
  public static VersionNumber createWithAppVersion() {
    // Returns null when the app version name is empty or not dotted digits.
    return createVersionNumber(
        ShopKitProvider.getService(ApplicationInformation.class).getVersionName());
  }

  /**
   * Create new VersionNumber object with input parameters set in order.
   *
   * @param major major version
   * @param minor minor version
   * @param patch patch version
   */
  public VersionNumber(final int major, final int minor, final int patch) {
    mMajorVersion = major;
    mMinorVersion = minor;
    mPatchVersion = patch;
  }

  /**
   * Check if version number meets the criteria / Constraint from parameters for comparison.
   *
   * @param versionNumber Version Number to compare to
   * @param operation operation to perform (>, <, <=, >=, !=, ==)
   * @return true if meets condition and false otherwise.
   */
  public boolean compareTo(
      @Nullable final VersionNumber versionNumber, @Nullable final String operation) {
    // A null version, an empty operator or an unknown one all give false, even for "!=".
    if (versionNumber == null || StringUtils.isEmpty(operation)) {
      return false;
    }

    switch (operation) {
      case "==":
        return compareTo(versionNumber) == 0;

      case "!=":
        return compareTo(versionNumber) != 0;

      case ">":
        return compareTo(versionNumber) > 0;

      case "<":
        return compareTo(versionNumber) < 0;

      case ">=":
        return compareTo(versionNumber) >= 0;

      case "<=":
        return compareTo(versionNumber) <= 0;

      default:
        return false;
    }
  }

  /**
   * Compare to implementation for Comparable<VersionNumber>
   *
   * <p>Compares major, minor and patch versions in that order.
   *
   * @param input VersionNumber to perform compareTo on
   * @return < 0 if this value is less than input > 0 if this value is greater than input 0 if they
   *     match
   */
  @Override
  public int compareTo(final VersionNumber input) {
    int[] v1 = {mMajorVersion, mMinorVersion, mPatchVersion};
    int[] v2 = {input.mMajorVersion, input.mMinorVersion, input.mPatchVersion};

    // Parts are compared numerically in order, so 1.10.0 is greater than 1.9.5.
    for (int i = 0; i < 3; i++) {
      if (v1[i] < v2[i]) {
        return -1;
      }

      if (v1[i] > v2[i]) {
        return 1;
      }
    }

    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object input) {
    if (input == null || !(input instanceof VersionNumber)) {
      return false;
    }

    // Equal means all three parts match, so "1.2" and "1.2.0" parse to equal objects.
    return compareTo((VersionNumber) input) == 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // MessageFormat groups digits by locale, so a major of 1234 prints as "1,234" in an English
    // locale.
    return MessageFormat.format("{0}.{1}.{2}", mMajorVersion, mMinorVersion, mPatchVersion);
  }
}
