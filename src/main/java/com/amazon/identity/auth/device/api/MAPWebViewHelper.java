package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.LibraryInfo;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.token.MAPCookie;
import com.amazon.identity.auth.device.token.TokenManager;
import com.amazon.identity.auth.device.token.tasks.GetCookiesTaskParams;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;

/**
 * This class contains the helper APIs to easily integrate the Amazon SSO into a
 * Android application
 *
 **/
public class MAPWebViewHelper
{
    /**
     * Log tag
     */
    private static final String LOG_TAG = MAPWebViewHelper.class
            .getName();
    
    /**
     * Set this to true to turn on parsing MAP parameters from the URL instead
     * of the intent.
     */
    public static Boolean PARSE_URL = false;
    
    /**
     * Activity Request code which is used when starting the WebView Sign In
     * Activity
     */
    public static final int AP_WEBVIEW_SIGNIN_ACTIVITY_REQUEST_CODE = 10001;
    
    /**
     * Enum describes the various URL types passed to the helper URL
     */
    public static enum URL_TYPE
    {
        /**
         * Regular host site
         */
        REGULAR,
        
        /**
         * Special Signin URL
         */
        SIGNIN
    }
    
    /**
     * This interface describes the various WebView Authentication callbacks.
     * The User of the WebView helper APIs must create a class which implements
     * this interface in order to handle the callbacks.
     * 
     */
    public static interface MAPUserAuthenticatedListener extends
            MAPAccountManager.MAPAccountManagerErrorListener
    {
        /**
         * This callback is called when the user has been authenticated
         * through the sign in activity
         */
        abstract void onUserAuthenticated();
    }
    
    /**
     * Options which can be passed to the SDK.
     * 
     * @param widgetOptions
     *            Options to pass to the SDK
     */
    public static final void setOptions( Bundle widgetOptions )
    {
        CallingApplicationInfo.setOptions( widgetOptions );
    }
    
    /**
     * Initializes the SDK. This should be called in the onCreate of the
     * activity which is using the WebView
     * 
     * @param onCreateActivity
     *            Activity which is instantiating the WebView for sign-in.
     */
    public static final synchronized void handleOnCreate(
            final Activity onCreateActivity )
    {
        // Verify parameters.
        if ( onCreateActivity == null )
        {
            throw new InvalidParameterException(
                    "Activity must not be null" );
        }
        
        try
        {
            // This will cause a NullPointerException only if the Application
            // Context has not been setup
            CallingApplicationInfo.getContext();
            
        }
        catch ( NullPointerException e )
        {
            if ( onCreateActivity != null )
            {
                // setup the context
                CallingApplicationInfo.setContext( onCreateActivity
                        .getApplicationContext() );
                
            }
        }
        
        // this will cause an IllegalStateException if the CookieManager Sync
        // has not been created
        try
        {
            CookieSyncManager.getInstance();
        }
        catch ( IllegalStateException e )
        {
            // Create the CookieSync manager
            Log.d( LOG_TAG,
                    "CookieSyncManager not yet created... creating" );
            CookieSyncManager.createInstance( CallingApplicationInfo
                    .getContext() );
        }
        // Set Accept Cookies to true
        CookieManager.getInstance().setAcceptCookie( true );
        
    }
    
