package com.amazon.mShop.sunsetting.model;

/**
 * Represents what experience a customer should have.
 */
public class SunsetExperience {

  /**
   * The no-argument constructor leaves type "pass", both flags false, and the custom activity and
   * URL null.
   */
  private String mExperienceType = "pass";

  private boolean mForced;

  private boolean mCritical;

  private String mCustomActivity;

  private String mCustomMessageUrl;

  public SunsetExperience() {

  }

  /**
   * The type is stored without checking isExperienceTypeSupported, so any string, including null,
   * is kept.
   */
  public SunsetExperience(String experienceType, boolean forced, boolean critical,
                          String customActivity, String customMessageUrl) {
    this.mExperienceType = experienceType;
    this.mForced = forced;
    this.mCritical = critical;
    this.mCustomActivity = customActivity;
    this.mCustomMessageUrl = customMessageUrl;
  }

  /**
   * @param configRule Sunset config rule parsed from JSON.
   */
  public SunsetExperience(SunsetConfigRule configRule) {
    // The rule's getters box primitive fields, so unboxing here cannot fail. A null configRule
    // throws NullPointerException.
    this(configRule.getExperienceType(), configRule.getForced(), configRule.getCritical(),
                  configRule.getCustomActivity(),  configRule.getCustomMessageUrl());
  }

  /**
   * Keeps custom activity and url null.
   *
   * @param experienceType   Type of experience to be used.
   * @param isForced         {@code true} if experience should be another activity over shopping
   *                         activity. {@code false} otherwise.
   * @param isCritical       {@code true} if experience should be complete blocking for customer and
   *                         do not have option to move on.
   */
  public SunsetExperience(String experienceType, boolean isForced, boolean isCritical) {
    this(experienceType, isForced, isCritical, null, null);
  }

  public String getExperienceType() {
    return mExperienceType;
  }

  public boolean isForced() {
    return mForced;
  }

  public boolean isCritical() {
    return mCritical;
  }

  /**
   * Matches enum names ignoring case, so "Upgrade" and "pass" are accepted. Null matches no name
   * and gives false.
   */
  public static boolean isExperienceTypeSupported(String experienceType) {
    boolean isAllowed = false;
    for (ExperienceType allowedType : ExperienceType.values()) {
      if (allowedType.name().equalsIgnoreCase(experienceType)) {// Enum name matched case-insensitively
        isAllowed = true;
        break;
      }
    }
    return isAllowed;
  }

  private enum ExperienceType {
    UPGRADE,
    PASS
  }

}
