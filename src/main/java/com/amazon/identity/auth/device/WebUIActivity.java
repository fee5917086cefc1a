package com.amazon.identity.auth.device;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.identity.auth.device.authorization.AuthorizationHelper;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

import com.amazon.identity.auth.device.thread.ThreadUtils;
import com.amazon.identity.auth.device.utils.LWAConstants;
import com.amazon.identity.auth.device.utils.MAPUtils;
import com.amazon.identity.auth.device.view.animation.PeekingAnimation;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.UUID;

/** Activity used to do the Amazon OAuth workflow. */
public abstract class WebUIActivity extends Activity
{
    // This is in the format AmazonWebView/PackageName/Version/Android/Release/Model
    public static final String DEFAULT_LWA_WEBVIEW_USER_AGENT =
            "AmazonWebView/LWAAndroidSSO/3.5.8" + "/Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;

    /**
     * Separate tag so log lines from the nested WebViewClient can be told apart from those of the
     * activity.
     */
    private static final String LOG_TAG = WebUIActivity.class.getName();
    private static final String LOG_TAG_CLIENT = WebUIWebViewClient.class.getName();

    protected WebView mWebView = null;
    private WebUIWebViewClient mWebViewClient;

    // The reference to the WebUIRequest which manages this activity
    protected WebUIRequest mWebUIRequest;

    // Id of the request handled by this activity
    protected UUID mRequestId;

    /**
     * Last state requested of the progress bar. showProgressBar only animates when the requested
     * state differs from this.
     */
    private boolean mShowProgressBar = false;
    private boolean mShowWaitSpinner = false;
    /**
     * True only while the first page is on screen and the activity is not paused. hideActivity
     * does nothing while this is false.
     */
    private boolean mVisible;

    private Dialog mWaitDialog;

    /**
     * Parent view used to show/hide progressbar.
     */
    private RelativeLayout mWebUIContainer;

    /**
     * Top-level view for progressbar.
     */
    private ViewGroup mProgressBarContainer;

    /**
     * Tears down the views, the WebView and the wait dialog, then unregisters the request. Must
     * run on the main thread and throws IllegalStateException otherwise, which is why handleFinish
     * posts it there.
     */
    private void cleanUpActivity()
    {
        // This cleanup must run on the UI thread.
        if (ThreadUtils.isRunningOnMainThread())
        {
            // Clear animation

            mWebUIContainer.clearAnimation();

            // Clear content of WebUIActivity
            mWebUIContainer.removeAllViews();
            // Kill the WebView
            mWebView.stopLoading();
            mWebView.removeAllViews();
            // Swaps in a plain client before destroy, so callbacks from the stopped load no longer
            // reach WebUIWebViewClient and cannot report errors or finish again.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.destroy();

            // Cleans up the dialog if the ui is destroyed
            if (mWaitDialog != null)
            {
                // dismiss rather than hide, because the activity is going away; showWaitSpinner
                // only ever hides it.
                mWaitDialog.dismiss();
            }

            final ViewGroup parent = (ViewGroup) mWebUIContainer.getParent();
            if (parent != null)
            {
                parent.removeAllViews();
            }

            // The request is dropped last, after its UI is gone; a later intent with the same id
            // then finds no request.
            WebUIRequestController.removeRequest(mWebUIRequest);
        }
        else
        {
            MAPLog.e(LOG_TAG, "Web UI NOT started on main thread");
            throw new IllegalStateException("Web UI NOT started on main thread");
        }
    }

