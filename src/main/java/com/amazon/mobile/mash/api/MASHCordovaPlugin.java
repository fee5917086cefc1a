package com.amazon.mobile.mash.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.util.MASHDebug;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base plugin that parses arguments into a JSONObject and runs each action on the UI thread.
 */
public class MASHCordovaPlugin extends CordovaPlugin
{
/******************************************************************************
 *
 * Constants
 *
 *****************************************************************************/
  protected static final String TAG = MASHCordovaPlugin.class.getSimpleName();

/******************************************************************************
 *
 * Member Variables
 *
 *****************************************************************************/
  /** A Handler to run on UI thread. */
  private Handler mHandler;


/******************************************************************************
 *
 * Constructor
 *
 *****************************************************************************/
  public MASHCordovaPlugin()
  {
    // The handler is bound to the main looper, so posted work runs on the UI thread whichever
    // thread constructs the plugin.
    mHandler = new Handler(Looper.getMainLooper());
  }


/******************************************************************************
 *
 * Helper Methods
 *
 *****************************************************************************/
  /**
   * Whether or not a parameter is defined, i.e. it is neither null, empty,
   * "null" nor "undefined".
   *
   * @param param A parameter passed into plugin
   * @return Whether or not a parameter is defined
   */
  public static boolean isDefined(String param)
  {
    boolean defined = true;
    // Matching is case-insensitive, so "NULL" and "Undefined" count as not defined.
    // Whitespace-only strings such as " " still count as defined.
    if (
        param == null
        || param.length() == 0
        || "null".equalsIgnoreCase(param)
        || "undefined".equalsIgnoreCase(param)
       )
    {
      defined = false;
    }

    return defined;
  }


/******************************************************************************
 *
 * Overridden Methods
 *
 *****************************************************************************/
  /**
   * Executes the request on the UI thread.
   *
   * @param action The action to execute.
   * @param rawArgs The raw unencoded JSON object representation of the arguments.
   * @param callbackContext The callback id used when calling back into JavaScript.
   * @return Whether the action was valid.
   */
  @Override
  public boolean execute(
      final String action,
      final String rawArgs,
      final CallbackContext callbackContext
      ) throws JSONException
  {
    // The work is posted to the main looper and this method returns at once. The real outcome
    // reaches JavaScript only through callbackContext, so every failure path below must call
    // error() on it.
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (MASHDebug.isEnabled())
        {
          Log.v(TAG, "Start execute "
              + action
              + " on plugin "
              + MASHCordovaPlugin.this.getClass().getSimpleName()
              + " args:"
              + rawArgs
          );
        }

        try
        {
          // rawArgs must be a JSON object string. Anything else, including a JSON array, throws
          // and is answered with INVALID_ARGUMENTS.
          JSONObject args = new JSONObject(rawArgs);
          long start = System.currentTimeMillis();
          boolean result = execute(action, args, callbackContext);
          long delta = System.currentTimeMillis() - start;

          // Debug-only warning when a single action holds the main thread for more than 150 ms.
          if (MASHDebug.isEnabled() && delta > 150 /* ms */)
          {
            Log.w(TAG, "UI THREAD WARNING: " + action
                + " blocked UI thread for "
                + delta
                + "ms. Should use CordovaInterface.getThreadPool().");
          }

          if (!result)
          {
            // The caller has already been told true, so an unhandled action is reported here as
            // NOT_SUPPORTED instead.
            callbackContext.error(MASHError.NOT_SUPPORTED.toJSONObject());
          }

          if (MASHDebug.isEnabled())
          {
            Log.v(TAG, "End execute " + action + " handled:" + result);
          }
        }
        catch (JSONException e)
        {
          callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        }
      }
    });

    // It is not possible to get the real result now, always return true
    return true;
  }

  /**
   * Executes the request on UI thread.
   *
   * @param action The action to execute.
   * @param args The representation of the arguments.
   * @param callbackContext The callback context used when calling back into JavaScript.
   * @return Whether the action was valid.
   */
  public boolean execute(
      final String action,
      final JSONObject args,
      final CallbackContext callbackContext
      ) throws JSONException
  {
    // Subclasses override this to handle actions. Returning false makes the String overload send
    // NOT_SUPPORTED.
    return false;
  }

  /**
   * Executes the request.
   *
   * @param action The action to execute.
   * @param args The exec() arguments.
   * @param callbackContext The callback context used when calling back into JavaScript.
   * @return Whether the action was valid.
   */
  @Override
  @Deprecated
  public boolean execute(final String action, final JSONArray args, 
      final CallbackContext callbackContext) throws JSONException
  {
    return false;
  }

  private void runOnUiThread(Runnable runnable)
  {
    mHandler.post(runnable);
  }

  /**
   * @return the MASH host of the page that calls this plugin
   */
  public MASHCordovaInterface getMASHCordovaInterface()
  {
    return (MASHCordovaInterface) cordova;
  }
}
