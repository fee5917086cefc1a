/*
 * Exposes a bound Android service whose binder lets other apps on the device run authorization,
 * fetch tokens, open workflows and clear stored authorization. Each entry point that takes a
 * package name first checks that the name belongs to the calling UID, then looks up the package's
 * app info and rejects it when no client ID is found (authorize can skip this lookup).
 * Authorization either starts a UI request on the main thread or runs a background request. In
 * both cases the binder thread blocks on a callback future until a result bundle arrives. All
 * binds share one lazily created stub, which keeps the first context it was given.
 */
package com.amazon.identity.auth.device.authorization;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.InvalidGrantAuthError;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.authorization.appid.FirstPartyAppIdentifier;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.UserAuthorization;
import com.amazon.identity.auth.device.datastore.UserAuthorizationDataSource;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.device.endpoint.FirstPartyTokenVendor;
import com.amazon.identity.auth.device.metric.MetricsFactory;
import com.amazon.identity.auth.device.thread.AuthzCallbackFuture;
import com.amazon.identity.auth.device.thread.ThreadUtils;
import com.amazon.identity.auth.device.utils.LWAConstants;
import com.amazon.identity.auth.device.utils.MAPConstants;
import com.amazon.identity.auth.device.utils.MAPVersionHelper;
import com.amazon.identity.auth.device.workflow.WorkflowRequest;
import com.amazon.identity.auth.map.device.utils.MAPLog;
import com.amazon.identity.auth.map.device.utils.MAPVersion;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

/**
 * Service whose binder is always the shared stub; its lifecycle callbacks only call super and log.
 */
public final class AmazonAuthorizationService1stParty extends Service {

    private static final String LOG_TAG = AmazonAuthorizationService1stParty.class.getName();

    /**
     * Initialize the base parameters controlling the authorize flow.
     *
     * @param packageName The package name of the application requesting access
     * @param clientId The assigned clientID for the application
     * @param scopeArray Array of scopes requested by the application
     * @param options Optional keys to enable various features on the authorize flow.
     * @return The initialized Bundle object representing the authorization parameters of the
     * authorize flow.
     */
    static Bundle initializeAuthzParams(final String packageName, final String clientId,
            final String[] scopeArray, final Bundle options) {
        // Builds the parameter bundle used by both the UI and background authorize paths. The keys
        // packageName, clientId and scopes are the same ones AuthPortalOAuth2GetRequest reads
        // back.
        final Bundle params = new Bundle();
        params.putString("packageName", packageName);
        params.putString("clientId", clientId);
        params.putStringArray("scopes", scopeArray);

        // With null options, only the three keys above are set; no flags, version, region or stage
        // are added.
        if (options != null) {
            final Bundle authzParams = options
                    .getBundle(MAPConstants.SERVICE_BUNDLE_KEY.AUTHZ_PARAMS.val);
            // An empty authzParams bundle is left out, so the key exists only when it carries
            // values.
            if (authzParams != null && authzParams.size() > 0) {
                params.putBundle("authzParams", authzParams);
            }
            // Both flags are always written when options exist, with defaults applied here:
            // return-code false and API-key check true, unless the caller set them.
            params.putBoolean(AuthzConstants.BUNDLE_KEY.RETURN_CODE.val,
                    options.getBoolean(AuthzConstants.BUNDLE_KEY.RETURN_CODE.val, false));
            params.putBoolean(AuthzConstants.BUNDLE_KEY.CHECK_API_KEY.val,
                    options.getBoolean(AuthzConstants.BUNDLE_KEY.CHECK_API_KEY.val, true));

            // Copied even when the caller gave none, in which case the key maps to null.
            params.putBundle(AuthzConstants.BUNDLE_KEY.EXTRA_URL_PARAMS.val,
                    options.getBundle(AuthzConstants.BUNDLE_KEY.EXTRA_URL_PARAMS.val));

            // The SSO version string is fixed, and it is added only when options are non-null.
            params.putString(AuthzConstants.BUNDLE_KEY.SSO_VERSION.val,
                    "LWAAndroidSSO3.5.8");

            // Region, stage and show-progress are copied only when present, so their absence
            // passes through and the reader applies its own default.
            if (options.containsKey(LWAConstants.AUTHORIZE_BUNDLE_KEY.REGION.val)) {
                params.putString(LWAConstants.AUTHORIZE_BUNDLE_KEY.REGION.val,
                        options.getString(LWAConstants.AUTHORIZE_BUNDLE_KEY.REGION.val));
            }

            if (options.containsKey(LWAConstants.AUTHORIZE_BUNDLE_KEY.STAGE.val)) {
                params.putString(LWAConstants.AUTHORIZE_BUNDLE_KEY.STAGE.val,
                        options.getString(LWAConstants.AUTHORIZE_BUNDLE_KEY.STAGE.val));
            }

            if (options.containsKey(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val)) {
                params.putBoolean(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val,
                        options.getBoolean(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val));
            }
        }

        return params;
    }