    /**
     * initialize wait dialog
     */
    private void initializeWaitDialog()
    {
        // Without an LWAConfig a stock ProgressDialog with the subclass's message is used; with
        // one, the configured style and layout are used. Both are non-cancelable.
        LWAConfig lwaConfig = LWAConfig.getLWAConfig();
        if (lwaConfig == null)
        {
            mWaitDialog = new ProgressDialog(this);
            ((ProgressDialog) mWaitDialog).setIcon(0);
            ((ProgressDialog) mWaitDialog).setMessage(getWaitDialogMessage());
            ((ProgressDialog) mWaitDialog)
                    .setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            ((ProgressDialog) mWaitDialog).setIndeterminate(true);
            mWaitDialog.setCancelable(false);
            ((ProgressDialog) mWaitDialog).setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        }
        else
        {
            mWaitDialog = new Dialog(this, lwaConfig.getDialogStyle());
            // disable back button that would otherwise dismiss the dialog
            mWaitDialog.setCancelable(false);
            mWaitDialog.setContentView(lwaConfig.getDialogResourceId());

        }
        // The spinner is up from the start and is hidden when the first visible page finishes
        // loading.
        showWaitSpinner(true);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Suppresses the exit animation so the flow closes without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * This is the message that will be shown while we are processing the OAuth
     * workflow.
     *
     * @return Text representing the wait dialog text
     */
    protected abstract String getWaitDialogMessage();

    /**
     * Processes the redirect URL that the web workflow ends with.
     *
     * @param intentUrl Fully formed URL that needs to get processed.
     */
    protected abstract void processRedirectUrl(String intentUrl);

    /**
     * Called when the OS Back Button is pushed actually exiting out of the Web UI.
     */
    protected abstract void onHardwareBackButtonExitWebUI();

    protected abstract void startRequest(WebUIRequest webUIRequest);

    /**
     * Getter for the listener contained in the WebUIRequest, for callbacks on
     * status. This method is safe to call even if {@link #mWebUIRequest} is set
     * to null, because it performs a null check on this private field.
     *
     * @return authorization listener, or null if the request is null
     */
    protected AuthorizationListener getRequestListener()
    {
        if (mWebUIRequest == null)
        {
            // If this happens then the one callback that should be executed will not be executed at all
            // and the caller of this authorize will be left dangling, waiting forever.
            MAPLog.e(LOG_TAG, "WebUIRequest is null, will not trigger any other listeners from service");
            return null;
        }
        else
        {
            return mWebUIRequest.getListener();
        }
    }

    /**
     * Wraps the request listener, captured once here. Every outcome is forwarded, when a listener
     * exists, and then finishes the activity. With a null listener the activity still finishes but
     * nobody is told.
     */
    protected AuthorizationListener getUIListener()
    {
        final AuthorizationListener listener = this.getRequestListener();

        final AuthorizationListener UIListener = new AuthorizationListener()
        {
            @Override
            public void onCancel(final Bundle info)
            {
                MAPLog.d(LOG_TAG, "Workflow cancelled");
                // Pass the cancellation back to the listener
                if (listener != null)
                {
                    listener.onCancel(info);
                }
                handleFinish();
            }

            @Override
            public void onSuccess(final Bundle info)
            {
                MAPLog.d(LOG_TAG, "Workflow successful");
                // Return back to the listener
                if (listener != null)
                {
                    listener.onSuccess(info);
                }
                handleFinish();
            }

            @Override
            public void onError(final AuthError ae)
            {
                MAPLog.e(LOG_TAG, "ERROR: Workflow failed");
                // Return back to the listener
                if (listener != null)
                {
                    listener.onError(ae);
                }
                handleFinish();
            }
        };

        return UIListener;
    }

    /**
     * Helper method to call when we are ready to clean up the full workflow (either with success or error condition)
     */
    protected void handleFinish()
    {
        // This method should only be called when we are done: either in error case (client gets control)
        // or in success case (provider gets control)
        MAPLog.d(LOG_TAG, "Finishing WebUIActivity");

        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                cleanUpActivity();
                // API 21+ also removes the task, which was started with FLAG_ACTIVITY_NEW_TASK, so
                // it does not linger in recents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }

        });
    }

    /**
     * Hides the window without finishing it. The runnable is posted to the main thread because
     * setVisible touches the window.
     */
    protected void hideActivity()
    {
        // Makes sure that we only hide the activity once
        if (mVisible)
        {
            MAPLog.d(LOG_TAG, "hideActivity");
            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    setVisible(false);
                }

            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This turns off the title bar for the WebUIActivity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Create the WebView if it is not there yet.
        if (mWebView == null) {
            // The WebView is built in code; a subclass may create it before super.onCreate runs.
            mWebView = new WebView(this, null);
        }

        // true also deletes disk-cached files, so each flow starts without cached pages.
        mWebView.clearCache(true);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebViewClient = new WebUIWebViewClient(null);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                                  LayoutParams.FILL_PARENT));
        // Passwords are never saved, and file and content URLs are refused, so the page can reach
        // only network content.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setAllowFileAccess(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            mWebView.getSettings().setAllowContentAccess(false);
        }

        final WebUIChromeClient webUIChromeClient = new WebUIChromeClient(this);
        mWebView.setWebChromeClient(webUIChromeClient);


        mWebView.setVisibility(View.VISIBLE);

        mWebView.getSettings().setUserAgentString(DEFAULT_LWA_WEBVIEW_USER_AGENT);

        mWebUIContainer = new RelativeLayout(this);
        mWebUIContainer.setBackgroundColor(Color.WHITE);

        final RelativeLayout.LayoutParams containerLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                                LayoutParams.FILL_PARENT);
        mWebUIContainer.setLayoutParams(containerLayoutParams);
        mWebUIContainer.addView(mWebView);

        setContentView(mWebUIContainer,
                       new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // The container stays GONE until onPageFinished sees a page other than the redirect URL.
        mWebUIContainer.setVisibility(View.GONE);

        mWebUIRequest = WebUIRequestController.getRequestForIntent(getIntent());

        // No request is registered under the intent's id, e.g. the process was restarted and the
        // in-memory registry was lost. The user is sent to the OAuth2 error page and no request is
        // started.
        if (mWebUIRequest == null)
        {
            MAPLog.i(LOG_TAG, "Redirecting to error page since SSO has been killed and needs to be restarted.");

            final String authErrorUrl =
                    AuthorizationHelper.getOAuth2ErrorUrl(getApplicationContext());
            mWebView.loadUrl(authErrorUrl);
        }
        else
        {
            final Bundle params = mWebUIRequest.getParams();
            final boolean showProgressBar =
                    params.getBoolean(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val, true);

            if (showProgressBar)
            {
                // add the progress bar on top of the webview
                final ProgressBar progress =
                        new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                progress.setIndeterminate(true);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                {
                    // setScaleY exists only from API 11. It thickens the bar three times
                    // vertically.
                    progress.setScaleY(3f);
                }

                // customize progressbar
                progress.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this)
                        .color(Color.parseColor("#F89A21"))
                        .colors(new int[] { Color.parseColor("#FFF89A21"),
                                Color.parseColor("#FFFFD659") }).gradients(true)
                        .interpolator(new LinearInterpolator()).mirrorMode(false)
                        .progressiveStart(false).reversed(false).sectionsCount(1).speed(2.0f)
                        .separatorLength(1).strokeWidth(4f).build());

                mProgressBarContainer = new RelativeLayout(this);
                // set progress bar height to 6 density independent pixels
                final int height =
                        (int) (6 * getResources().getDisplayMetrics().density);
                final RelativeLayout.LayoutParams progressLayoutParams =
                        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
                mProgressBarContainer.setLayoutParams(progressLayoutParams);
                mProgressBarContainer.setVisibility(View.GONE);

                final RelativeLayout.LayoutParams progressWidgetLayoutParams =
                        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                progressWidgetLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progress.setLayoutParams(progressWidgetLayoutParams);

                mProgressBarContainer.addView(progress);

                // Fullscreen is applied only when the progress bar is used.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWebUIContainer.addView(mProgressBarContainer);

                initializeWaitDialog();
            }
            else
            {
                // Make the window background clear so on start up the user sees nothing
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Not visible until the first page finishes loading.
            mVisible = false;

            mRequestId = mWebUIRequest.getRequestId();

            // Start the request workflow.
            startRequest(mWebUIRequest);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        MAPLog.i(LOG_TAG, "OnKeyDown");

        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            MAPLog.i(LOG_TAG, "KeyEvent.KEYCODE_BACK");

            // Possible inconsistency of focus causes the progress bar to become stuck on.
            showProgressBar(false);

            // Back walks the WebView history first and consumes the key. Only on the first page
            // does it exit the flow. The key then also goes to super, which by default finishes
            // the activity.
            if ((mWebView != null) && mWebView.canGoBack())
            {
                MAPLog.i(LOG_TAG, "Going back in webview");
                mWebView.goBack();
                return true;
            }

            MAPLog.i(LOG_TAG, "onKeyDown Dismissing webview");
            onHardwareBackButtonExitWebUI();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        // Reset so hideActivity skips while paused; onPageFinished sets it again.
        mVisible = false;
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mWebView != null)
        {
            // On old Android versions, only resume the WebView timers if the
            // WebView cache database can be opened
            boolean dbError = false;

            // Below API 10, a probe opens the WebView cache database. If it fails or returns null,
            // the timers stay paused, because the WebView is then taken as unusable. resumeTimers
            // applies to every WebView in the process.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
                try
                {
                    final SQLiteDatabase sqldb =
                            getApplicationContext().openOrCreateDatabase("webviewCache.db", MODE_PRIVATE,
                                                                         null);
                    if (sqldb != null)
                    {
                        sqldb.close();
                    }
                    else
                    {
                        dbError = true;
                    }
                } catch (final Throwable e)
                {
                    MAPLog.v(LOG_TAG, "WebView is probably corrupted: " + e.getMessage());
                    dbError = true;
                }
            }

            if (!dbError)
            {
                MAPLog.d(LOG_TAG, "Resuming timers for WebView");
                mWebView.resumeTimers();
            }
        }

        setVisible(true);
    }

    /**
     * No-op when the progress bar was disabled for this request. The whole container is animated
     * with PeekingAnimation, which reveals or hides the bar.
     */
    protected void showProgressBar(final boolean show)
    {
        if (mProgressBarContainer == null) return;
        MAPLog.d(LOG_TAG, "showProgressBar=" + show);

        if (mShowProgressBar != show)
        {
            runOnUiThread(new Runnable() {

                @Override
                public void run()
                {
                    MAPLog.d(LOG_TAG, "showProgressBar=" + "animating");

                    final PeekingAnimation peekingViewAnimation =
                            new PeekingAnimation(mProgressBarContainer, show);
                    peekingViewAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            peekingViewAnimation.clear();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // we don't deal with this
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // we don't deal with this

                        }
                    });

                    mWebUIContainer.startAnimation(peekingViewAnimation);
                    // The state flag is updated inside the posted runnable, after the animation
                    // has started.
                    mShowProgressBar = show;
                }

            });
        }
    }

    protected void showWaitSpinner(final boolean show)
    {
        // No-op when no wait dialog exists, which is the case whenever the progress bar was
        // disabled.
        if (mWaitDialog == null) return;
        MAPLog.d(LOG_TAG, "showWaitSpinner=" + show);

        if (mShowWaitSpinner != show)
        {
            // The flag is set before posting, so a repeated call with the same value returns at
            // once. This happens even before the dialog has changed.
            mShowWaitSpinner = show;

            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (show)
                    {
                        mWaitDialog.show();
                    }
                    else
                    {
                        // hide keeps the dialog so it can be shown again; cleanUpActivity
                        // dismisses it.
                        mWaitDialog.hide();
                    }
                }

            });

        }
    }

    private class WebUIWebViewClient extends WebViewClient
    {
        private boolean returnToUrlSeen = false;

        WebUIWebViewClient(final WebUIChromeClient chromeClient)
        {
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            MAPLog.pii(LOG_TAG_CLIENT, "onPageFinished", "url=" + url);
            super.onPageFinished(view, url);

            // if we're not seeing return url yet then show the page
            if(!returnToUrlSeen)
            {
                MAPLog.d(LOG_TAG_CLIENT, "ReturnToURL is not seen, show the webview");
                // we are now seeing actual URL
                setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                mWebUIContainer.setVisibility(View.VISIBLE);
                mWebView.requestFocus();
                mVisible = true;

                // Hide the progress indicators once the page is shown.
                showProgressBar(false);
                showWaitSpinner(false);
            }
            returnToUrlSeen = false;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            MAPLog.pii(LOG_TAG_CLIENT, "onPageStarted", "url=" + url);
            super.onPageStarted(view, url, favicon);

            // The bar shows for every page start, including the redirect. onPageFinished hides it
            // only for pages it displays.
            showProgressBar(true);

            // don't show page if we're seeing return url.
            if (url != null && url.startsWith("amzn://"))
            {
                returnToUrlSeen = true;
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
         * int, java.lang.String, java.lang.String)
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl)
        {
            MAPLog.e(LOG_TAG_CLIENT, "onReceivedError=" + errorCode
                    + " desc=" + description);

            MAPLog.i(LOG_TAG, "Returning back failure");
            // Any load error ends the flow. The listener gets ERROR_IO and the activity finishes
            // through handleFinish.
            getUIListener().onError(
                    new AuthError("Failure connecting to Amazon endpoints",
                            AuthError.ERROR_TYPE.ERROR_IO));
            showProgressBar(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            MAPLog.i(LOG_TAG_CLIENT, "onReceivedSslError");

            super.onReceivedSslError(view, handler, error);
            // The load is always cancelled. An SSL error ends the flow with ERROR_WEBVIEW_SSL and
            // finishes the activity.
            handler.cancel();

            MAPLog.e(LOG_TAG_CLIENT, "On Receviced SSL Error");

            getUIListener().onError(
                    new AuthError("SSL Error", AuthError.ERROR_TYPE.ERROR_WEBVIEW_SSL ));
            showProgressBar(false);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
         * .WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            MAPLog.pii(LOG_TAG_CLIENT, "shouldOverrideUrlLoading", "url=" + url);
            // true keeps the WebView from loading the URL itself.
            boolean returnVal = true;

            // If redirectURL, then process it instead of loading it
            if(url != null && url.startsWith("amzn://"))
            {
                MAPLog.i(LOG_TAG_CLIENT, "Processing redirectUrl");

                // Process the new URL
                processRedirectUrl(url);

                // mark flag so that page does not show webpage
                returnToUrlSeen = true;
                return true;
            }
            else if(!MAPUtils.isMAPUrl(url))
            {
                MAPLog.pii(LOG_TAG_CLIENT, "Loading Non LWA URL", "url=" + url);
                // URLs that are not MAP URLs are left to the WebView to load.
                return false;
            }
            else
            {
                returnVal = super.shouldOverrideUrlLoading(view, url);

                // The bar is shown only when the WebView will go on to load the URL, that is, when
                // super returns false.
                showProgressBar(!returnVal);
            }

            MAPLog.d(LOG_TAG_CLIENT, "Returning " + returnVal);
            return returnVal;
        }
    }

}
