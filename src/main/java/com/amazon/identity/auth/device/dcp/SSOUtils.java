/*
 * Links app authorization to the device's central account store by looking up the primary user's
 * directed id, fetching an OAuth access token for it and passing that token to an authorization
 * handler. When no user is registered, it builds web sign-in options for the requested region and
 * runs registration with UI. On success, or on errors that still leave a primary user mapped, the
 * flow goes on to the token fetch. Failures reach the listener as an AuthError, and a user cancel
 * reaches onCancel. Every result arrives asynchronously through callbacks, so the public methods
 * return before the listener is called.
 */
package com.amazon.identity.auth.device.dcp;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.dcp.sso.AmazonAccountManager;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.identity.auth.device.api.authorization.Region;
import com.amazon.identity.auth.device.authorization.IAuthorizationHandler;
import com.amazon.identity.auth.device.authorization.RegionUtil;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.metric.MetricsFactory;
import com.amazon.identity.auth.device.utils.LWAConstants;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class SSOUtils
{
  /** The device's maker account that the central single sign-on holds, or null when there is none. */
  public static Account getAmazonAccountFromAndroid()
  {
    return new AmazonAccountManager(CallingApplicationInfo.getContext()).getAmazonAccount();
  }

  /**
   * Requests an access token for directedId, then either reports an error to the listener or hands
   * the token to the handler's authorize. The caller's thread only starts the request.
   */
  public static void fetchATNATokenAndAuthorize(Context context, final String directedId, final boolean forceRefresh, final AuthorizationListener listener, final IAuthorizationHandler authorizationHandler)
  {
    MAPLog.d("com.amazon.identity.auth.device.dcp.SSOUtils", "Getting Authentication forceRefresh=" + forceRefresh);
    final TokenManagement tokenManagement = new TokenManagement(context.getApplicationContext());
    Bundle bundle = new Bundle();
    bundle.putBoolean("com.amazon.identity.auth.device.api.TokenKeys.Options.ForceRefreshOAuthToken", forceRefresh);
    // The lifetime option is 150000 ms, which is 2.5 minutes.
    bundle.putLong("com.amazon.identity.auth.device.api.TokenKeys.Options.OAuthAccessTokenTTLInMilliSec", 150000L);
    tokenManagement.getToken(directedId, "com.amazon.dcp.sso.token.oauth.amazon.access_token", bundle, new Callback()
    {
      public void onError(Bundle resultBundle)
      {
        // Token failures always reach the listener as ERROR_UNKNOWN. MAP's own code and message
        // only go to the log.
        SSOUtils.handleMAPError(resultBundle, AuthError.ERROR_TYPE.ERROR_UNKNOWN, "Error retrieving token for sso request", " forceRefresh=" + forceRefresh, listener);
      }

      public void onSuccess(Bundle resultBundle)
      {
        String accessToken = resultBundle.getString("value_key");
        // A success bundle with no token string is still a failure, so authorize is never called
        // with a null token.
        if (accessToken == null)
        {
          listener.onError(new AuthError("Unable to get AccessToken", AuthError.ERROR_TYPE.ERROR_UNKNOWN));
          return;
        }
        authorizationHandler.authorize(accessToken, directedId, listener);
      }
    });
  }

  /**
   * Asks only for the account mapped to the primary user and returns null when there is none. Any
   * exception becomes an AuthError of type ERROR_DCP_DMS that keeps the original as its cause.
   */
  private static String getCurrentUserDirectedId(Context context)
    throws AuthError
  {
    try
    {
      MAPLog.i("com.amazon.identity.auth.device.dcp.SSOUtils", "Getting AmazonAccount from Android");
      MultipleAccountManager.AccountMappingType[] mappingTypes = new MultipleAccountManager.AccountMappingType[1];
      mappingTypes[0] = new MultipleAccountManager.PrimaryUserMappingType();
      String account = new MultipleAccountManager(context).getAccountForMapping(mappingTypes);
      if (account != null)
        return account;
      MAPLog.i("com.amazon.identity.auth.device.dcp.SSOUtils", "Could not find Amazon account");
      return null;
    }
    catch (Exception e)
    {
      MAPLog.e("com.amazon.identity.auth.device.dcp.SSOUtils", "Error doing Android AccountManager validation - DCP is installed", e);
      throw new AuthError("Unexpected Exception accessing Android Account Manager : " + e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_DCP_DMS);
    }
  }

  /**
   * Swallows the AuthError and returns null, so callers cannot tell "no user registered" apart
   * from "lookup failed".
   */
  public static String getDirectedId(Context context)
  {
    try
    {
      String directedId = getCurrentUserDirectedId(context);
      return directedId;
    }
    catch (AuthError e)
    {
      MAPLog.e("com.amazon.identity.auth.device.dcp.SSOUtils", "Failed to retrieve directed ID.", e);
    }
    return null;
  }

  /**
   * The bundle's error code and message are used only in the log line; the listener gets the
   * caller's message and type instead. A missing code reads as 0 and a missing message prints as
   * null.
   */
  private static void handleMAPError(Bundle bundle, AuthError.ERROR_TYPE errorType, String message, String logSuffix, AuthorizationListener listener)
  {
    int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
    String errorMessage = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
    MAPLog.e("com.amazon.identity.auth.device.dcp.SSOUtils", "MAP Error: " + String.format(Locale.US, "Error code: %d; Error Message: %s", new Object[] { Integer.valueOf(errorCode), errorMessage }) + logSuffix);
    listener.onError(new AuthError(message, errorType));
  }

  /**
   * Goes straight to a non-forced token fetch when a primary user exists; otherwise it registers
   * through web sign-in first. The incoming bundle is read only for the region string.
   */
  public static void updateUserRegistrationAndAuthorize(Bundle bundle, final Activity activity, final IAuthorizationHandler authHandler, final AuthorizationListener listener)
  {
    final Context appContext = activity.getApplicationContext();
    String directedId = getDirectedId(appContext);
    // An empty id is treated like null and leads to registration.
    if (!TextUtils.isEmpty(directedId))
    {
      fetchATNATokenAndAuthorize(activity.getApplicationContext(), getDirectedId(appContext), false, listener, authHandler);
      return;
    }
    MAPAccountManager mapAccountManager = new MAPAccountManager(activity.getApplicationContext());
    final MultipleAccountManager multipleAccountManager = new MultipleAccountManager(activity.getApplicationContext());
    MAPLog.d("com.amazon.identity.auth.device.dcp.SSOUtils", "No user registered.  Attempting to register user.");
    String regionString = bundle.getString(LWAConstants.AUTHORIZE_BUNDLE_KEY.REGION.val);
    Region region;
    // A missing or empty region string means NA; any other string is mapped by RegionUtil.
    if (TextUtils.isEmpty(regionString))
      region = Region.NA;
    else
      region = RegionUtil.regionForString(regionString);
    // Creating the instance runs AuthPortalUtils' static block, which fills the endpoint map
    AuthPortalUtils authPortalUtils = new AuthPortalUtils();
    String endpoint;
    // A region with no endpoint entry uses the NA host, the same fallback getAssocHandle uses. For
    // example, FE yields "apac.account.amazon.com" here and "amzn_lwa_apac" as the handle.
    if (!AbstractAuthPortalUtils.sEndpointMap.containsKey(region))
      endpoint = "na.account.amazon.com";
    else
      endpoint = AbstractAuthPortalUtils.sEndpointMap.get(region);
    String assocHandle = authPortalUtils.getAssocHandle(region);
    Bundle registrationOptions = new Bundle();
    registrationOptions.putString("key_sign_in_full_endpoint", endpoint);
    // The single allowed domain is the suffix shared by all three regional hosts, so it fits
    // whichever endpoint was chosen.
    registrationOptions.putStringArrayList("signin_domains", new ArrayList(Collections.singletonList(".account.amazon.com")));
    registrationOptions.putString("com.amazon.identity.ap.domain", "www.amazon.com");
    Bundle requestParameters = new Bundle();
    requestParameters.putString("showRmrMe", "0");
    requestParameters.putString("openid.assoc_handle", assocHandle);
    requestParameters.putString("pageId", "amzn_device_common_light");
    // Only locales whose string starts with zh_CN add a language parameter, so zh_CN_#Hans matches
    // while zh_TW and en_US send none.
    if ((Locale.getDefault() != null) && (Locale.getDefault().toString().startsWith("zh_CN")))
      requestParameters.putString("language", "zh_CN");
    // The request parameters travel nested inside the registration options as one bundle.
    registrationOptions.putBundle("com.amazon.identity.ap.request.parameters", requestParameters);
    mapAccountManager.registerAccountWithUI(activity, SigninOption.WebviewSignin, registrationOptions, new Callback()
    {
      // Reads the primary user's directed id again after registration and passes it, as returned,
      // to a non-forced token fetch.
      private void handleRegistration()
      {
        String registeredId = SSOUtils.getDirectedId(appContext);
        MAPLog.pii("com.amazon.identity.auth.device.dcp.SSOUtils", "Registration successful", "directedId=" + registeredId);
        SSOUtils.fetchATNATokenAndAuthorize(activity.getApplicationContext(), registeredId, false, listener, authHandler);
      }

      public void onError(Bundle errorBundle)
      {
        // A bundle with no MAP code logs -1; the account-manager code under "errorCode" is logged
        // the same way.
        int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode", -1);
        MAPLog.d("com.amazon.identity.auth.device.dcp.SSOUtils", "Error during registration. MapErrorCode=" + errorCode + " AcctMgrErrorCode=" + errorBundle.getInt("errorCode", -1));
        // Checks run in a fixed order: network failure, then account-manager code 4, then
        // ACCOUNT_ALREADY_EXISTS, and anything else is a registration error.
        if (errorCode == MAPAccountManager.RegistrationError.NETWORK_FAILURE.value())
        {
          SSOUtils.handleMAPError(errorBundle, AuthError.ERROR_TYPE.ERROR_COM, "Network failure during registration", "", listener);
          return;
        }
        // This reads the account-manager code, where a missing value is 0, and the branch treats 4
        // as a cancel.
        if (errorBundle.getInt("errorCode") == 4)
        {
          MultipleAccountManager.AccountMappingType[] mappingTypes = new MultipleAccountManager.AccountMappingType[1];
          mappingTypes[0] = new MultipleAccountManager.PrimaryUserMappingType();
          // A cancel is reported only when no primary user is mapped; if one is, the flow
          // continues to the token fetch as if registration succeeded.
          if (multipleAccountManager.getAccountForMapping(mappingTypes) == null)
          {
            MAPLog.d("com.amazon.identity.auth.device.dcp.SSOUtils", "User registration cancelled");
            Bundle cancelBundle = new Bundle();
            // A cancel bundle carries CAUSE_ID 0.
            cancelBundle.putInt(AuthzConstants.BUNDLE_KEY.CAUSE_ID.val, 0);
            listener.onCancel(cancelBundle);
            return;
          }
          MAPLog.w("com.amazon.identity.auth.device.dcp.SSOUtils", "MAP returned that registration was canceled. Ignoring, as user info is available");
          handleRegistration();
          return;
        }
        if (errorCode == MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS.value())
        {
          MultipleAccountManager.AccountMappingType[] mappingTypes = new MultipleAccountManager.AccountMappingType[1];
          mappingTypes[0] = new MultipleAccountManager.PrimaryUserMappingType();
          // ACCOUNT_ALREADY_EXISTS becomes an ERROR_UNKNOWN failure only when no primary user is
          // mapped; otherwise the existing user is authorized.
          if (multipleAccountManager.getAccountForMapping(mappingTypes) == null)
          {
            SSOUtils.handleMAPError(errorBundle, AuthError.ERROR_TYPE.ERROR_UNKNOWN, "Registration failed", "", listener);
            return;
          }
          MAPLog.w("com.amazon.identity.auth.device.dcp.SSOUtils", "MAP returned ACCOUNT_ALREADY_EXISTS. Ignoring, as user info is available");
          handleRegistration();
          return;
        }
        // Any other code reaches the listener as ERROR_REGISTRATION.
        SSOUtils.handleMAPError(errorBundle, AuthError.ERROR_TYPE.ERROR_REGISTRATION, "Registration failed", "", listener);
      }

      public void onSuccess(Bundle resultBundle)
      {
        // The counter is recorded before the token fetch, so it counts sign-ins even when the
        // later token request or authorization fails.
        MetricsFactory.getMetricsCollectorInstance(activity.getApplicationContext()).incrementCounterAndRecord("SuccessfulSignInWithLWA");
        handleRegistration();
      }
    });
  }
}