    /**
     * Processes the result of the sign in activity. This should be called in
     * the onActivityResult method of the Activity which is instantiating the
     * WebView for sign-in.
     * 
     * @param reqCode
     *            The integer request code originally supplied to
     *            startActivityForResult(), allowing you to identify who this
     *            result came from.
     * 
     * @param resultCode
     *            The integer result code returned by the child activity through
     *            its setResult().
     * 
     * @param data
     *            An Intent, which can return result data to the caller (various
     *            data can be attached to Intent "extras").
     * 
     * @param webViewToLoad
     *            WebView object that performs the verification and loads the
     *            URLs.
     * @param mapUserAuthenticatedListener
     *            :The MAPUserAuthenticatedListener object that should handle
     *            all of the callbacks. The caller of this API must implement
     *            the MAPUserAuthenticatedListener interface and pass in an
     *            object of that class; this object will be used to handle the
     *            callbacks.
     * 
     */
    public static final synchronized void handleActivityResult(
            int reqCode, int resultCode, Intent data,
            WebView webViewToLoad,
            MAPUserAuthenticatedListener mapUserAuthenticatedListener )
    {
        // Verify parameters.
        if ( mapUserAuthenticatedListener == null )
        {
            throw new InvalidParameterException(
                    "MAPAccountManagerListener must not be null" );
        }
        
        boolean userAuthenticated = false;
        
        // Handle incoming signin activity result
        if ( reqCode == AP_WEBVIEW_SIGNIN_ACTIVITY_REQUEST_CODE )
        {
            // Verify parameters.
            if ( webViewToLoad == null )
            {
                throw new InvalidParameterException(
                        "WebView must not be null when the requestCode = "
                                + "AP_WEBVIEW_SIGNIN_ACTIVITY_REQUEST_CODE" );
            }
            
            // Process the sign in activity result
            Log.d( LOG_TAG, "ActivityResult : req=" + reqCode + " res="
                    + resultCode );
            userAuthenticated = onSignInActivityResult( resultCode, data,
                    webViewToLoad, mapUserAuthenticatedListener );
        }
        
        // Notify on successful completion of authentication
        if ( userAuthenticated )
        {
            mapUserAuthenticatedListener.onUserAuthenticated();
        }
        
    }
    
    /**
     * The entry point for the authentication processing. To be called in the
     * "shouldOverrideUrlLoading" method of the WebViewClient class created by
     * the Activity which is using the WebView.
     * 
     * @param originalActivity
     *            : Activity which is instantiating the WebView for sign-in.
     * @param webViewToLoad
     *            : WebView object that performs the verification and loads the
     *            URLs.
     * @param urlBeingIntercepted
     *            : Url which was intercepted by the calling WebView
     * @param mapAccountManagerErrorListener
     *            :The MAPAccountManagerErrorListener object that should handle
     *            all of the callbacks. The caller of this API must implement
     *            the MAPAccountManagerErrorListener interface and pass in an
     *            object of that class; this object will be used to handle the
     *            callbacks.
     * @return : true if the UrL is a Authentication URL, false otherwise
     */
    public static final boolean handleAuthentication(
            Activity originalActivity,
            WebView webViewToLoad,
            String urlBeingIntercepted,
            MAPAccountManager.MAPAccountManagerErrorListener mapAccountManagerErrorListener )
    {
        boolean handledUrl = false;
        
        // Verify parameters.
        if ( mapAccountManagerErrorListener == null )
        {
            throw new InvalidParameterException(
                    "MAPAccountManagerListener must not be null" );
        }
        if ( webViewToLoad == null )
        {
            throw new InvalidParameterException(
                    "WebView must not be null" );
        }
        
        // Examine the URl being intercepted. If it is the sign in URl
        // go ahead and login otherwise return false
        URL_TYPE urlType = getAuthenticationUrlType( urlBeingIntercepted );
        if ( urlType != URL_TYPE.REGULAR )
        {
            Log.i( LOG_TAG, "URL TYPE: " + urlType.toString() );
            
            // Only stop loading if this is not a regular URL
            webViewToLoad.stopLoading();
            
            Log.d( LOG_TAG, "Authentication URL seen" );
            String userAgentString = webViewToLoad.getSettings()
                    .getUserAgentString();
            
            // Get the relevant parameters from the URL that they used
            // to attempt to load
            Map<String, Object> loadParams = null;
            try
            {
                loadParams = getParams( urlBeingIntercepted,
                        userAgentString );
                
            }
            catch ( AuthError e )
            {
                mapAccountManagerErrorListener.onAuthError( AuthError
                        .getErrorBundle( e ) );
                // URL doesn't contain any Authentication information
                return handledUrl;
            }
            
            final Map<String, Object> params = loadParams;
            
            // Get Cookies
            handleGetCookies( originalActivity, webViewToLoad,
                    params, mapAccountManagerErrorListener );
            
            handledUrl = true;
        }
        return handledUrl;
    }
    