    /**
     * Validates that the given package name belongs to the caller.
     *
     * @param packageName package name of caller.
     * @param context Application Context.
     * @return True if the package name is valid. False otherwise.
     */
    public static boolean isPackageNameOfCaller(final String packageName, final Context context) {
        // UID of the process that sent the current binder transaction; outside a transaction,
        // Binder returns this process's own UID.
        final int uid = Binder.getCallingUid();
        MAPLog.d(LOG_TAG, "hasPackageName: uid=" + uid + ", packageName=" + packageName);
        if (packageName == null) {
            MAPLog.e(LOG_TAG, "packageName can't be null.");
            return false;
        }
        // The metric is recorded for every non-null name, before it is known whether the name
        // matches.
        MetricsFactory.getMetricsCollectorInstance(context.getApplicationContext(), packageName)
                .incrementCounterAndRecord("LWAGetPackageNameOfCaller", packageName);
        final PackageManager pm = context.getPackageManager();
        // Several packages can share one UID, so the name only needs to be one of them; a null
        // array means no packages are known for the UID.
        final String[] packagesForUid = pm.getPackagesForUid(uid);
        if (packagesForUid == null) {
            MAPLog.w(LOG_TAG, "No packages found for uid of caller.");
            return false;
        } else {
            final HashSet<String> packageNames = new HashSet<String>(Arrays.asList(packagesForUid));
            if (packageNames.contains(packageName)) {
                MAPLog.w(LOG_TAG, "Package name found in list of packages running in uid of caller.");
                return true;
            }
        }
        MAPLog.w(LOG_TAG, "Package name not found in list of packages running in uid of caller.");
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(final Intent intent) {
        MAPLog.d(LOG_TAG, "onBind called");
        // Every bind returns the same stub, with this service passed as the Context; only the
        // context from the first call is ever kept.
        return AmazonAuthorizationServiceImplBase
                .getInstance(AmazonAuthorizationService1stParty.this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MAPLog.d(LOG_TAG, "onCreate called");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MAPLog.d(LOG_TAG, "onDestroy called");
    }

    /**
     * Binder stub that implements the remote interface. A single instance is shared process-wide
     * through INSTANCE.
     */
    private static final class AmazonAuthorizationServiceImplBase extends
            AmazonAuthorizationServiceInterface.Stub {

        private final Context mContext;

        private static AmazonAuthorizationServiceImplBase INSTANCE;
        /**
         * One shared empty bundle, returned by authorize on old platform versions; callers receive
         * this same object each time.
         */
        private static final Bundle EMPTY_RESULTS = new Bundle();

        private AmazonAuthorizationServiceImplBase(final Context context) {
            // MAP initialization runs in the constructor, so it happens once per stub, on the
            // first bind.
            mContext = context;
            //Initialize MAP
            MAPInit.getInstance(mContext).initialize();
        }

        /**
         * Shared ACCESS_DENIED error bundle used by authorize, getToken and openWorkflow when the
         * package check fails.
         */
        private Bundle constructIncorrectPackageNameErrorBundle() {
            MAPLog.e(LOG_TAG, "Provided Package name does not match package name of caller.");
            return AuthError
                    .getErrorBundle(new AuthError("Provided Package name does not match package name of caller.",
                            AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED));
        }

        /**
         * Looks up the API key information for the given package.
         *
         * @param packageName The package name of the application requesting access
         * @return {@link AppInfo} populated with the validated API Key information
         * @throws AuthError If the association cannot be validated
         */
        private AppInfo getAppInfo(final String packageName) throws AuthError {
            final FirstPartyAppIdentifier firstPartyAppIdentifier =
                    new FirstPartyAppIdentifier();
            final AppInfo appInfo = firstPartyAppIdentifier.getAppInfo(
                    packageName, mContext);
            // A found app without a client ID is treated like no app at all: ACCESS_DENIED with
            // "Invalid API Key".
            if (appInfo == null || appInfo.getClientId() == null) {
                throw new AuthError("Invalid API Key", AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED);

            } else {
                return appInfo;
            }
        }

        public static AmazonAuthorizationServiceImplBase getInstance(final Context context) {
            // Lazy creation; once INSTANCE exists, the context passed by later calls is ignored.
            if (INSTANCE == null) {
                INSTANCE = new AmazonAuthorizationServiceImplBase(context);
            }

            return INSTANCE;
        }

        /**
         * Start the authorize activity.
         *
         * @param packageName The package name of the application requesting access
         * @param clientId The clientId associated with the application.
         * @param scopeArray Array of requested scopes
         * @param authzFuture Future of the authz activity.
         * @param options Options
         */
        private void startAuthzActivity(final String packageName, final String clientId,
                                        final String[] scopeArray, final AuthzCallbackFuture authzFuture, final Bundle options){
            // Builds the same parameter bundle as the background path and starts a UI request on
            // mContext, handing it the caller's future.
            final Bundle params = initializeAuthzParams(packageName, clientId, scopeArray, options);
            final AuthzUIRequest authzUIRequest = new AuthzUIRequest(params, authzFuture);
            authzUIRequest.start(mContext);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public Bundle authorize(final Bundle options, final String packageName,
                final String[] scopeArray) throws RemoteException {
            MAPLog.pii(LOG_TAG, "calling authorize pkg=", packageName);
            // A null options bundle is replaced by an empty one, so the defaults below apply:
            // API-key check on and show-progress on.
            final Bundle newOptions = options == null ? new Bundle() : options;
            final boolean checkApiKey = newOptions.getBoolean(AuthzConstants.BUNDLE_KEY.CHECK_API_KEY.val, true);

            // Package ownership is checked first, so a mismatched name gets ACCESS_DENIED without
            // any app-info lookup.
            if (!isPackageNameOfCaller(packageName, mContext)) {
                return constructIncorrectPackageNameErrorBundle();
            }

            Bundle error;
            final AppInfo appInfo;
            // One future is shared by whichever path runs below; the method returns whatever
            // bundle that future yields.
            final AuthzCallbackFuture authzFuture = new AuthzCallbackFuture(null);

            // If check API key is true run the app info else by pass and go to launching the activity
            if (checkApiKey) {
                try {
                    appInfo = getAppInfo(packageName);
                } catch (final AuthError e) {
                    // An unknown package, or one without a client ID, ends here with the error
                    // bundle.
                    return AuthError.getErrorBundle(e);
                }
            } else {
                appInfo = null;
            }

            // If version does not support LWA, just return a result with no code in it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // This runs after the API-key lookup. On these versions, a failed key check still
                // returns an error bundle, while a passing one returns the shared empty bundle.
                return EMPTY_RESULTS;
            }

            final String clientId;
            final String[] approvedScopeArray;
            // With app info, the requested scopes are combined with any authorization stored under
            // the app's family ID. When nothing is stored (userAuth null), the caller's scope
            // array is used unchanged.
            if (appInfo != null) {
                final UserAuthorizationDataSource userAuthDataSource =
                        UserAuthorizationDataSource.getInstance(mContext);
                final UserAuthorization userAuth = userAuthDataSource
                        .findByPrimaryKey(appInfo.getAppFamilyId());
                if (userAuth != null) {
                    approvedScopeArray = AuthorizationHelper
                            .getCommonScopesForAuthorization(mContext, scopeArray,
                                    userAuth.getRequestedScopes());
                } else {
                    approvedScopeArray = scopeArray;
                }
                clientId = appInfo.getClientId();
            } else {
                MAPLog.i(LOG_TAG, "Skipping APIKey check");
                // With the key check skipped, no client ID is sent and the scopes are not
                // narrowed.
                clientId = null;
                approvedScopeArray = scopeArray;
            }

            // Defaults to true here, so the UI path runs unless the caller explicitly passes
            // false.
            final boolean showProgress = newOptions.getBoolean(
                    LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val, true);
            // Fetched for both paths but used only by the background one.
            final String directedId = SSOUtils.getDirectedId(mContext);
            if (showProgress) {
                MAPLog.i(LOG_TAG, "Launching activity");
                // The UI request is started on the main thread while this binder thread goes on to
                // block on the future.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        startAuthzActivity(packageName, clientId, approvedScopeArray, authzFuture,
                                newOptions);
                    }
                });
            } else {
                MAPLog.i(LOG_TAG, "Non-interactive flow");
                // First check directedId is valid
                if (TextUtils.isEmpty(directedId)) {
                    // An empty directed ID reports DIRECTED_ID_NOT_FOUND through the future and
                    // starts no request.
                    authzFuture.onError(new AuthError("NoCustomerRegistered",
                            AuthError.ERROR_TYPE.ERROR_DIRECTED_ID_NOT_FOUND));
                } else {
                    MAPLog.i(LOG_TAG, "Skipping activity, authorize in background.");
                    // The background request gets the same parameter bundle the UI path would
                    // build, plus the directed ID, and runs off the main thread.
                    final Bundle internalOptions = initializeAuthzParams(packageName, clientId,
                            approvedScopeArray, newOptions);
                    final AuthzNonUIRequest request = new AuthzNonUIRequest(directedId, internalOptions,
                            authzFuture, mContext);
                    ThreadUtils.runOffMainThread(new AuthzNonUIRequestRunnable(request));
                }
            }

