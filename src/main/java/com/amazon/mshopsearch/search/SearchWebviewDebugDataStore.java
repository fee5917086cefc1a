package com.amazon.mshopsearch.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the webview debug overrides in memory, loaded from a private SharedPreferences file on
 * construction. Setters change memory only until save() is called.
 */
public class SearchWebviewDebugDataStore {
  /**
   * The name of the shared preferences file used for searchWebview settings.
   */
  private static final String SHARED_PREFERENCE_KEY = "SearchWebviewDataStore";

  /**
   * The name of the key used to store the shopping portal endpoint in shared preferences.
   */
  private static final String KEY_SHOPPING_PORTAL_ENDPOINT = "KEY_SP_ENDPOINT";

  /**
   * The name of the key used to store the swrs endpoint in shared preferences.
   */
  private static final String KEY_SWRS_ENDPOINT = "KEY_SWRS_ENDPOINT";

  /**
   * The name of the key used to store the swrs host name in shared preferences.
   */
  private static final String KEY_SWRS_CUSTOM_HOST_NAME = "KEY_SWRS_HOST_NAME";

  /**
   * The name of the key used to store the swrs http port in shared preferences.
   */
  private static final String KEY_SWRS_CUSTOM_HTTP_PORT = "KEY_SWRS_HTTP_PORT";

  /**
   * The name of the key used to store the swrs https port in shared preferences.
   */
  private static final String KEY_SWRS_CUSTOM_HTTPS_PORT = "KEY_SWRS_HTTPS_PORT";

  /**
   * The name of the key used to store the query string in shared preferences.
   */
  private static final String KEY_QUERY_STRING = "KEY_QUERY_STRING";

  /**
   * The name of the key used to store the pcs endpoint in shared preferences.
   */
  private static final String KEY_PCS_ENDPOINT = "KEY_PCS_ENDPOINT";

  /**
   * The name of the key used to store the afs endpoint in shared preferences.
   */
  private static final String KEY_AFS_ENDPOINT = "KEY_AFS_ENDPOINT";

  /**
   * The name of the key used to store the scs endpoint in shared preferences.
   */
  private static final String KEY_SCS_ENDPOINT = "KEY_SCS_ENDPOINT";

  /**
   * The context used to access shared preferences.
   */
  private Context context;

  /**
   * The shopping portal endpoint.
   */
  private EndPoint shoppingPortalEndpoint;

  /**
   * The swrs endpoint.
   */
  private EndPoint swrsEndpoint;

  /**
   * The swrs custom host name.
   */
  private String swrsCustomHostName;

  /**
   * The swrs custom http port.
   */
  private String swrsCustomHttpPort;

  /**
   * The swrs custom https port.
   */
  private String swrsCustomHttpsPort;

  /**
   * The query string.
   */
  private String queryString;

  /**
   * The pcs endpoint.
   */
  private String pcsEndpoint;

  /**
   * The afs endpoint.
   */
  private String afsEndpoint;

  /**
   * The scs endpoint.
   */
  private String scsEndpoint;

  /**
   * Few options for which endpoint to use.
   */
  enum EndPoint {
    /**
     * These ints are the persisted form. Changing or reusing one changes what already-saved
     * preferences restore to.
     */
    PROD(0),
    GAMMA(1),
    BETA(2),
    CUSTOM(3);

    private int value;

    private EndPoint(int value) {
      this.value = value;
    }

    int value() {
      return this.value;
    }

    /**
     * Unknown ints fall back to PROD instead of failing, so a stored 7 restores as PROD.
     */
    static EndPoint fromValue(int value) {
      switch (value) {
        case 0:
          return PROD;
        case 1:
          return GAMMA;
        case 2:
          return BETA;
        case 3:
          return CUSTOM;
      }
      return PROD;
    }

  }

  /**
   * Creates a new Search Webview Data Store.
   *
   * @param context the context
   */
  SearchWebviewDebugDataStore(Context context) {
    // Each instance reads the file on its own, so two instances never see each other's unsaved
    // changes.
    this.context = context;
    this.restore();
  }

  /**
   * Returns the shopping portal endpoint.
   *
   * @return the shopping portal endpoint
   */
  EndPoint getShoppingPortalEndpoint() {
    return shoppingPortalEndpoint;
  }

  /**
   * Sets the shopping portal endpoint.
   *
   * @param shoppingPortalEndpoint the shopping portal endpoint
   */
  void setShoppingPortalEndpoint(EndPoint shoppingPortalEndpoint) {
    this.shoppingPortalEndpoint = shoppingPortalEndpoint;
  }

  /**
   * Returns the swrs endpoint.
   *
   * @return the swrs endpoint
   */
  EndPoint getSwrsEndpoint() {
    return swrsEndpoint;
  }

  /**
   * Sets the swrs endpoint.
   *
   * @param swrsEndpoint the swrs endpoint
   */
  void setSwrsEndpoint(EndPoint swrsEndpoint) {
    this.swrsEndpoint = swrsEndpoint;
  }

  /**
   * Returns the swrs custom host name.
   *
   * @return the swrs custom host name
   */
  String getSwrsCustomHostName() {
    return swrsCustomHostName;
  }

