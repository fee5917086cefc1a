/*
 * Base activity for a screen that hosts a WebView and hands its sign-in flow to MAPWebViewHelper.
 * onCreate passes the activity to the helper, and onActivityResult forwards each result to the
 * helper with the subclass's WebView and a listener. The default listener only logs its callbacks.
 */
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public abstract class MAPWebViewActivity extends Activity
{
    private static final String LOG_TAG = MAPWebViewActivity.class.getName();

    /**
     * Called on every activity result, so it must return the WebView the helper should act on.
     */
    public abstract WebView getWebView();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(LOG_TAG, "MAPWebViewActivity onCreate");
        MAPWebViewHelper.handleOnCreate(this);
    }

    /**
     * Builds a new listener on each call; subclasses override this to react to sign-in success,
     * errors or forced updates.
     */
    public MAPWebViewHelper.MAPUserAuthenticatedListener getUserAuthenticatedListener()
    {
        return new MAPWebViewHelper.MAPUserAuthenticatedListener()
               {
                   @Override
                   public void onUserAuthenticated()
                   {
                       Log.d(LOG_TAG, "onUserAuthenticated");
                   }

                   @Override
                   public void onAuthError(Bundle errorBundle)
                   {
                       Log.d(LOG_TAG, "onAuthError");
                   }

                   @Override
                   public void onForceUpdate(Bundle errorBundle)
                   {
                       Log.d(LOG_TAG, "onForceUpdate");
                   }
               };
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(LOG_TAG, "MAPWebViewActivity onActivityResult");

        MAPWebViewHelper.handleActivityResult(requestCode, resultCode, data, getWebView(), getUserAuthenticatedListener());
    }

    /**
     * Writes a static field on the helper, so the value is shared by the whole process rather than
     * held per activity.
     */
    protected void setParseOptionsFromURL(Boolean value)
    {
        MAPWebViewHelper.PARSE_URL = value;
    }
}
