/*
 * Runs a sign-in page inside a WebView and reports the outcome to the calling activity through
 * setResult before finishing. onCreate first compares the caller's package signature with this
 * app's, then builds an OpenIdRequest from the intent extras, configures the WebView, may clear
 * cookies, sets up a progress indicator and a splash image, and loads the request URL unless a
 * restored WebView already holds one. From then on the AuthenticationWebViewClient listener drives
 * the flow: page start and finish show and hide the indicator and splash, and its result and error
 * callbacks end in setOnSuccessAuthResult or setOnErrorAuthResult. The fields barOn, barFade and
 * progressbarId are written by setupProgressBar and read by the show and hide helpers, so
 * setupProgressBar must run before the first page event. Setup failures are turned into an error
 * result instead of letting the activity die.
 */
package com.amazon.identity.auth.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.identity.auth.device.AccountManagerConstants.GetUIParams;
import com.amazon.identity.auth.device.AuthenticationWebViewClient.AuthenticationWebViewClientListener;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest.REQUEST_TYPE;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest.TOKEN_SCOPE;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.token.Token;
import com.amazon.identity.auth.device.token.TokenAccessorFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is expected to be started for a result: the caller gets RESULT_OK with the stored
 * options bundle on success, or RESULT_FIRST_USER with an error bundle on failure, both carrying
 * the request's URL extras.
 */
public class AuthPortalSignInActivity extends Activity
{
    /**
     * Intent extra key read in onCreate; when it is absent, or there are no extras at all, cookies
     * are cleared before loading.
     */
    public static final String CLEAR_COOKIES = "clearCookies";
    private static final String TAG = AuthPortalSignInActivity.class.getName();
    /**
     * Sentinel meaning "not supplied" for resource ids and colors read from the options bundle. As
     * a color, -1 is 0xFFFFFFFF (opaque white), so a primary or secondary color of opaque white
     * cannot be told apart from no color.
     */
    private static int NO_RESOURCE = -1;