            try {
                // Blocks the binder thread until the future completes. Despite the variable name,
                // the bundle holds either the success result or an error.
                error = authzFuture.get();
            } catch (final InterruptedException e) {
                // Both interruption and execution failure are mapped to an ERROR_UNKNOWN bundle.
                error = AuthError.getErrorBundle(new AuthError("Error authorizing via remote service", e,
                        AuthError.ERROR_TYPE.ERROR_UNKNOWN));
            } catch (final ExecutionException e) {
                error = AuthError.getErrorBundle(new AuthError("Error authorizing via remote service", e,
                        AuthError.ERROR_TYPE.ERROR_UNKNOWN));
            }

            return error;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Bundle clearAuthorizationState(final Bundle options, final String packageName)
                throws RemoteException {

            // Returns null on every path, including success; a package mismatch or failed key
            // lookup only logs.
            if (!isPackageNameOfCaller(packageName, mContext)) {
                MAPLog.e(LOG_TAG,
                        "Provided Package name does not match package name of caller. Not clearing authorization state.");
                return null;
            }

            AppInfo appInfo;
            try {
                appInfo = getAppInfo(packageName);
            } catch (final AuthError e) {
                MAPLog.e(LOG_TAG, "Invalid API Key. Not clearing authorization state.");
                return null;
            }

            final UserAuthorizationDataSource userAuthDataSource = UserAuthorizationDataSource
                    .getInstance(mContext);
            // Passes null as the new value for the record keyed by the caller's app family ID, the
            // same key authorize uses to look up stored scopes.
            userAuthDataSource.updateByPrimaryKey(appInfo.getAppFamilyId(), null);
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Bundle getMetaData() throws RemoteException {
            // Performs no package check. Returns a parcelable MAP version built from a fixed
            // version string, and sets map.primary to false.
            final Bundle metaData = new Bundle();
            final MAPVersion version = new MAPVersion(MAPVersionHelper
                    .getVersionInfo("3.0.6"));
            metaData.putParcelable("map.version", version);

            metaData.putBoolean("map.primary", false);
            MAPLog.i(LOG_TAG, "Returning MAP Version via MetaData: 3.5.8");
            return metaData;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Bundle getToken(final Bundle options, final String packageName,
                final String[] scopeArray) throws RemoteException {
            // Same gatekeeping as openWorkflow: package ownership first, then app info with a
            // client ID.
            if (!isPackageNameOfCaller(packageName, mContext)) {
                return constructIncorrectPackageNameErrorBundle();
            }

            final AppInfo appInfo;
            try {
                appInfo = getAppInfo(packageName);
            } catch (final AuthError e) {
                return AuthError.getErrorBundle(e);
            }

            final FirstPartyTokenVendor tokenVendor = new FirstPartyTokenVendor();
            try {
                // Vends a token for the device's current directed ID with empty options; on
                // success it is the only value in the result, under accessAtzToken.
                final String newToken = tokenVendor.vendToken(SSOUtils.getDirectedId(mContext),
                        scopeArray, mContext, Bundle.EMPTY, appInfo);
                final Bundle result = new Bundle();
                result.putString("accessAtzToken", newToken);
                return result;
            } catch (final IOException e) {
                // Network I/O failures become ERROR_UNKNOWN bundles.
                return AuthError.getErrorBundle(new AuthError("Error authorizing via remote service", e,
                        AuthError.ERROR_TYPE.ERROR_UNKNOWN));
            } catch (final InvalidGrantAuthError e) {
                // Handled before the general AuthError clause, so an invalid grant also clears the
                // stored authorization for the package before its error bundle is returned. The
                // clear call's null result is ignored.
                MAPLog.e(LOG_TAG,
                        "Invalid grant request in service. Clearing service authorization state.",
                        e);
                clearAuthorizationState(options, packageName);
                return AuthError.getErrorBundle(e);
            } catch (final AuthError e) {
                MAPLog.e(LOG_TAG, e.getMessage(), e);
                return AuthError.getErrorBundle(e);
            }
        }

        @Override
        public Bundle openWorkflow(final Bundle options, final String packageName, final String host,
                final String routePath) throws RemoteException {
            if (!isPackageNameOfCaller(packageName, mContext)) {
                return constructIncorrectPackageNameErrorBundle();
            }

            try {
                // App info is looked up only to reject unregistered packages; its value is
                // discarded.
                getAppInfo(packageName);
            } catch (final AuthError e) {
                return AuthError.getErrorBundle(e);
            }

            // Starts the workflow with empty options and blocks on the future. Returns the
            // future's bundle as is, or an ERROR_UNKNOWN bundle if the wait fails.
            final AuthzCallbackFuture authzFuture = new AuthzCallbackFuture(null);
            final WorkflowRequest workflowRequest = new WorkflowRequest(host, routePath,
                    Bundle.EMPTY, authzFuture);
            workflowRequest.start(mContext);
            try {
                return authzFuture.get();
            } catch (final InterruptedException e) {
                return AuthError.getErrorBundle(new AuthError("Error authorizing via remote service", e,
                        AuthError.ERROR_TYPE.ERROR_UNKNOWN));
            } catch (final ExecutionException e) {
                return AuthError.getErrorBundle(new AuthError("Error authorizing via remote service", e,
                        AuthError.ERROR_TYPE.ERROR_UNKNOWN));
            }
        }
    }
}