  /**
   * Sets the swrs custom host name.
   *
   * @param swrsCustomHostName the swrs custom host name
   */
  void setSwrsCustomHostName(String swrsCustomHostName) {
    this.swrsCustomHostName = swrsCustomHostName;
  }

  /**
   * Returns the swrs custom http port.
   *
   * @return the swrs custom http port
   */
  String getSwrsCustomHttpPort() {
    return swrsCustomHttpPort;
  }

  /**
   * Sets the swrs custom http port.
   *
   * @param swrsCustomHttpPort the swrs custom http port
   */
  void setSwrsCustomHttpPort(String swrsCustomHttpPort) {
    this.swrsCustomHttpPort = swrsCustomHttpPort;
  }

  /**
   * Returns the swrs custom https port.
   *
   * @return the swrs custom https port
   */
  String getSwrsCustomHttpsPort() {
    return swrsCustomHttpsPort;
  }

  /**
   * Sets the swrs custom https port.
   *
   * @param swrsCustomHttpsPort the swrs custom https port
   */
  void setSwrsCustomHttpsPort(String swrsCustomHttpsPort) {
    this.swrsCustomHttpsPort = swrsCustomHttpsPort;
  }

  /**
   * Returns the query string.
   *
   * @return the query string
   */
  String getQueryString() {
    return queryString;
  }

  /**
   * Sets the query string.
   *
   * @param queryString the query string
   */
  void setQueryString(String queryString) {
    this.queryString = queryString;
  }

  /**
   * Returns the PCS endpoint.
   *
   * @return the PCS endpoint
   */
  String getPcsEndpoint() {
    return pcsEndpoint;
  }

  /**
   * Sets the PCS endpoint.
   *
   * @param pcsEndpoint the PCS endpoint
   */
  void setPcsEndpoint(String pcsEndpoint) {
    this.pcsEndpoint = pcsEndpoint;
  }

  /**
   * Returns the AFS endpoint.
   *
   * @return the AFS endpoint
   */
  String getAfsEndpoint() {
    return afsEndpoint;
  }

  /**
   * Sets the afs endpoint.
   *
   * @param afsEndpoint the afs endpoint
   */
  void setAfsEndpoint(String afsEndpoint) {
    this.afsEndpoint = afsEndpoint;
  }

  /**
   * Returns the SCS endpoint.
   *
   * @return the SCS endpoint
   */
  String getScsEndpoint() {
    return scsEndpoint;
  }

  /**
   * Sets the scs endpoint.
   *
   * @param scsEndpoint the scs endpoint
   */
  void setScsEndpoint(String scsEndpoint) {
    this.scsEndpoint = scsEndpoint;
  }

  /**
   * Restores the endpoints.
   */
  private void restore() {
    SharedPreferences sharedPreferences =
      this.context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    // A missing endpoint key restores as PROD, so neither endpoint field is ever null after
    // restore. Missing string keys restore as null.
    shoppingPortalEndpoint = EndPoint.fromValue(sharedPreferences
      .getInt(KEY_SHOPPING_PORTAL_ENDPOINT, EndPoint.PROD.value()));
    swrsEndpoint = EndPoint.fromValue(sharedPreferences
      .getInt(KEY_SWRS_ENDPOINT, EndPoint.PROD.value()));
    swrsCustomHostName = sharedPreferences
      .getString(KEY_SWRS_CUSTOM_HOST_NAME, null);
    swrsCustomHttpPort = sharedPreferences
      .getString(KEY_SWRS_CUSTOM_HTTP_PORT, null);
    swrsCustomHttpsPort = sharedPreferences
      .getString(KEY_SWRS_CUSTOM_HTTPS_PORT, null);
    queryString = sharedPreferences
      .getString(KEY_QUERY_STRING, null);
    pcsEndpoint = sharedPreferences
      .getString(KEY_PCS_ENDPOINT, null);
    afsEndpoint = sharedPreferences
      .getString(KEY_AFS_ENDPOINT, null);
    scsEndpoint = sharedPreferences
      .getString(KEY_SCS_ENDPOINT, null);
  }

  /**
   * Saves the endpoints.
   */
  public void save() {
    // Must use the same file name and mode as restore.
    SharedPreferences sharedPreferences = context
      .getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Both endpoint fields must be non-null here, because value() is called on them.
    editor.putInt(KEY_SHOPPING_PORTAL_ENDPOINT, shoppingPortalEndpoint.value());
    editor.putInt(KEY_SWRS_ENDPOINT, swrsEndpoint.value());
    // A null string removes the key, so it restores as null again.
    editor.putString(KEY_SWRS_CUSTOM_HOST_NAME, swrsCustomHostName);
    editor.putString(KEY_SWRS_CUSTOM_HTTP_PORT, swrsCustomHttpPort);
    editor.putString(KEY_SWRS_CUSTOM_HTTPS_PORT, swrsCustomHttpsPort);
    editor.putString(KEY_QUERY_STRING, queryString);
    editor.putString(KEY_PCS_ENDPOINT, pcsEndpoint);
    editor.putString(KEY_AFS_ENDPOINT, afsEndpoint);
    editor.putString(KEY_SCS_ENDPOINT, scsEndpoint);
    // apply updates the in-memory preferences at once and writes to disk in the background, so an
    // instance created right after sees these values.
    editor.apply();
  }
}
