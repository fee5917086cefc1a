/*
 * Models a feature's manifest: its name, platform, version number, marketplace, shared-bridge
 * flag, bundle location, dependency list, caching policy and optional metadata. Instances come
 * from one of two paths. The shared Gson instance can read JSON through the @SerializedName keys,
 * or Builder.build can assemble one, which runs validate before returning. Metadata and the raw
 * JSONObject are never set by the Builder. Metadata is filled only by deserialization, and the raw
 * JSON only through setManifestJSON, so a built manifest returns an empty package version and a
 * null raw JSON.
 */
package com.amazon.mobile.ssnap.internal;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Manifest {

  @SerializedName("name")
  private final String mFeatureName;

  @SerializedName("platform")
  private final String mPlatform;

  @SerializedName("ssnapVersion")
  private final int mSsnapVersion;

  @SerializedName("marketplace")
  private final String mMarketplace;

  @SerializedName("sharedBridge")
  private final boolean mIsSharedBridge;

  @SerializedName("location")
  private final Location mLocation;

  @SerializedName("dependencies")
  private final LinkedList<Dependency> mDependencies;

  @SerializedName("cachingPolicy")
  private final CachingPolicy mCachingPolicy;

  /**
   * Not final and absent from the Builder, so only JSON deserialization fills this field, and
   * built manifests leave it null.
   */
  @SerializedName("metadata")
  private Metadata mMetadata;

  // The raw JSON from which this manifest object was created.
  private JSONObject mManifestJSON;

  /**
   * One instance with default settings, shared by ManifestParser for every fromJson call.
   */
  private static final Gson sGson =
      new Gson();

  /**
   * Only Builder.build calls this. The class has no no-arg constructor, so Gson creates instances
   * without it, and a JSON key that is missing leaves an object field null and a primitive field
   * zero or false.
   */
  private Manifest(
      String platform,
      int ssnapVersion,
      String marketplace,
      boolean isSharedBridge,
      String locationURL,
      boolean isBundleStripped,
      LinkedList<Dependency> dependencies,
      CachingPolicy cachingPolicy,
      String featureName) {
    mPlatform = platform;
    mSsnapVersion = ssnapVersion;
    mMarketplace = marketplace;
    mIsSharedBridge = isSharedBridge;
    // Wraps the flat URL and stripped flag in a Location, so a built manifest has the same nested
    // shape as the JSON 'location' object.
    mLocation = new Location(isBundleStripped, locationURL);
    // The Builder's list is stored without copying. Reusing that Builder and calling addDependency
    // would also change this manifest's list.
    mDependencies = dependencies;
    mCachingPolicy = cachingPolicy;
    mFeatureName = featureName;
  }

  public String getPlatform() {
    return mPlatform;
  }

  public int getSsnapVersion() {
    return mSsnapVersion;
  }

  public String getMarketplace() {
    return mMarketplace;
  }

  public boolean isSharedBridge() {
    return mIsSharedBridge;
  }

  /**
   * Dereferences mLocation, which is null for a deserialized manifest whose JSON has no 'location'
   * object.
   */
  public String getLocationURL() {
    return mLocation.getBundleURL();
  }

  public boolean isBundleStripped() {
    return mLocation.isBundleStripped();
  }

  public LinkedList<Dependency> getDependencies() {
    return mDependencies;
  }

  public CachingPolicy getCachingPolicy() {
    return mCachingPolicy;
  }

  public String getFeatureName() {
    return mFeatureName;
  }

  /**
   * Returns an empty string when there is no metadata block, but returns null when the block
   * exists without 'packageVersion'.
   */
  public String getPackageVersion() {
    return mMetadata != null ? mMetadata.getPackageVersion() : "";
  }

  /**
   * Sets the raw JSON on a {@link Manifest} object; used by the {@link ManifestParser}.
   */
  void setManifestJSON(JSONObject manifestRawJSON) {
    this.mManifestJSON = manifestRawJSON;
  }

  public JSONObject getManifestJSON() {
    return mManifestJSON;
  }

  public static Gson getGson() {
    return sGson;
  }

  /**
   * Throws IllegalArgumentException at the first failing check. Platform, version, marketplace,
   * dependencies and caching policy are not checked.
   */
  public void validate() {
    Preconditions.checkArgument(
        mLocation != null,
        "Manifest's 'location' cannot be empty or null.");
    // Runs only after the null check above has passed. Preconditions evaluates its argument before
    // checking it, so the order prevents a NullPointerException from getLocationURL.
    Preconditions.checkArgument(
        !TextUtils.isEmpty(getLocationURL()),
        "Manifest's location's 'url' cannot be empty or null.");
    Preconditions.checkArgument(
        !TextUtils.isEmpty(getFeatureName()),
        "Manifest's 'featureName' cannot be empty or null.");
  }

  public static class Builder {
    private String mName;
    private String mPlatform;
    private int mSsnapVersion;
    private String mMarketplace;
    private boolean mIsSharedBridge;
    private String mLocationURL;
    /**
     * Defaults to true, so a built manifest counts as stripped unless told otherwise. A
     * deserialized manifest whose JSON lacks 'stripped' gets false instead.
     */
    private boolean mIsBundleStripped = true;
    /**
     * Starts empty, so a built manifest never has a null dependency list. A deserialized one has a
     * null list if the JSON omits 'dependencies'.
     */
    private LinkedList<Dependency> mDependencies = new LinkedList<>();
    private CachingPolicy mCachingPolicy;

    public Builder platform(String platform) {
      this.mPlatform = platform;
      return this;
    }

    public Builder ssnapVersion(int ssnapVersion) {
      this.mSsnapVersion = ssnapVersion;
      return this;
    }

    public Builder marketplace(String marketplace) {
      this.mMarketplace = marketplace;
      return this;
    }

    public Builder isSharedBridge(boolean isSharedBridge) {
      this.mIsSharedBridge = isSharedBridge;
      return this;
    }

    public Builder locationURL(String locationURL) {
      this.mLocationURL = locationURL;
      return this;
    }

    public Builder isBundleStripped(boolean stripped) {
      this.mIsBundleStripped = stripped;
      return this;
    }

    public Builder addDependency(Dependency dependency) {
      this.mDependencies.add(dependency);
      return this;
    }

    public Builder cachingPolicy(CachingPolicy cachingPolicy) {
      this.mCachingPolicy = cachingPolicy;
      return this;
    }

    public Builder name(String featureName) {
      this.mName = featureName;
      return this;
    }

    public Manifest build() {
      final Manifest manifest = new Manifest(mPlatform,
          mSsnapVersion,
          mMarketplace,
          mIsSharedBridge,
          mLocationURL,
          mIsBundleStripped,
          mDependencies,
          mCachingPolicy,
          mName);
      // Validating here means build throws IllegalArgumentException when the location URL or the
      // name is empty or null.
      manifest.validate();

      return manifest;
    }
  }

  public static class Location {

    @SerializedName("url")
    private final String mBundleURL;

    @SerializedName("stripped")
    private final boolean mIsBundleStripped;

    public Location(boolean isStripped, String bundleURL) {
      this.mIsBundleStripped = isStripped;
      this.mBundleURL = bundleURL;
    }

    public boolean isBundleStripped() {
      return mIsBundleStripped;
    }

    public String getBundleURL() {
      return mBundleURL;
    }
  }

  public static class Dependency {

    @SerializedName("name")
    private final String mName;

    @SerializedName("url")
    private final String mURL;

    public Dependency(String name, String url) {
      this.mName = name;
      this.mURL = url;
    }

    public String getURL() {
      return mURL;
    }

    public String getName() {
      return mName;
    }
  }

  public static class CachingPolicy {

    public static final String TTL = "ttl";

    @SerializedName("type")
    private final String mType;

    @SerializedName("timeout")
    private final CachingTimeout mCachingTimeout;

    public CachingPolicy(String type, CachingTimeout cachingTimeout) {
      this.mType = type;
      this.mCachingTimeout = cachingTimeout;
    }

    public String getType() {
      return mType;
    }

    // Timeout in hours.
    public long getTimeout() {
      // Converts the day count to hours. For example, a 'timeout' of {"days": 2} gives 48. This
      // throws a NullPointerException if the policy has no 'timeout' object.
      return TimeUnit.DAYS.toHours(mCachingTimeout.getTimeoutInDay());
    }


    public static class CachingTimeout {
      @SerializedName("days")
      private final int mTimeoutInDay;

      public CachingTimeout(int timeoutInDay) {
        this.mTimeoutInDay = timeoutInDay;
      }

      public int getTimeoutInDay() {
        return mTimeoutInDay;
      }
    }
  }

  /**
   * Has no constructor arguments or setters, so its fields hold only what the JSON 'metadata'
   * object supplies, and are null otherwise.
   */
  public static class Metadata {

    @SerializedName("packageVersion")
    private String mPackageVersion;

    @SerializedName("deploymentStage")
    private String mDeploymentStage;

    public String getPackageVersion() {
      return mPackageVersion;
    }

    public String getDeploymentStage() {
      return mDeploymentStage;
    }
  }
}