    /**
     * Chooses between the fading animation and an immediate hide when a page finishes; reset to
     * true on every setupProgressBar call before options are read.
     */
    private boolean barFade;
    /**
     * True for the bar and all spinner states, false for OFF; every show and hide helper does
     * nothing while it is false.
     */
    private boolean barOn;
    /**
     * Id of whichever view is the live indicator: the layout's bar, or the spinner created in
     * code, which replaces it. Helpers look the view up through this id so they always reach the
     * visible one.
     */
    private int     progressbarId;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        try
        {
            // Window flags and the no-title feature are set before super.onCreate and
            // setContentView, because requestWindowFeature must be called before any content is
            // added to the window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            super.onCreate(savedInstanceState);

            final Context appContext = this.getApplicationContext();
            // With no application context nothing is set up; the activity only returns an
            // ERROR_INIT result and finishes.
            if (null == appContext)
            {
                final AuthError ae =
                        new AuthError("Unable to get Application Context", null, AuthError.ERROR_TYPE.ERROR_INIT);
                setOnErrorAuthResult(AuthError.getErrorBundle(ae));
            }
            else
            {
                /**
                 * Check security of the request.
                 */
                final boolean bTrusted = isTrustedRequest();
                // A signature mismatch returns false and ends with ERROR_SECURITY; an exception
                // inside the check is thrown as an AuthError and reaches the AuthError catch below
                // instead.
                if (!bTrusted)
                {
                    final AuthError ae =
                            new AuthError(
                                    "Permission Denied: Requesting Package is not authorized to access Amazon Identity Mobile SDK",
                                    null, AuthError.ERROR_TYPE.ERROR_SECURITY);
                    setOnErrorAuthResult(AuthError.getErrorBundle(ae));
                }
                else
                {
                    // Extras may be null when the activity is started without any; then the domain
                    // stays null, the scope falls back to REFRESH and cookies are cleared.
                    final Bundle options = this.getIntent().getExtras();
                    boolean clearCookies = true;
                    String domain = null;
                    OpenIdRequest.TOKEN_SCOPE tokenScope = null;

                    if (null != options)
                    {
                        // The domain is what getRequest receives as its appKey argument.
                        domain = options.getString("com.amazon.identity.ap.domain");
                        tokenScope =
                                (OpenIdRequest.TOKEN_SCOPE) options
                                        .getSerializable("openid.oa2.scope");
                    }

                    // A missing scope, or extras without the key, defaults to REFRESH, which is
                    // also the scope handed to the WebView client.
                    if (tokenScope == null)
                    {
                        Log.d(TAG, "Null token scope, setting to default");
                        tokenScope = OpenIdRequest.TOKEN_SCOPE.REFRESH;
                    }

                    // The request type is read from the intent inside getRequest, so a bad
                    // "requestType" extra fails here and lands in the generic catch.
                    final OpenIdRequest request = getRequest(domain, tokenScope);

                    if (null != options)
                    {
                        // The whole extras bundle is kept here; setOnSuccessAuthResult reads it
                        // back through getOptions and returns it to the caller with the result
                        // flags added.
                        CallingApplicationInfo.setOptions(options);

                        // Page id, association handle and client context are each applied only
                        // when present, so the request keeps its own values otherwise.
                        final String pageId = options.getString("com.amazon.identity.ap.pageid");
                        if (null != pageId)
                        {
                            request.setPageID(pageId);
                        }

                        final String assocHandle =
                                options.getString("com.amazon.identity.ap.assoc_handle");
                        if (null != assocHandle)
                        {
                            request.setAssociationHandle(assocHandle);
                        }

                        final String clientContext =
                                options.getString("com.amazon.identity.ap.clientContext");
                        if (null != clientContext)
                        {
                            request.setClientContext(clientContext);
                        }

                        clearCookies = options.getBoolean(CLEAR_COOKIES, true);
                    }

                    // The layout must be set before getWebView, setupProgressBar and
                    // setupSplashScreen, since each finds its views by id in this layout.
                    this.setContentView(R.layout.webviewlayout);

                    // When the activity is recreated, getWebView also restores the saved WebView
                    // state, which is what makes the URL check below non-empty.
                    final WebView webView = getWebView(request, tokenScope, savedInstanceState);

                    // Clearing happens after the WebView exists so its context can be used to
                    // create the CookieSyncManager if needed.
                    if (clearCookies)
                    {
                        // clear the cookies before loading our url into the webView
                        clearCookies(request, webView.getContext());
                    }

                    /**
                     * Look at the bundle to see progress bar options
                     */
                    setupProgressBar(webView, savedInstanceState, options);

                    /**
                     * If Client App has provided SplashScreen option, bring it up now.
                     */
                    setupSplashScreen(webView, options);

                    final String URL = webView.getUrl();
                    // A non-empty URL means the WebView was restored from saved state, and loading
                    // again would restart the sign-in flow; only a relayout is requested.
                    if (!TextUtils.isEmpty(URL))
                    {
                        // don't reload the URL if the webview has already been initialized
                        webView.requestLayout();
                    }
                    else
                    {
                        // Debug parameters from the app's manifest meta-data are attached only on
                        // a fresh load, just before the URL is built.
                        request.setDebugParams(getDebugParameters());

                        final String sUrl = request.getRequestUrl();

                        Log.d(TAG, "Loading AuthPortal Signin Url");
                        webView.loadUrl(sUrl);
                    }
                }
            }
        }
        catch (final AuthError ae)
        {
            // AuthError from any setup step, including the trust check, the WebView lookup or the
            // splash setup, ends here with its own error bundle.
            Log.d(TAG, ae.getMessage());
            setOnErrorAuthResult(AuthError.getErrorBundle(ae));
        }
        catch (final NoSuchFieldError nsfe)
        {
            // NoSuchFieldError arises when R fields this code uses are absent from the packaged
            // resources; it is reported as ERROR_RESOURCES.
            Log.d(TAG, "Android Resource error: " + nsfe.getMessage());
            // Can't let Activity die here... must give result to the caller.
            setOnErrorAuthResult(AuthError.getErrorBundle(nsfe, AuthPortalSignInActivity.class,
                    AuthError.ERROR_TYPE.ERROR_RESOURCES));
        }
        catch (final Exception e)
        {
            // Any other exception, such as a bad cast of an extra or an unknown scale type name,
            // is logged only when it has a message and reported as ERROR_UNKNOWN.
            if (null != (e.getMessage()))
            {
                Log.d(TAG, e.getMessage());
            }
            // Can't let Activity die here... must give result to the caller.
            setOnErrorAuthResult(AuthError.getErrorBundle(e, AuthPortalSignInActivity.class,
                    AuthError.ERROR_TYPE.ERROR_UNKNOWN));
        }
    }

    /**
     * Parses the manifest meta-data string "debugParams" as comma-separated name=value pairs. For
     * "a=1,b=2" the map is {a=1, b=2}; a piece without '=' such as "c" is skipped; "d=1=2" keeps
     * only d=1, since only the first two pieces are read; a repeated name keeps its last value. No
     * meta-data, or an empty string, gives an empty map. A failed lookup of this app's own package
     * throws NameNotFoundException to the caller.
     */
    private Map<String, String> getDebugParameters() throws PackageManager.NameNotFoundException
    {
        final ApplicationInfo ai =
                getPackageManager()
                        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        final Bundle aBundle = ai.metaData;
        final Map<String, String> paramMap = new HashMap<String, String>();

        if (null != aBundle)
        {
            final String debugParams = aBundle.getString("debugParams");
            if (!TextUtils.isEmpty(debugParams))
            {
                final TextUtils.SimpleStringSplitter commaSplitter = new TextUtils.SimpleStringSplitter(',');
                commaSplitter.setString(debugParams);
                while (commaSplitter.hasNext())
                {
                    final String param = commaSplitter.next();
                    final TextUtils.SimpleStringSplitter equalsSplitter = new TextUtils.SimpleStringSplitter('=');
                    equalsSplitter.setString(param);
                    if (equalsSplitter.hasNext())
                    {
                        final String name = equalsSplitter.next();
                        if (equalsSplitter.hasNext())
                        {
                            final String value = equalsSplitter.next();
                            paramMap.put(name, value);
                        }
                    }
                }
            }
        }
        return paramMap;
    }

    /**
     * Returns SIGN_IN unless the extras hold "requestType"; a value of another Serializable type
     * throws ClassCastException at the cast.
     */
    private REQUEST_TYPE getRequestTypeFromIntent()
    {
        REQUEST_TYPE requestType = REQUEST_TYPE.SIGN_IN;
        final Intent intent = getIntent();
        if (null != intent)
        {
            Serializable rt = null;
            final Bundle extras = intent.getExtras();
            if (null != extras)
            {
                rt = extras.getSerializable("requestType");
            }

            if (null != rt)
            {
                requestType = (REQUEST_TYPE) rt;
            }
        }

        return requestType;
    }

    /**
     * Reads the indicator options and configures either the layout's horizontal bar, a spinner
     * built in code, or nothing. Defaults with no options are OFF at BOTTOM_CENTER with fade and
     * stretch on. It sets barOn, barFade and progressbarId for the later page callbacks, and for
     * the bar state it installs a WebChromeClient that feeds page progress into the bar.
     */
    private void setupProgressBar(final WebView webView, Bundle savedInstanceState,
            final Bundle options)
    {

        GetUIParams.PROGRESSBAR_STATE barState = GetUIParams.PROGRESSBAR_STATE.OFF;
        GetUIParams.SCREEN_POSITION barPos = GetUIParams.SCREEN_POSITION.BOTTOM_CENTER;
        barFade = true;
        boolean barStretch = true;
        boolean invertSpinner = false;

        int barResource = NO_RESOURCE;
        int backgroundResource = NO_RESOURCE;
        int primaryColor = NO_RESOURCE;
        int secondaryColor = NO_RESOURCE;

        if (null != options)
        {
            /**
             * Read the possible Client App specified ProgressBar settings.
             */
            try
            {
                // Each enum option has its own ClassCastException guard, so a wrong type for one
                // of them keeps only that default.
                final Serializable pb = options.getSerializable("progressbar_state");
                if (null != pb)
                {
                    barState = (GetUIParams.PROGRESSBAR_STATE) pb;
                }
            }
            catch (final ClassCastException cce)
            {
                // nothing to do.
            }
            try
            {
                final Serializable bp = options.getSerializable("progressbar_position");
                if (null != bp)
                {
                    barPos = (GetUIParams.SCREEN_POSITION) bp;
                }
            }
            catch (final ClassCastException cce)
            {
                // nothing to do.
            }
            // Missing boolean and int keys leave the defaults above in place.
            barFade = options.getBoolean("progressbar_fade", barFade);
            barStretch = options.getBoolean("progressbar_stretch", barStretch);
            invertSpinner =
                    options.getBoolean("progressbar_invert_spinner", invertSpinner);

            barResource = options.getInt("progressbar_resource", NO_RESOURCE);
            backgroundResource =
                    options.getInt("progressbar_background_resource", NO_RESOURCE);
            primaryColor = options.getInt("progressbar_primary_color", NO_RESOURCE);
            secondaryColor =
                    options.getInt("progressbar_secondary_color", NO_RESOURCE);
        }

        // Reset to the layout bar on each call; the spinner branch below switches it.
        this.progressbarId = R.id.progressbar;
        ProgressBar progressBar = (ProgressBar) findViewById(progressbarId);
        // This is the layout bar's own LayoutParams object, so changes to it take effect once it
        // is set back on a view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();

        // PROGRESS_BAR: the width follows the stretch flag unless an image is given, in which case
        // the image's minimum width wins.
        if (barState == GetUIParams.PROGRESSBAR_STATE.PROGRESS_BAR)
        {
            barOn = true;
            if (barStretch)
            {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            else
            {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            // The image is wrapped in a ClipDrawable clipped horizontally from the left, so the
            // progress level reveals it left to right.
            if (NO_RESOURCE != barResource)
            {
                final Drawable image = getResources().getDrawable(barResource);
                final ClipDrawable clipDrawable = new ClipDrawable(image, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(clipDrawable);

                // A background image is used only together with a bar image; it is ignored in the
                // color path.
                if (NO_RESOURCE != backgroundResource)
                {
                    final Drawable background = getResources().getDrawable(backgroundResource);
                    progressBar.setBackgroundDrawable(background);
                }

                // An image was passed in, so size the bar to the image width.
                params.width = image.getMinimumWidth();
            }
            else if (NO_RESOURCE != primaryColor)
            {
                // With only a primary color the gradient runs from that color to itself, giving a
                // solid fill.
                if (NO_RESOURCE == secondaryColor)
                {
                    secondaryColor = primaryColor;
                }

                // The two colors form a top-to-bottom gradient with rounded corners, clipped like
                // the image case; the platform's horizontal progress drawable supplies the
                // background.
                final GradientDrawable gradient =
                        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
                                {
                                         primaryColor,
                                         secondaryColor
                                });
                gradient.setShape(GradientDrawable.RECTANGLE);
                gradient.setCornerRadius(5);

                final ClipDrawable clipDrawable = new ClipDrawable(gradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(clipDrawable);
                progressBar.setBackgroundDrawable(getResources().getDrawable(
                        android.R.drawable.progress_horizontal));
            }

            // The chrome client pushes page load progress (0 to 100) into the bar, looking it up
            // by progressbarId each time.
            webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(final WebView view, final int progress)
                {
                    final ProgressBar progressBar = (ProgressBar) findViewById(progressbarId);
                    progressBar.setProgress(progress);
                }
            });
        }
        else if (barState == GetUIParams.PROGRESSBAR_STATE.OFF)
        {
            // OFF hides the bar with GONE and leaves barOn false, so no chrome client is set and
            // later show/hide calls do nothing.
            barOn = false;
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            // Spinner.
            barOn = true;
            // Any other state is a spinner; a state matching none of the cases keeps style 0,
            // which builds a ProgressBar with no default style attribute.
            int progressStyle = 0;

            switch (barState)
            {
                case SPINNER_SMALL:
                    if (invertSpinner)
                    {
                        progressStyle = android.R.attr.progressBarStyleSmallInverse;
                    }
                    else
                    {
                        progressStyle = android.R.attr.progressBarStyleSmall;
                    }
                    break;
                case SPINNER_MEDIUM:
                    if (invertSpinner)
                    {
                        progressStyle = android.R.attr.progressBarStyleInverse;
                    }
                    else
                    {
                        progressStyle = android.R.attr.progressBarStyle;
                    }
                    break;
                case SPINNER_LARGE:
                    if (invertSpinner)
                    {
                        progressStyle = android.R.attr.progressBarStyleLargeInverse;
                    }
                    else
                    {
                        progressStyle = android.R.attr.progressBarStyleLarge;
                    }
                    break;
                default:
                    break;

            }

            // The layout bar is hidden and its params (now WRAP_CONTENT) are applied to the
            // spinner below, so the spinner is positioned with the same object.
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            progressBar.setVisibility(View.GONE);
            // The spinner is added to the parent layout and given an id, and progressbarId is
            // switched to it so the show and hide helpers find the spinner instead of the hidden
            // bar.
            final ProgressBar spinner = new ProgressBar(this, null, progressStyle);
            ViewGroup layout = (RelativeLayout) findViewById(R.id.parentlayout);
            layout.addView(spinner);
            spinner.setId(R.id.spinner_progressbar);
            progressBar = spinner;
            progressbarId = R.id.spinner_progressbar;
        }

        // Position rules are applied only for a visible indicator, and bringToFront keeps it above
        // the WebView and splash image.
        if (barOn)
        {
            params = setPositionParams(params, barPos);
            progressBar.setLayoutParams(params);
            progressBar.bringToFront();
        }
    }

    /**
     * Adds one vertical and one horizontal alignment rule to the given params and returns the same
     * object. CENTER_RIGHT, for example, gets CENTER_VERTICAL from the first switch and
     * ALIGN_PARENT_RIGHT from the second. Rules already present on the params stay in place.
     */
    private static RelativeLayout.LayoutParams setPositionParams(RelativeLayout.LayoutParams params, GetUIParams.SCREEN_POSITION barPos)
    {
        switch (barPos)
        {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case CENTER_LEFT:
            case CENTER_CENTER:
            case CENTER_RIGHT:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                break;
        }
        switch (barPos)
        {
            case TOP_LEFT:
            case CENTER_LEFT:
            case BOTTOM_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TOP_CENTER:
            case CENTER_CENTER:
            case BOTTOM_CENTER:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * With no "splashscreen_resource" the image is hidden and the WebView is shown and focused at
     * once; otherwise the image is shown, and the WebView is revealed by onPageFinished. The scale
     * type must be an exact ImageView.ScaleType constant name such as "CENTER_CROP"; any other
     * name makes valueOf throw IllegalArgumentException, which is not caught here.
     */
    private void setupSplashScreen(final WebView webView, final Bundle options) throws AuthError
    {
        try
        {
            int splashResource = NO_RESOURCE;
            String splashScaleOption = null;

            final ImageView imageView = (ImageView) findViewById(R.id.imageview);

            if (null != options)
            {
                splashResource =
                        options.getInt("splashscreen_resource",
                                NO_RESOURCE);
                splashScaleOption =
                        options.getString("splashscreen_scale_type");
            }

            // The SplashScreen is going to be on the top of the webview.
            // If no Resource given, hide it. Otherwise, show it.
            if (NO_RESOURCE == splashResource)
            {
                imageView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.requestFocusFromTouch();
            }
            else
            {
                imageView.setImageResource(splashResource);
                if (!TextUtils.isEmpty(splashScaleOption))
                {
                    imageView.setScaleType(ImageView.ScaleType.valueOf(splashScaleOption));
                }
            }
        }
        catch (final NoSuchFieldError nsfe)
        {
            Log.d(TAG, "Android Resource error: " + nsfe.getMessage());
            // A missing resource field is rethrown as an AuthError so onCreate reports it as
            // ERROR_RESOURCES.
            throw new AuthError("Android Resource error: ", nsfe, AuthError.ERROR_TYPE.ERROR_RESOURCES);
        }
    }

    /**
     * Android calls this instead of recreating the activity only for the changes the manifest
     * declares; the WebView is redrawn for the new configuration.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try
        {
            final WebView webView = (WebView) findViewById(R.id.webview);

            if (null != webView)
            {
                webView.invalidate();
            }
        }
        catch (final NoSuchFieldError nsfe)
        {
            Log.d(TAG, "Android Resource error: " + nsfe.getMessage());
        }
    }

    /**
     * Returns true only when checkSignatures reports SIGNATURE_MATCH for the calling package and
     * this package. getCallingActivity is null when the activity was not started for a result; the
     * resulting NullPointerException, like any other exception here, is logged and rethrown as an
     * ERROR_SECURITY AuthError.
     */
    private boolean isTrustedRequest() throws AuthError
    {
        boolean retVal = false;

        try
        {
            final int sigCheckResult =
                    getPackageManager().checkSignatures(this.getCallingActivity().getPackageName(),
                            this.getPackageName());

            if (PackageManager.SIGNATURE_MATCH == sigCheckResult)
            {
                Log.d(TAG, "Trust Check OK for Package " + this.getCallingActivity().getPackageName() + " vs "
                        + this.getPackageName());
                retVal = true;
            }
            else
            {
                logTrustedCheckFailures();
            }
        }
        catch (final Exception ex)
        {
            logTrustedCheckFailures();
            throw new AuthError("Exception while doing security check", ex,
                    AuthError.ERROR_TYPE.ERROR_SECURITY);
        }
        return retVal;
    }

    /**
     * Logs the failed check, writing a separate message when there is no calling activity so this
     * method itself does not dereference null.
     */
    private void logTrustedCheckFailures()
    {
        if (null == this.getCallingActivity())
        {
            Log.d(TAG, "Trust Check Failed for Package (NO PackageName available - getCallingActivity() returns null) vs "
                    + this.getPackageName());
        }
        else
        {
            Log.d(TAG, "Trust Check Failed for Package " + this.getCallingActivity().getPackageName() + " vs "
                    + this.getPackageName());
        }
    }

    /**
     * appKey is the domain read from the extras; the client id comes from DeviceInfo.getDeviceId.
     */
    private OpenIdRequest getRequest(final String appKey, final TOKEN_SCOPE scope)
            throws AuthError
    {
        final OpenIdRequest request =
                new OpenIdRequest(getRequestTypeFromIntent(), scope, appKey);
        final String clientId = DeviceInfo.getDeviceId();
        request.setClientId(clientId);

        return request;
    }

    /**
     * CookieSyncManager.getInstance throws IllegalStateException until createInstance has been
     * called, so the first use creates it with the WebView's context. A sync runs before and after
     * removeAllCookie to push state to storage around the removal.
     */
    private void clearCookies(final OpenIdRequest request, final Context webViewContext)
    {
        try
        {
            CookieSyncManager.getInstance();
        }
        catch (final IllegalStateException e)
        {
            Log.d(TAG, "CookieSyncManager not yet created... creating");
            CookieSyncManager.createInstance(webViewContext);
        }

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        CookieSyncManager.getInstance().sync();
        cookieManager.removeAllCookie();

        Log.d(TAG, "Clearing Cookies");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Finds the layout's WebView, restores any state saved by onSaveInstanceState, sets its
     * options and attaches an AuthenticationWebViewClient whose listener links page events back to
     * this activity. Throws ERROR_RESOURCES when the view or an R field is missing.
     */
    private WebView getWebView(final OpenIdRequest request, final TOKEN_SCOPE tokenScope,
            final Bundle savedInstanceState) throws AuthError
    {
        try
        {
            final WebView webView = (WebView) findViewById(R.id.webview);

            if (null == webView)
            {
                throw new AuthError("Can not find WebView by Id ", null, AuthError.ERROR_TYPE.ERROR_RESOURCES);
            }

            if (null != savedInstanceState)
            {
                webView.restoreState(savedInstanceState);
            }

            /**
             * Scrollbars overlay the content
             */
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // Password and form-data saving are turned off, while JavaScript is enabled below for
            // the sign-in page.
            final WebSettings settings = webView.getSettings();
            /**
             * Never save the username, password or form data.
             */
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.getSettings().setJavaScriptEnabled(true);
            // The client is given the request's return-to URL and the token scope; its callbacks
            // below end the activity through the success or error paths.
            webView.setWebViewClient(new AuthenticationWebViewClient(request.getReturnToUrl(),
                    tokenScope,
                    new AuthenticationWebViewClientListener()
                    {
                        @Override
                        public void setResult(final OpenIdResponse openIdResponse)
                        {
                            // A parsed response goes to the token-storing success path, which
                            // finishes the activity.
                            setOnSuccessAuthResult(openIdResponse);
                        }

                        @Override
                        public void setError(final AuthError error)
                        {
                            // A client error is turned into an error bundle and finishes the
                            // activity with RESULT_FIRST_USER.
                            setOnErrorAuthResult(AuthError.getErrorBundle(error));
                        }

                        @Override
                        public void onPageStarted()
                        {
                            // Each page start resets the indicator to 0 and shows it, when one is
                            // on.
                            showProgressBar();
                        }

                        @Override
                        public void onPageFinished()
                        {
                            // On the first finished page the splash image is removed and the
                            // WebView is shown and focused; later pages find both already in
                            // place.
                            final ImageView imageView = (ImageView) findViewById(R.id.imageview);
                            if (imageView.getVisibility() == View.VISIBLE)
                            {
                                imageView.setVisibility(View.GONE);
                            }
                            if (webView.getVisibility() != View.VISIBLE)
                            {
                                webView.setVisibility(View.VISIBLE);
                                webView.requestFocusFromTouch();
                            }
                            // barFade was set by setupProgressBar from the options; both hide
                            // paths do nothing while barOn is false.
                            if (barFade)
                            {
                                hideProgressBarFade();
                            }
                            else
                            {
                                hideProgressBar();
                            }
                        }

                    }));
            return webView;
        }
        catch (final NoSuchFieldError nsfe)
        {
            Log.d(TAG, "Android Resource error: " + nsfe.getMessage());
            throw new AuthError("Android Resource error: ", nsfe, AuthError.ERROR_TYPE.ERROR_RESOURCES);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle)
    {
        super.onSaveInstanceState(bundle);

        // This saves the state of the WebView on screen; getWebView restores whatever this
        // leaves in the bundle.
        final WebView webView = (WebView) findViewById(R.id.webview);
        // Android calls this before the activity may be destroyed; with no WebView nothing extra
        // is saved.
        if (null != webView)
        {
            webView.saveState(bundle);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Back first steps back through the WebView's history; only when there is none does the
        // default handling finish the activity, and then the caller gets RESULT_CANCELED since no
        // result was set.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            try
            {
                final WebView webView = (WebView) findViewById(R.id.webview);

                if (null != webView)
                {
                    if (webView.canGoBack())
                    {
                        webView.goBack();
                        return true;
                    }
                }
            }
            catch (final NoSuchFieldError nsfe)
            {
                Log.d(TAG, "Android Resource error: " + nsfe.getMessage());
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the error result: booleanResult false is written first and the error bundle is merged
     * over it, so a key of the same name in the bundle wins. The request's URL extras are added,
     * the result is set to RESULT_FIRST_USER and the activity finishes. A null bundle still yields
     * a result holding only the false flag.
     */
    public void setOnErrorAuthResult(final Bundle errorBundle)
    {
        final Intent i = new Intent();
        final Bundle error = new Bundle();

        error.putBoolean("com.amazon.identity.auth.device.accountManager.booleanResult", Boolean.FALSE);
        if (null != errorBundle)
        {
            error.putAll(errorBundle);
        }
        i.putExtras(error);

        addUrlInfo(i);

        this.setResult(Activity.RESULT_FIRST_USER, i);
        finish();
    }

    /**
     * Copies "return_to", "url", "openid.oa2.scope" and "siteState" from the starting intent into
     * the result, each only when non-empty, and the scope only when it is a TOKEN_SCOPE.
     */
    private void addUrlInfo(final Intent i)
    {
        // pass the return-to url, url, openid.oa2.scope and siteState from the
        // original request back to the calling activity
        final Bundle extras = this.getIntent().getExtras();
        String returnToUrl = null;
        String url = null;
        TOKEN_SCOPE tokenScope = null;
        String siteState = null;

        if (null != extras)
        {
            returnToUrl = extras.getString("return_to");
            url = extras.getString("url");
            final Serializable scope = extras.getSerializable("openid.oa2.scope");
            if (scope instanceof TOKEN_SCOPE)
            {
                tokenScope = (TOKEN_SCOPE) scope;
            }
            siteState = extras.getString("siteState");
        }

        if (!TextUtils.isEmpty(returnToUrl))
        {
            i.putExtra("return_to", returnToUrl);
        }
        if (!TextUtils.isEmpty(url))
        {
            i.putExtra("url", url);
        }
        if (null != tokenScope)
        {
            i.putExtra("openid.oa2.scope", tokenScope);
        }
        if (!TextUtils.isEmpty(siteState))
        {
            i.putExtra("siteState", siteState);
        }
    }

    /**
     * Clears stored tokens, then stores either the refresh token (scope "device_auth_refresh",
     * compared ignoring case) or the access token, making its directed id the primary account. On
     * a storage AuthError the activity ends through the error path and returns before any success
     * result is set. On success the options bundle saved in onCreate is reused as the result
     * extras, with the result flags added.
     */
    public void setOnSuccessAuthResult(final OpenIdResponse response)
    {
        final TokenAccessorFactory tokenAccessorFactory = TokenAccessorFactory.getInstance();
        // The cast assumes the factory's accessor is a LocalTokenAccessor; any other type throws
        // ClassCastException here, outside the try.
        final LocalTokenAccessor tokenAccessor = (LocalTokenAccessor) tokenAccessorFactory.getTokenAccessor();
        try
        {
            // First remove old tokens - if any.
            tokenAccessor.clearAuthTokens();

            /**
             * Store the Refresh token for the refresh scope, the Access token otherwise.
             */
            if ("device_auth_refresh".equalsIgnoreCase(response.getScope()))
            {
                final Token refreshToken = response.getRefreshToken();
                tokenAccessor.setPrimaryAccountDirectedId(refreshToken.getDirectedId());
                tokenAccessor.storeToken(refreshToken);
            }
            else
            {
                final Token newToken = response.getAccessToken();
                tokenAccessor.setPrimaryAccountDirectedId(newToken.getDirectedId());
                tokenAccessor.storeToken(newToken);
            }

        }
        catch (final AuthError e)
        {
            // A storage failure is printed and reported to the caller as an error.
            e.printStackTrace();
            setOnErrorAuthResult(AuthError.getErrorBundle(e));
            return;
        }

        // Success! Pass back the options from the originator
        final Bundle extras = CallingApplicationInfo.getOptions();

        // These flags are written into the same bundle CallingApplicationInfo holds, so the stored
        // options themselves are changed.
        extras.putBoolean("com.amazon.identity.auth.device.accountManager.booleanResult", Boolean.TRUE);
        extras.putBoolean("com.amazon.identity.auth.device.accountManager.newaccount", response.isNewAccount());

        final String directedId = response.getDirectedId();
        if (null != directedId)
        {
            // The directed id is added only when the response has one.
            extras.putString("directedid", directedId);
        }

        final Intent i = new Intent();
        i.putExtras(extras);

        addUrlInfo(i);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout so later pages can show
     * it without a relayout shift.
     */
    private void hideProgressBar()
    {
        if (barOn)
        {
            final ProgressBar progressBar = (ProgressBar) findViewById(this.progressbarId);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the delay_fade_anim animation and applies it through FadeProgressBarThread, only while
     * an indicator is on.
     */
    private void hideProgressBarFade()
    {
        if (barOn)
        {
            final Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.delay_fade_anim);

            final FadeProgressBarThread thread = new FadeProgressBarThread(anim);
            thread.run();
        }
    }

    /**
     * Resets progress to 0 so a new page never starts with the previous page's level.
     */
    private void showProgressBar()
    {
        if (barOn)
        {
            final ProgressBar progressBar = (ProgressBar) findViewById(this.progressbarId);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds an animation and, in run, starts it on the current indicator found by progressbarId,
     * then marks that indicator INVISIBLE.
     */
    private class FadeProgressBarThread extends Thread
    {
        Animation anim;

        public FadeProgressBarThread(final Animation delayFadeAnimation)
        {
            super();
            anim = delayFadeAnimation;
        }

        @Override
        public void run()
        {
            final ProgressBar progressBar = (ProgressBar) findViewById(progressbarId);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