    /**
     * Processes the result of the sign in activity
     * 
     * @param returnCode
     *            The integer result code returned by the sign in activity
     * 
     * @param resultData
     *            An Intent, which can return result data to the caller (various
     *            data can be attached to Intent "extras").
     * 
     * @param webViewToLoad
     *            WebView object that performs the verification and loads the
     *            URLs.
     * @param mapAccountManagerErrorListener
     *            :The MAPUserAuthenticatedListener object that should handle
     *            callbacks from getting cookies
     * 
     * @return true if the operations were successful, false otherwise
     */
    private static final boolean onSignInActivityResult(
            int returnCode,
            Intent resultData,
            WebView webViewToLoad,
            MAPAccountManager.MAPAccountManagerErrorListener mapAccountManagerErrorListener )
    {
        boolean operationSuccess = false;
        
        // Verify parameters.
        if ( mapAccountManagerErrorListener == null )
        {
            throw new InvalidParameterException(
                    "MAPAccountManagerListener must not be null" );
        }
        
        // Interpret the results of the different return codes.
        if ( returnCode == Activity.RESULT_CANCELED )
        {
            Log.d( LOG_TAG, "User Cancelled MAP sign-in" );
        }
        else if ( returnCode == 1 )
        {
            Log.d( LOG_TAG, "AuthError in MAP sign-in" );
            mapAccountManagerErrorListener.onAuthError( AuthError
                    .getErrorBundle( resultData ) );
        }
        else
        {
            Log.d( LOG_TAG, "ActivityResult : SignIn results ="
                    + returnCode );
            
            // The result data is not expected to be null.
            if ( resultData != null )
            {
                // first check if the intent result data is valid
                Map<String, Object> params = getParamsFromResultData( resultData );
                
                if ( isValidResultDataParms( params,
                        mapAccountManagerErrorListener ) )
                {
                    // we have the params
                    OpenIdRequest.TOKEN_SCOPE tokenScopeRetObj = (OpenIdRequest.TOKEN_SCOPE) resultData
                            .getSerializableExtra( "openid.oa2.scope" );
                    
                    // if tokenScopeRetObj is null then we need to update cookies,
                    // if tokenScopeRetObj is ACCESS then we are in a different app and can skip now
                    if ( OpenIdRequest.TOKEN_SCOPE.ACCESS != tokenScopeRetObj )
                    {
                        getCookiesFromTokenManagerNoResults(
                                webViewToLoad, params, true,
                                mapAccountManagerErrorListener );
                        
                    }
                    else
                    {
                        Log.d( LOG_TAG,
                                "No Cookies retreived when scope = ACCESS" );
                        // Load the URL from the return to
                        String returnToUrl = (String) params
                                .get( "return_to" );
                        webViewToLoad.loadUrl( returnToUrl );
                    }
                    
                    operationSuccess = true;
                }
                
            }
            else
            {
                // result data is null, this is a failure
                AuthError e = new AuthError(
                        "Result Data is null",
                        null,
                        AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
                
                mapAccountManagerErrorListener.onAuthError( AuthError
                        .getErrorBundle( e ) );
                
            }
        }
        
        return operationSuccess;
    }
    
    private static boolean isValidResultDataParms(
            Map<String, Object> params,
            MAPAccountManager.MAPAccountManagerErrorListener mapAccountManagerErrorListener )
    {
        // Both URL and return_to must be present
        boolean isValid = false;
        
        String url = (String) params.get( "url" );
        String returnToUrl = (String) params.get( "return_to" );
        
        if ( TextUtils.isEmpty( url ) ||
                TextUtils.isEmpty( returnToUrl ) )
        {
            // Bad url/return_to
            AuthError e = new AuthError(
                    "Empty URL data for signin",
                    null,
                    AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
            
            mapAccountManagerErrorListener.onAuthError( AuthError
                    .getErrorBundle( e ) );
        }
        else
        {
            // The URLs are valid
            isValid = true;
        }
        
        return isValid;
    }
    
    /**
     * Set the cookies for a URL in the WebView CookieManager
     * 
     * @param params
     *            The parameters which were used to attempt loading the url
     * @param cookies
     *            The cookies to set
     */
    private static final void setWebViewCookies(
            Map<String, Object> params, List<Cookie> cookies )
            throws MalformedURLException
    {
        
        Log.d( LOG_TAG, "Setting WebView cookies from Local for url" );
        
        CookieSyncManager csm = null;
        try
        {
            // Try to grab the instance of the CookieSyncManager
            csm = CookieSyncManager.getInstance();
        }
        catch ( IllegalStateException e )
        {
            // Manager hasn't been created yet, create it
            Log.d( LOG_TAG,
                    "CookieSyncManager not yet created... creating" );
            csm = CookieSyncManager.createInstance( CallingApplicationInfo
                    .getContext() );
        }
        
        // Accept all cookies
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie( true );
        
        // Sync the CookieSync manager with the CookieManager
        csm.sync();
        
        String url = (String) params.get( "url" );
        if ( TextUtils.isEmpty( url ) )
        {
            // No URL, use the domain instead
            url = (String) params.get( "com.amazon.identity.ap.domain" );
            
            Log.d( LOG_TAG, "Using domain to set CookieManager cookie" );
            
        }
        
        // For each cookie, set it on the Cookie Manager
        for ( Cookie cookie : cookies )
        {
            String cookieString = MAPCookie.getSetCookieHeader( cookie );
            
            cm.setCookie( url, cookieString );
        }
        
        // Sync the CookieSync manager with the CookieManager
        csm.sync();
        
    }
    
    /**
     * Retrieves the Host from the given URL
     * 
     * @param url
     *            : The url string from which the Host must be extracted
     * @return : The host name
     * @throws : MalformedURLException
     *             If the url is not formatted properly
     */
    public static final String getHostFromUrl( String url )
            throws MalformedURLException
    {
        // Create the URL object
        URL urlObject = new URL( url );
        
        // Get the host
        return urlObject.getHost();
        
    }
    
    /**
     * Retrieves the domain from the given URL
     * 
     * @param url
     *            : The url string from which the domain must be extracted
     * @return : The domain on success
     * @throws : AuthError
     *             If the url is not formatted properly or the url does not
     *             contain .amazon.
     */
    public static final String getCookieDomainFromUrl( String url )
            throws AuthError
    {
        // Just parse out starting at amazon
        URL urlObject;
        try
        {
            // Create the URL object
            urlObject = new URL( url );
        }
        catch ( MalformedURLException e )
        {
            Log.d( LOG_TAG,
                    "Error parsing out cookie domain:", e );
            throw new AuthError(
                    "Malformed URL",
                    e,
                    AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
            
        }
        
        // Get the host
        String host = urlObject.getHost();
        
        // Find .amazon.
        final String amazon = ".amazon.";
        
        int amazonIndex = host.indexOf( amazon );
        if ( amazonIndex >= 0 )
        {
            return host.substring( amazonIndex ).trim();
        }
        else
        {
            // Not found
            Log.d( LOG_TAG,
                    ".amazon. is not in the url" );
            throw new AuthError(
                    "Malformed URL: .amazon. is not in the url",
                    AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
        }
        
    }
    
    /**
     * A wrapper for getCookiesFromTokenManager that just notifies the listener
     * on error and forwards AuthErrors
     * 
     * @param webViewToLoad
     *            The webview that is attempting to load a url
     * @param params
     *            The parameters which were used to attempt loading the url
     * @param clearExistingCookies
     *            Clear existing cookies if any, when true
     * @param mapAccountManagerErrorListener
     *            Account manager error listener
     */
    private static final void getCookiesFromTokenManagerNoResults(
            final WebView webViewToLoad,
            final Map<String, Object> params,
            boolean clearExistingCookies,
            final MAPAccountManager.MAPAccountManagerErrorListener mapAccountManagerErrorListener )
    {
        final MAPAccountManager.MAPAccountManagerErrorListener listener = mapAccountManagerErrorListener;
        
        getCookiesFromTokenManager(
                webViewToLoad,
                params,
                clearExistingCookies,
                new MAPAccountManager.MAPAccountManagerListener()
                {
                    @Override
                    public void onComplete( Bundle result )
                    {
                        // No Op
                    }
                    
                    @Override
                    public void onAuthError( Bundle authErrorBundle )
                    {
                        listener.onAuthError( authErrorBundle );
                    }
                    
                    @Override
                    public void onForceUpdate( Bundle forceUpdateBundle )
                    {
                        listener.onForceUpdate( forceUpdateBundle );
                    }
                } );
    }
    
    /**
     * Requests cookies from the Token Manager. If cookies are returned they
     * are set on the WebView and the return to url is loaded, otherwise the
     * listener's onComplete is called with an empty bundle
     * 
     * @param webViewToLoad
     *            The webview that is attempting to load a url
     * @param params
     *            The parameters which were used to attempt loading the url
     * @param clearExistingCookies
     *            Clear existing cookies if any, when true
     * @param mapAccountManagerListener
     *            Account manager listener. Requires onComplete as well as
     *            errors
     */
    private static final void getCookiesFromTokenManager(
            final WebView webViewToLoad,
            final Map<String, Object> params,
            boolean clearExistingCookies,
            final MAPAccountManager.MAPAccountManagerListener mapAccountManagerListener )
    {
        // Set up the entry data to perform get cookies
        Bundle options = new Bundle();
        options
                .putBoolean(
                        "force.refresh",
                        clearExistingCookies );
        
        String amazonSite = (String) params
                .get( "com.amazon.identity.ap.domain" );
        
        // Construct a bundle which requests that the amazon site info come back
        // in the bundle
        options.putString(
                "domain",
                amazonSite );
        options
                .putSerializable(
                        "cookietype",
                        AccountManagerConstants.GetCookiesParams.COOKIE_TYPE.COOKIE );
        
        String userAgent = (String) params
                .get( "user_agent" );
        options.putString(
                "user_agent",
                userAgent );
        
        Log.d( LOG_TAG,
                "Getting cookies from Token Manager" );
        
        // Only continue if a domain is available
        if ( amazonSite != null )
        {
            // Get the URL to load
            final String urlToLoad = (String) params
                    .get( "url" );
            
            // Request cookies from the token manager
            TokenManager.getInstance().getCookies(
                    options,
                    urlToLoad,
                    new GetCookiesTaskParams.CookieExchangeListener()
                    {
                        @Override
                        public void onComplete( List<Cookie> cookies )
                        {
                            try
                            {
                                Log.d( LOG_TAG,
                                        "Cookies returned from Endpoint" );
                                
                                // If we have cookies, try to reload the url
                                // with them
                                if ( cookies != null
                                        && cookies.size() != 0 )
                                {
                                    
                                    // Set the cookies on the WebViewCookie
                                    // manager
                                    setWebViewCookies( params, cookies );
                                    
                                    // Get the return to url from the
                                    // parameters
                                    String getCookiesReturnToUrl = (String) params
                                            .get( "return_to" );
                                    
                                    Log.d( LOG_TAG,
                                            "Loading ReturnToUrl" );
                                    webViewToLoad
                                            .loadUrl( getCookiesReturnToUrl );
                                }
                                else
                                {
                                    // No cookies were returned yet we did not get
                                    // an authError
                                    mapAccountManagerListener
                                            .onComplete( new Bundle() );
                                }
                            }
                            catch ( MalformedURLException e )
                            {
                                AuthError malformedURLError = new AuthError(
                                        "Malformed URL",
                                        e,
                                        AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
                                
                                mapAccountManagerListener.onAuthError( AuthError
                                        .getErrorBundle( malformedURLError ) );
                            }
                        }
                        
                        @Override
                        public void onComplete( Bundle result )
                        {
                            // no op
                        }
                        
                        @Override
                        public void onAuthError( Bundle authErrorBundle )
                        {
                            mapAccountManagerListener
                                    .onAuthError( authErrorBundle );
                            
                        }
                        
                        @Override
                        public void onForceUpdate( Bundle forceUpdateBundle )
                        {
                            // Forward the call to the account manager listener
                            mapAccountManagerListener
                                    .onForceUpdate( forceUpdateBundle );
                            
                        }
                        
                    } );
        }
    }
    
    /**
     * Attempts to get Cookies from the Token Manager. If they are not available
     * then the Login Activity is started
     * 
     * @param originalActivity
     *            : Activity which is instantiating the WebView for sign-in
     * @param webViewToLoad
     *            The webview that is attempting to load a url
     * @param params
     *            The parameters which were used to attempt loading the url
     * @param mapAccountManagerErrorListener
     *            :The MAPAccountManagerErrorListener object that should handle
     *            all of the callbacks. The caller of this API must implement
     *            the MAPAccountManagerErrorListener interface and pass in an
     *            object of that class; this object will be used to handle the
     *            callbacks.
     * @return : true if cookies were requested or a DMS exchange was started,
     *         false otherwise
     */
    private static final boolean handleGetCookies(
            final Activity originalActivity,
            final WebView webViewToLoad,
            final Map<String, Object> params,
            final MAPAccountManager.MAPAccountManagerErrorListener mapAccountManagerErrorListener )
    {
        boolean shouldReturnTrue = false;
        try
        {
            boolean isRegistered = TokenManager.getInstance()
                    .isRegistered();
            
            // Check if identity SSO does not exist on the device
            if ( !LibraryInfo.doesIdentitySSOExist() )
            {
                final MAPAccountManager.MAPAccountManagerListener listener = new MAPAccountManager.MAPAccountManagerListener()
                {
                    @Override
                    public void onComplete( Bundle result )
                    {
                        
                        String[] cookies = result
                                .getStringArray( "cookies" );
                        
                        if ( cookies == null || cookies.length == 0 )
                        {
                            try
                            {
                                // There are no cookies, start the
                                // authentication process We should
                                // only start the auth if we have the
                                // resources available
                                Log.d( LOG_TAG,
                                        "No cookies available, Start Authentication" );
                                startAuthentication(
                                        originalActivity,
                                        params );
                            }
                            catch ( NoSuchFieldError nsfe )
                            {
                                // The caller of the library does not have the
                                // AuthPortal resources properly setup
                                
                                Log.d( LOG_TAG,
                                        "Android Resource error: " + nsfe.getMessage() );
                                mapAccountManagerErrorListener
                                        .onAuthError( AuthError
                                                .getErrorBundle(
                                                        nsfe,
                                                        MAPWebViewHelper.class,
                                                        AuthError.ERROR_TYPE.ERROR_RESOURCES ) );
                                
                            }
                        }
                    }
                    
                    @Override
                    public void onAuthError( Bundle authErrorBundle )
                    {
                        
                        AuthError authError = AuthError
                                .extractError( authErrorBundle );
                        
                        if ( authError.getType() == AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN_FORMAT )
                        {
                            // Identity SSO is not available, start
                            // an auth
                            if ( !LibraryInfo
                                    .doesIdentitySSOExist() )
                            {
                                Log.d( LOG_TAG,
                                        "Server Error with credentials, start Authentication" );
                                startAuthentication(
                                        originalActivity,
                                        params );
                            }
                            else
                            {
                                // Identity SSO exists, forward the
                                // error to the listener
                                mapAccountManagerErrorListener
                                        .onAuthError( authErrorBundle );
                                
                            }
                            
                        }
                        else
                        {
                            // No handling, forward to caller
                            mapAccountManagerErrorListener
                                    .onAuthError( authErrorBundle );
                            
                        }
                        
                    }
                    
                    @Override
                    public void onForceUpdate( Bundle forceUpdateBundle )
                    {
                        
                        mapAccountManagerErrorListener
                                .onForceUpdate( forceUpdateBundle );
                    }
                    
                };
                
                Log.d( LOG_TAG,
                        "Getting Cookies from Token Manager" );
                getCookiesFromTokenManager(
                        webViewToLoad,
                        params,
                        false,
                        listener );
                
                shouldReturnTrue = true;
            }
            // DCP is available
            else
            {
                // Only perform a DMS token exchange if we are registered
                if ( isRegistered )
                {
                    Log.d( LOG_TAG,
                            "Start DMS Exchange" );
                    
                    final String userId = LocalTokenAccessor
                            .getInstance().getPrimaryAccountDirectedId();
                    TokenManager
                            .getInstance()
                            .doDMSExchange(
                                    userId,
                                    AccountManagerConstants.GetTokenParams.TOKEN_TYPE.ACCESS_TOKEN,
                                    new MAPAccountManager.MAPAccountManagerListener()
                                    {
                                        @Override
                                        public void onComplete(
                                                Bundle result )
                                        {
                                            final String urlToLoad = (String) params
                                                    .get( "return_to" );
                                            
                                            Log.d( LOG_TAG,
                                                    "Getting Cookies from Token Manager after DMS Exchange" );
                                            getCookiesFromTokenManagerNoResults(
                                                    webViewToLoad,
                                                    params,
                                                    false,
                                                    mapAccountManagerErrorListener );
                                            // Make the load call
                                            webViewToLoad
                                                    .loadUrl( urlToLoad );
                                            
                                        }
                                        
                                        @Override
                                        public void onAuthError(
                                                Bundle authErrorBundle )
                                        {
                                            // Pass up the error to the
                                            // listener
                                            mapAccountManagerErrorListener
                                                    .onAuthError( authErrorBundle );
                                        }
                                        
                                        @Override
                                        public void onForceUpdate(
                                                Bundle forcUpdateBundle )
                                        {
                                            mapAccountManagerErrorListener
                                                    .onForceUpdate( forcUpdateBundle );
                                        }
                                    } );
                    
                    shouldReturnTrue = true;
                }
                else
                {
                    
                    Log.d( LOG_TAG, "NO DCP Auth" );
                    
                    // DCP is available no registered client
                    AuthError dcpNoRegisteredClientError = new AuthError(
                            "DCP available no registered client",
                            null,
                            AuthError.ERROR_TYPE.ERROR_DCP_DMS );
                    
                    // Notify the handler of the error
                    mapAccountManagerErrorListener
                            .onAuthError( AuthError
                                    .getErrorBundle( dcpNoRegisteredClientError ) );
                }
                
            }
            
        }
        catch ( AuthError e )
        {
            mapAccountManagerErrorListener.onAuthError( AuthError
                    .getErrorBundle( e ) );
            
        }
        
        return shouldReturnTrue;
    }
    
    /**
     * Determines the URL type
     * 
     * @param url
     *            : URL string which should be checked
     * @return : REGULAR if the URL is a REGULAR webpage, SIGNIN if the URL is
     *         the sign in page
     */
    public static final URL_TYPE getAuthenticationUrlType( String url )
    {
        URL_TYPE type;
        
        if ( TextUtils.isEmpty( url ) )
        {
            // null/empty URL is a Regular type as it will most likely error
            // out anyway
            type = URL_TYPE.REGULAR;
        }
        else if ( url
                .contains( "/ap/signin" ) )
        {
            type = URL_TYPE.SIGNIN;
        }
        else
        {
            type = URL_TYPE.REGULAR;
        }
        
        return type;
    }
    
    /**
     * Retrieves the relevant parameters from the URL which was loaded. These
     * parameters are used in launching the SignIn activity
     * 
     * @param url
     *            - URL which was being loaded in the webview
     * @param userAgentString
     *            - The user agent string which was used to load the URL
     * @return A Map with the various relevant parameters and default values for
     *         other parameters
     * @throws AuthError
     *             - if the return to url is empty or the url is not a valid
     *             amazon url
     */
    public static final Map<String, Object> getParams(
            final String url, final String userAgentString )
            throws AuthError
    {
        Map<String, Object> webviewInputs = new HashMap<String, Object>();
        
        String paramKey = null;
        String paramValue = null;
        
        List<NameValuePair> params = URLEncodedUtils.parse( URI.create( url ),
                (String) null );
        Iterator<NameValuePair> iterator = params.iterator();
        NameValuePair nameValuePair = null;
        while ( iterator.hasNext() )
        {
            nameValuePair = iterator.next();
            paramKey = nameValuePair.getName();
            paramValue = nameValuePair.getValue();
            
            // If the Key or value is null/empty, skip the entry
            if ( TextUtils.isEmpty( paramKey )
                    || TextUtils.isEmpty( paramValue ) )
            {
                continue;
            }
            paramValue = paramValue.trim();
            
            if ( paramKey.equalsIgnoreCase( "openid.return_to" ) )
            {
                // important not to allow empty return_to values:
                if ( TextUtils.isEmpty( paramValue ) )
                {
                    throw new AuthError(
                            "No Return to url in the main url",
                            null,
                            AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM );
                }
                paramKey = "return_to";
            }
            else if ( paramKey
                    .equalsIgnoreCase( "siteState" ) )
            {
                paramKey = "siteState";
            }
            else if ( PARSE_URL
                    && paramKey
                            .equalsIgnoreCase( "openid.assoc_handle" ) )
            {
                paramKey = "com.amazon.identity.ap.assoc_handle";
            }
            else if ( PARSE_URL
                    && paramKey
                            .equalsIgnoreCase( "pageId" ) )
            {
                paramKey = "com.amazon.identity.ap.pageid";
            }
            else if ( PARSE_URL
                    && paramKey
                            .equalsIgnoreCase( "clientContext" ) )
            {
                paramKey = "com.amazon.identity.ap.clientContext";
            }
            else
            {
                continue;
            }
            webviewInputs.put( paramKey, paramValue );
        }
        String domain = getCookieDomainFromUrl( url );
        webviewInputs.put( "com.amazon.identity.ap.domain", domain );
        webviewInputs.put( "clearCookies", false );
        webviewInputs.put( "url", url );
        if ( CallingApplicationInfo.getOptions() != null )
        {
            webviewInputs.put( "Options",
                    CallingApplicationInfo.getOptions() );
        }
        webviewInputs.put( "user_agent",
                userAgentString );
        webviewInputs.put( "requestType",
                OpenIdRequest.REQUEST_TYPE.SIGN_IN );
        
        return webviewInputs;
    }
    
    /**
     * private helper which attempts to parse out parameters from an intent
     * object.
     * 
     * @param data
     *            Intent object with result data
     * @return Map of all of the parameters retrieved from the intent
     */
    private static Map<String, Object> getParamsFromResultData(
            Intent data )
    {
        Map<String, Object> webviewInputs = new HashMap<String, Object>();
        
        // the intent will contain the base url
        webviewInputs.put( "url", data
                .getStringExtra( "url" ) );
        
        // look for Return to
        String returnTo = data
                .getStringExtra( "return_to" );
        String siteState = data
                .getStringExtra( "siteState" );
        
        // Append the site state to the return to url
        if ( !TextUtils.isEmpty( siteState ) )
        {
            siteState = Uri.encode( siteState );
            boolean queryStringPreset = returnTo.contains( "?" );
            if ( queryStringPreset )
            {
                // A query string is present, just append
                returnTo += "&" + "siteState"
                        + "=" + siteState;
            }
            else
            {
                // no query string is present, set it
                returnTo += "?" + "siteState"
                        + "=" + siteState;
            }
            
        }
        
        // Put the updated return to
        webviewInputs.put( "return_to",
                returnTo );
        
        // Add the associated handle
        webviewInputs
                .put( "com.amazon.identity.ap.assoc_handle",
                        data.getStringExtra( "com.amazon.identity.ap.assoc_handle" ) );
        
        // Get the page id
        webviewInputs.put( "com.amazon.identity.ap.pageid",
                data.getStringExtra( "com.amazon.identity.ap.pageid" ) );
        
        // Get the context
        webviewInputs.put( "com.amazon.identity.ap.clientContext", data
                .getStringExtra( "com.amazon.identity.ap.clientContext" ) );
        
        // Get the domain
        webviewInputs.put( "com.amazon.identity.ap.domain", data
                .getStringExtra( "com.amazon.identity.ap.domain" ) );
        
        // Get the request type and user agent
        webviewInputs.put( "requestType",
                data.getSerializableExtra( "requestType" ) );
        webviewInputs.put( "user_agent",
                data.getStringExtra( "user_agent" ) );
        
        return webviewInputs;
    }
    
    /**
     * Starts the authentication process
     * 
     * @param originalActivity
     *            : Activity which instantiated the WebView for sign in.
     * @param params
     *            The parameters which were used to attempt loading the url
     */
    private static final void startAuthentication(
            Activity originalActivity, Map<String, Object> params )
    {
        
        // Verify parameters.
        if ( originalActivity == null )
        {
            throw new InvalidParameterException(
                    "Activity object must not be null" );
        }
        
        Intent intent = new Intent(
                CallingApplicationInfo.getContext(),
                AuthPortalSignInActivity.class );
        
        // Put all of the extras in to the Intent
        for ( Map.Entry<String, Object> entry : params.entrySet() )
        {
            Class<?> objectClass = entry.getValue().getClass();
            if ( objectClass.equals( Boolean.class ) )
            {
                intent.putExtra(
                        entry.getKey(),
                        (Boolean) entry.getValue() );
            }
            else if ( objectClass.equals( String.class ) )
            {
                intent.putExtra(
                        entry.getKey(),
                        (String) entry.getValue() );
            }
            else if ( objectClass.equals( Bundle.class ) )
            {
                intent.putExtras( (Bundle) entry.getValue() );
                
            }
            else if ( objectClass.isEnum() )
            {
                intent.putExtra(
                        entry.getKey(),
                        (Serializable) entry.getValue() );
                
            }
        }
        
        // Start the activity with the resultcode
        // indicating that a WebView Sign Ins was
        // started
        originalActivity.startActivityForResult(
                intent,
                AP_WEBVIEW_SIGNIN_ACTIVITY_REQUEST_CODE );
        
    }
}
