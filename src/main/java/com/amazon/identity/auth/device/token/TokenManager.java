/*
 * Validates request bundles and starts GetTokenTask or RevokeTokenTask, either directly when
 * already on the main thread or by posting to a handler on the main looper, with results and
 * errors returned through the caller's listener. Synchronous local lookups go through the accessor
 * from the static factory and turn failures into null. setupAccessTokenMembers must run before a
 * task is started because it sets the socketTimeout that the task parameters copy. A single
 * eagerly built instance is shared; clear() swaps in a new one, while the factory stays static and
 * survives clear().
 */
package com.amazon.identity.auth.device.token;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AccountManagerConstants.GetCookiesParams.COOKIE_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.GetTokenParams.TOKEN_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.TOKEN_EXCHANGER_TYPE;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthError.ERROR_TYPE;
import com.amazon.identity.auth.device.LibraryInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.token.tasks.GetCookiesTaskParams;
import com.amazon.identity.auth.device.token.tasks.GetCookiesTaskParams.CookieExchangeListener;
import com.amazon.identity.auth.device.token.tasks.GetTokenTask;
import com.amazon.identity.auth.device.token.tasks.GetTokenTaskParms;
import com.amazon.identity.auth.device.token.tasks.RevokeTokenTask;
import com.amazon.identity.auth.device.token.tasks.RevokeTokenTaskParams;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class TokenManager
{
   private static final String LOG_TAG = TokenManager.class.getName();
   /**
    * Built when the class loads and returned by getInstance until clear() replaces it; references
    * taken earlier keep the old handler and timeout.
    */
   private static TokenManager _instance = new TokenManager();
   /**
    * Static, so getLocalToken, logout and doLogout read whichever factory setAccessorFactory set
    * last, and clear() does not reset it.
    */
   private static TokenAccessorFactory _factory = TokenAccessorFactory.getInstance();
   /**
    * Copied into each task's parameters; -1 is the value used when the last options bundle given
    * to setupAccessTokenMembers had no "customSocketTimeout".
    */
   private int socketTimeout = -1;

   /**
    * Bound to the main looper when one exists, so runnables posted from background threads start
    * their tasks on the main thread.
    */
   private Handler _handler;
   /**
    * This is static, so it is shared by all instances. A posted runnable uses the parameters
    * captured when it was posted, not this field.
    */
   private static GetTokenTaskParms _getAccessTokenTaskParms;

   // Public Methods
   public static TokenManager getInstance()
   {
      return _instance;
   }

   public static void clear()
   {
      // Only the instance is replaced; the static factory and the shared params field keep their
      // values.
      _instance = new TokenManager();
   }

   public static final void setAccessorFactory(final TokenAccessorFactory accessorFactory)
   {
      _factory = accessorFactory;
   }


   private TokenManager()
   {
      final Looper mainLooper = Looper.getMainLooper();
      if (mainLooper != null)
      {
         this._handler = new Handler(mainLooper);
      }
      else
      {
         // The no-argument Handler binds to the calling thread's looper and throws if that thread
         // has none.
         this._handler = new Handler();
      }
   }

   // Authentication Methods
   public static Boolean isAuthenticated()
   {
      final LocalTokenAccessor localTA = getLocalTokenAccessor();
      final String primaryDirectedId = localTA.getPrimaryAccountDirectedId();

      // With no primary account the refresh token lookup is skipped: an empty id gives false, and
      // a set id gives true only when a refresh token is stored for it.
      if (TextUtils.isEmpty(primaryDirectedId))
      {
         return false;
      }

      return getPrimaryLocalRefreshToken() != null;
   }

   public boolean isRegistered() throws AuthError
   {
       Account acct = null;
       boolean registered = false;
       // Without the SSO library no account lookup is made and the result stays false; with it,
       // the result is whether getAmazonAccountFromAndroid finds an account.
       if( LibraryInfo.doesIdentitySSOExist()) {

           acct = SSOUtils.getAmazonAccountFromAndroid();

           if( acct != null){
               registered = true;
           }else{
               registered = false;
           }
       }
       
       return registered;
       
   }
   
   

   // LocalTokenAccessor
   public static LocalTokenAccessor getLocalTokenAccessor()
   {
      return LocalTokenAccessor.getInstance();
   }

   // App Token Methods
   public void getToken(final Bundle options, final MAPAccountManagerListener listener)
   {
      try
      {
         // true selects the TOKEN_TYPE check; this validates the listener and the token type and
         // stores socketTimeout before startGetAccessTokenTask reads it, and on failure the error
         // goes to the listener and no task starts.
         this.setupAccessTokenMembers(options, listener, true);
      }
      catch (AuthError e)
      {
         listener.onAuthError(AuthError.getErrorBundle(e));
         return;
      }

      // NOTE: Starts task asynchronously, no need to wait here
      this.startGetAccessTokenTask(listener, this.getDirectedIdFromOptions(options), this.getTokenTypeFromOptions(options), TOKEN_EXCHANGER_TYPE.REFRESH_FOR_ACCESS, getForceRefreshFromOptions(options));
   }

   // Cookie Methods
   public void getCookies(final Bundle options, final MAPAccountManagerListener listener)
   {
      try
      {
         // false selects the COOKIE_TYPE check; it runs first so that doGetCookies builds its
         // params with this request's socket timeout.
         this.setupAccessTokenMembers(options, listener, false);

         this.doGetCookies(
               this.getDirectedIdFromOptions(options),
               this.getDomainFromOptions(options), 
               this.getUrlFromOptions(options),
               this.getCookieTypeFromOptions(options),
               listener,
               getForceRefreshFromOptions(options));
       }
       catch (AuthError e) // Handle of this via callback, post launch of this task
       {
            // Reached for validation errors and for the empty-domain error thrown by doGetCookies;
            // no task has been started in either case.
            listener.onAuthError(AuthError.getErrorBundle(e));
       }
    }

   /**
    * The url comes from the argument, not from the bundle's "url" key; the listener is also passed
    * to setupAccessTokenMembers, which takes a MAPAccountManagerListener.
    */
   public void getCookies(final Bundle options, final String url, final GetCookiesTaskParams.CookieExchangeListener listener)
   {
      try
      {
         this.setupAccessTokenMembers(options, listener, false);

         // Because listener is a CookieExchangeListener, overload resolution picks the
         // doGetCookies that takes one directly, so the empty-domain check of the other overload
         // does not run and cookie lists reach the listener unconverted.
         this.doGetCookies(
               this.getDirectedIdFromOptions(options),
               this.getDomainFromOptions(options), 
               url,
               this.getCookieTypeFromOptions(options),
               listener,
               getForceRefreshFromOptions(options));
       }
       catch (AuthError e) // Handle of this via callback, post launch of this task
       {
            listener.onAuthError(AuthError.getErrorBundle(e));
       }
    }

   /**
    * Wraps a plain MAPAccountManagerListener so that the task's List<Cookie> result arrives as a
    * Bundle; Bundle results, errors and force updates are forwarded unchanged.
    */
   public void doGetCookies(final String directedId, final String domain, final String url, final COOKIE_TYPE cookieType, final MAPAccountManagerListener listener, boolean force) throws AuthError
   {
      // TextUtils.isEmpty treats null and "" alike, so both throw before any task is created.
      if (TextUtils.isEmpty(domain))
      {
         throw new AuthError("Domain must not be null or empty for getCookies call", ERROR_TYPE.ERROR_BAD_PARAM);
      }

      this.doGetCookies(directedId, domain, url, cookieType, new CookieExchangeListener()
      {
         @Override
         public void onComplete(Bundle result)
         {
             listener.onComplete(result);
         }

         @Override
         public void onAuthError(Bundle result)
         {
             listener.onAuthError(result);
         }

         @Override
         public void onForceUpdate(Bundle result)
         {
             listener.onForceUpdate(result);
         }

         @Override
         public void onComplete(List<Cookie> result)
         {
            // The caller receives the cookies only as this string array under "cookies", never as
            // Cookie objects.
            Bundle out = new Bundle();
            out.putStringArray("cookies", MAPCookie.extractCookieStringArray(result));
            listener.onComplete(out);
         }
      }, force);
   }

   public void doGetCookies(final String directedId, final String domain, final String url, final COOKIE_TYPE cookieType, final CookieExchangeListener listener, boolean force) throws AuthError
   {
      Log.d(LOG_TAG, "Requesting cookie type " + cookieType + " id=" + directedId + " domain=" + domain);
      // Params are built before the thread check, so the direct call and the posted runnable use
      // the same object with the socketTimeout current at this moment, unaffected by later setup
      // calls.
      final GetCookiesTaskParams getCookiesParams = new GetCookiesTaskParams(listener, directedId, domain, url, force, cookieType, socketTimeout);
      final Looper looper = Looper.myLooper();
      final Looper mainLooper = Looper.getMainLooper();
      // to find if we are on main UI thread
      if (mainLooper != null && mainLooper == looper)
      {
         Log.d(LOG_TAG, "GetTokenTask for Cookies running on MAIN UI Thread");
         new GetTokenTask().execute(getCookiesParams);
      }
      else
      {
         this._handler.post(new Runnable()
         {
            @Override
            public void run()
            {
               Log.d(LOG_TAG, "GetTokenTask for Cookies running using handler");
               new GetTokenTask().execute(getCookiesParams);
            }
         });
      }
   }

   // Private Methods
   private void setupAccessTokenMembers(final Bundle options, final MAPAccountManagerListener listener, final boolean isTokenRequest) throws AuthError
   {
      // Thrown as an AuthError with ERROR_BAD_API_PARAM, like the type checks below.
      if (listener == null)
      {
         final Exception throwable = new IllegalArgumentException();
         throw new AuthError("MAPAccountManagerListener is null", throwable, ERROR_TYPE.ERROR_BAD_API_PARAM);
      }

      // Kept on the instance rather than returned: the next task this TokenManager starts copies
      // it.
      this.socketTimeout = options.getInt("customSocketTimeout", -1);

      final String tokenType;

      // Only the type for this request kind is required, so a token request without "cookietype"
      // or a cookie request without "tokentype" passes.
      if (isTokenRequest)
      {
         final TOKEN_TYPE tt = this.getTokenTypeFromOptions(options);

         if (tt == null)
         {
            final Exception throwable = new IllegalArgumentException();
            throw new AuthError("TOKEN_TYPE must not be null", throwable, ERROR_TYPE.ERROR_BAD_API_PARAM);
         }

         // tokenType is used only in the log line at the end.
         tokenType = tt.toString();
      }
      else
      {
         final COOKIE_TYPE ct = this.getCookieTypeFromOptions(options);

         if (ct == null)
         {
            final Exception throwable = new IllegalArgumentException();
            throw new AuthError("COOKIE_TYPE must not be null", throwable, ERROR_TYPE.ERROR_BAD_API_PARAM);
         }

         tokenType = ct.toString();
      }

      // The directed id is only logged, not validated; it may be null and is passed on to the task
      // unchanged.
      final String directedId = this.getDirectedIdFromOptions(options);
      final String tag = "DirectedId=" + directedId;
      Log.d(LOG_TAG, "Token Type Requested (" + tokenType + ") " + tag);
   }

   private boolean getForceRefreshFromOptions(final Bundle options)
   {
      // A missing key gives false.
      return options.getBoolean("force.refresh", false);
   }

   private String getDomainFromOptions(final Bundle options)
   {
      return options.getString("domain");
   }

   private String getUrlFromOptions(final Bundle options)
   {
      return options.getString("url");
   }

   private String getDirectedIdFromOptions(final Bundle options)
   {
      return options.getString("directedid");
   }

   private TOKEN_TYPE getTokenTypeFromOptions(final Bundle options)
   {
      // getSerializable returns null for a missing key, which setupAccessTokenMembers rejects; a
      // value of another type throws ClassCastException at this cast.
      return (TOKEN_TYPE) options.getSerializable("tokentype");
   }

   private COOKIE_TYPE getCookieTypeFromOptions(final Bundle options)
   {
      return (COOKIE_TYPE) options.getSerializable("cookietype");
   }

   private void startGetAccessTokenTask(final MAPAccountManagerListener listener, final String directedId, final TOKEN_TYPE accessTokenGrantType, final TOKEN_EXCHANGER_TYPE exchangerType, final boolean forceRefresh)
   {
      // doDMSExchange skips setupAccessTokenMembers, so on that path a null listener reaches this
      // check and the unchecked exception goes straight to its caller.
      if (listener == null)
      {
         throw new IllegalArgumentException("MAPAccountManagerListener is null");
      }

      // Also stored in the shared static field; the posted runnable uses its own captured copy.
      final GetTokenTaskParms getAccessTokenTaskParms = new GetTokenTaskParms(listener, directedId, accessTokenGrantType, exchangerType, forceRefresh, this.socketTimeout);
      _getAccessTokenTaskParms = getAccessTokenTaskParms;

      final Looper looper = Looper.myLooper();
      final Looper mainLooper = Looper.getMainLooper();
      // to find if we are on main UI thread
      if (mainLooper != null && mainLooper == looper)
      {
         Log.d(LOG_TAG, "GetTokenTask running on MAIN UI Thread");
         new GetTokenTask().execute(getAccessTokenTaskParms);
      }
      else
      {
         _handler.post(new Runnable()
         {
            @Override
            public void run()
            {
               Log.d(LOG_TAG, "GetTokenTask running using handler");
               new GetTokenTask().execute(getAccessTokenTaskParms);
            }
         });
      }
   }

   // Static Methods
   public static Token getLocalToken(final String tokenType, final String directedId)
   {
      // Any AuthError is logged and turned into null, so callers cannot tell a failed lookup from
      // a missing token.
      final TokenAccessor tokenAccessor = _factory.getTokenAccessor();

      Token token = null;
      try
      {
         token = tokenAccessor.getToken(tokenType, directedId, TOKEN_TYPE.ACCESS_TOKEN);
      }
      catch (final AuthError e)
      {
         Log.d(LOG_TAG, "AuthError getting Local Token", e);
         token = null;
      }
      return token;
   }

   // Logout
   public void logout(final MAPAccountManagerListener listener, final boolean logoutLocalOnly)
   {
      final TokenAccessor tokenAccessor = _factory.getTokenAccessor();

      RefreshToken tokenToRevoke = null;
      try
      {
         // For a local-only logout nothing is read from storage and doLogout gets null, so the
         // revoke task runs without a refresh token.
         if (!logoutLocalOnly)
         {
            // This calls the accessor directly rather than getLocalToken, so a lookup AuthError
            // reaches the catch below and stops the logout instead of becoming null.
            tokenToRevoke = (RefreshToken) tokenAccessor.getToken("com.amazon.identity.token.refreshToken", getLocalTokenAccessor().getPrimaryAccountDirectedId(), TOKEN_TYPE.ACCESS_TOKEN);
         }
         this.doLogout(listener, tokenToRevoke);
      }
      catch (AuthError e)
      {
         // With no listener the error is dropped and no callback is made.
         if (listener != null)
         {
            listener.onAuthError(AuthError.getErrorBundle(e));
         }
      }
   }

   private void doLogout(final MAPAccountManagerListener listener, final RefreshToken refreshTokenToRevoke) throws AuthError
   {
      // The current static factory is captured in the params, so a later setAccessorFactory does
      // not change this task.
      final RevokeTokenTaskParams revokeTokenTaskParams = new RevokeTokenTaskParams(_factory, listener, refreshTokenToRevoke);

      final Looper looper = Looper.myLooper();
      final Looper mainLooper = Looper.getMainLooper();
      // to find if we are on main UI thread
      if (mainLooper != null && mainLooper == looper)
      {
         Log.i(LOG_TAG, "RevokeTokenTask launched from MAIN UI Thread");
         new RevokeTokenTask().execute(revokeTokenTaskParams);
      }
      else
      {
         this._handler.post(new Runnable()
         {
            @Override
            public void run()
            {
               Log.i(LOG_TAG, "RevokeTokenTask running using handler");
               new RevokeTokenTask().execute(revokeTokenTaskParams);
            }
         });
      }
   }

   // Local RefreshTokens
   public static RefreshToken getPrimaryLocalRefreshToken()
   {
      final LocalTokenAccessor localTA = getLocalTokenAccessor();
      final String primaryDirectedId = localTA.getPrimaryAccountDirectedId();

      return getLocalRefreshToken(primaryDirectedId);
   }

   public static RefreshToken getLocalRefreshToken(final String directedId)
   {
      // The cast assumes the accessor returns a RefreshToken for this type name; a null from
      // getLocalToken passes through the cast as null.
      return (RefreshToken) getLocalToken("com.amazon.identity.token.refreshToken", directedId);
   }

   // Local AccessTokens
    public static AccessToken getPrimaryLocalAccessToken()
    {
      final LocalTokenAccessor accessor = getLocalTokenAccessor();
      final String primaryDirectedId = accessor.getPrimaryAccountDirectedId();

      return getLocalAccessToken(primaryDirectedId);
    }

    public static AccessToken getLocalAccessToken(final String dirctedId)
    {
      // Same pattern as getLocalRefreshToken, with the access token type name and an AccessToken
      // cast.
      return (AccessToken) getLocalToken("com.amazon.identity.token.accessToken", dirctedId);
    }

   public static boolean isDelegateRequest(final String directedId, final TOKEN_TYPE tt)
   {
      // Example: a non-empty id with DELEGATED_ACCESS_TOKEN gives true; an empty or null id, or
      // any other token type, gives false.
      return tt == TOKEN_TYPE.DELEGATED_ACCESS_TOKEN && !TextUtils.isEmpty(directedId);
   }

   public void signIn(final Bundle options, final MAPAccountManagerListener listener)
   {
      // A null listener is only logged; the checks below still run, but every callback is skipped.
      if (listener == null)
      {
         Log.d(LOG_TAG, "MAPAccountManagerListener is null");
      }
      //Checking the the username password
      this.checkUserNamePassword(options, listener);
      // Only the presence of both values is checked: if either is empty, checkUserNamePassword has
      // already sent onAuthError, so each non-null listener gets exactly one callback.
      if(listener != null && !TextUtils.isEmpty(getUserNameFromOptions(options))
            && !TextUtils.isEmpty(getPasswordFromOptions(options)))
         listener.onComplete(new Bundle());
   }


   private void checkUserNamePassword(final Bundle options, final MAPAccountManagerListener listener)
   {
      final String userName = getUserNameFromOptions(options);
      final String password = getPasswordFromOptions(options);
      // It reports the error but returns nothing, so signIn repeats the emptiness test to decide
      // whether to call onComplete.
      if((TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
            && listener != null)
      {
         listener.onAuthError(AuthError.getErrorBundle(new AuthError("Username or Password was empty/null", null, ERROR_TYPE.ERROR_BAD_API_PARAM)));
      }
   }

   private static String getUserNameFromOptions(final Bundle options)
   {
      return options.getString("com.amazon.identity.username");
   }

   private static String getPasswordFromOptions(final Bundle options)
   {
      return options.getString("com.amazon.identity.password");
   }


   public void doDMSExchange(final String dirctedId, final TOKEN_TYPE tt, final MAPAccountManagerListener listener)
   {
      // setupAccessTokenMembers is skipped, so the task takes whatever socketTimeout the last
      // setup call left, or -1 if none, and force refresh is always off.
      startGetAccessTokenTask(listener, dirctedId, tt, TOKEN_EXCHANGER_TYPE.DMS_FOR_ACCESS, false);
   }
}
