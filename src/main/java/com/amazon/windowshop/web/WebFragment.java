/*
 * Hosts one WindowshopWebView in a retained fragment and connects it to page scripts, navigation
 * and Cordova plugins. A web view queued with setWebView replaces the current one at the next
 * onCreateView. A load requested before any web view exists is stored and replayed in
 * onActivityCreated, after the JavaScript interfaces and clients are installed.
 * FragmentWebViewClient starts the progress bar on each page start and hands the view and URL to
 * ProgressManager. ProgressManager ends the bar when the page finishes, fails, or passes a
 * script-reported timing check, then fades the view in and tells the subscriber the page is
 * visible. Activity results and permission answers go back to the one plugin that last asked.
 */
package com.amazon.windowshop.web;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.android.webkit.AmazonWebKitFactory;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.web.WindowshopWebChromeClient;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.web.WindowshopWebViewClient;
import com.amazon.mShop.android.web.WindowshopWebViewSubscriber;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.nav.MASHNavInterface;
import com.amazon.mobile.mash.nav.MASHNavOperation;
import com.amazon.mobile.mash.nav.MASHNavUtils;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mobile.mash.windowshop.LegacyMashClientInterface;
import com.amazon.windowshop.sipflow.NitroJavascriptInterface;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * Fragment hosting a WindowshopWebView. It implements the MASHNavInterface for navigation handling
 * and the CordovaInterface for providing access to Cordova plugins via startActivityForResult.
 * 
 * Use the static method {@link #add(FragmentManager, int)} to add it to a container.
 * 
 * {@link #setSubscriber(WindowshopWebViewSubscriber)}: setting a subscriber on this fragment
 * causes page events (page visible, page finished, error) to be forwarded to it.
 * 
 * {@link #setOnWebViewReadyListener(OnWebViewReadyListener)}: provides a callback once the
 * fragment's web view is ready.
 */
public class WebFragment extends Fragment implements MASHNavInterface, CordovaInterface {
    /**
     * Called in onActivityCreated once the web view has its context, Cordova interface, JavaScript
     * interfaces and clients; cleared in onDestroy.
     */
    private OnWebViewReadyListener mOnWebViewReadyListener;
    /**
     * Shared with FragmentWebViewClient and exposed to page scripts as webclient_progress; it
     * holds the page whose load is being tracked.
     */
    private ProgressManager mProgressManager = new ProgressManager();
    /**
     * Only one plugin waits for an activity result at a time, so a second request made before the
     * first result arrives replaces the first plugin.
     */
    private CordovaPlugin mCordovaPlugin;
    private CordovaPlugin mPermissionPlugin;
    private WindowshopWebViewSubscriber mSubscriber;
    /**
     * When false, neither onDestroy nor a queued replacement destroys the current web view;
     * resetWebView copies this flag to the fragment that replaces this one.
     */
    private boolean mShouldDestroyWebView = true;
    /**
     * The web view currently shown, and the one that replaces it on the next onCreateView.
     */
    public WindowshopWebView mCurrentWebView;
    /**
     * Set by setWebView and moved into mCurrentWebView at the next onCreateView.
     */
    private WindowshopWebView mNextWebView;
    /**
     * When true, a newly created web view starts fully transparent and ProgressManager.end fades
     * it in.
     */
    private boolean mShouldAnimate = false;
    /**
     * Makes the first onResume skip handleResume, so only a return from a pause calls it.
     */
    private boolean mIsFirstOnResume = true;
    /**
     * mUrl, mMethod and mPostParameters hold a load requested while no web view exists;
     * onActivityCreated replays it only when both URL and method are non-null, then clears all
     * three.
     */
    private String mUrl;
    private byte[] mPostParameters;
    private String mMethod;


    public final void enableFadeAnimations(boolean enable) {
        mShouldAnimate = enable;
    }

    
    /**
     * Receives the web view after its JavaScript interfaces and clients are installed, just before
     * any pending load runs.
     */
    public interface OnWebViewReadyListener {
        void onWebViewReady(WindowshopWebView webview);
    }


    /**
     * Use this instead of instantiating this fragment in the default fashion. 
     */
    public static WebFragment add(FragmentManager fragmentManager, int containerViewId) {
        // On API 15, add and remove a dummy fragment before adding the real one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Fragment dummyFrag = new Fragment();
            fragmentManager.beginTransaction()
                    .add(dummyFrag, WebFragment.class.getCanonicalName() + ".hack")
                    .remove(dummyFrag).commit();
            fragmentManager.executePendingTransactions();
        }

        // An existing fragment in the container is reused instead of adding a second one; the cast
        // means anything other than a WebFragment there throws ClassCastException.
        WebFragment webFragment;
        if(fragmentManager.findFragmentById(containerViewId) != null) {
            webFragment = (WebFragment) fragmentManager.findFragmentById(containerViewId);
        } else {
            webFragment = new WebFragment();
            // The commit runs later, so the returned fragment has no view yet and an immediate
            // loadUrl call is stored until onActivityCreated.
            fragmentManager.beginTransaction().add(containerViewId, webFragment).commit();
        }
        return webFragment;
    }
    

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A retained instance keeps mCurrentWebView and any pending load across configuration
        // changes, so onCreateView hands back the same web view.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A queued replacement takes priority; the old view is destroyed only if
        // mShouldDestroyWebView allows, otherwise it is just dropped from this fragment.
        if (mNextWebView != null) {
            if (mCurrentWebView != null && mShouldDestroyWebView)
            {
                destroyCurrentWebView();
            }
            mCurrentWebView  = mNextWebView;
            mNextWebView = null;
        }

        // Reached on the first creation, or after destroyCurrentWebView cleared the field.
        if (mCurrentWebView == null) {
            mCurrentWebView = new WindowshopWebView(getActivity());
            if (mShouldAnimate)
                mCurrentWebView.setAlpha(0f);
        }
        // Restores the history that onSaveInstanceState wrote into the bundle.
        if (savedInstanceState != null)
            mCurrentWebView.restoreState(savedInstanceState);
        return mCurrentWebView;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base context and Cordova interface are set before onWebViewReady installs clients,
        // and the pending load runs last so it goes through FragmentWebViewClient and starts
        // progress tracking.
        mCurrentWebView.setBaseContext(getActivity());
        mCurrentWebView.setBaseCordovaInterface(this);
        onWebViewReady();
        if (mOnWebViewReadyListener != null)
            mOnWebViewReadyListener.onWebViewReady(mCurrentWebView);
        if (mUrl != null && mMethod != null) {
            loadUrl(mUrl, mMethod, mPostParameters);
            mUrl = null;
            mMethod = null;
            mPostParameters = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mCurrentWebView.onResume();
        
        // Fire the preclick beacon once, only while the screen is on and unlocked
        if (getActivity().getIntent().getBooleanExtra("preclickForDTCP", false)) {
            Context context = getActivity();
            // Needs a preclick URL recorded by loadUrl and a helper not yet marked finished.
            if (!mKsoPreclickHelper.mFinished && mKsoPreclickHelper.mPreclickUrl != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // If the screen is locked or off, the fetch is skipped and tried again on a later
                // onResume.
                if (!keyguardManager.inKeyguardRestrictedInputMode() && powerManager.isScreenOn()) {
                    HttpFetcher.fetch(mKsoPreclickHelper.mPreclickUrl);
                    // Marking it finished means the same URL is fetched at most once for this
                    // fragment.
                    mKsoPreclickHelper.mFinished = true;
                }
            }
        }
        
        if (mIsFirstOnResume) mIsFirstOnResume = false;
        else mCurrentWebView.handleResume(true, true);
    }


    @Override
    public void onPause() {
        super.onPause();
        mCurrentWebView.onPause();
        // handlePause is skipped when the activity is finishing.
        if (!getActivity().isFinishing()) mCurrentWebView.handlePause(true);
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mCurrentWebView.saveState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // For a retained fragment this runs only when the fragment is really removed, not on a
        // configuration change, so the web view outlives rotations.
        if (mCurrentWebView != null && mShouldDestroyWebView)
            destroyCurrentWebView();
        // Dropping these references stops late callbacks from reaching objects owned by the old
        // activity.
        mSubscriber = null;
        mOnWebViewReadyListener = null;
    }

    
    public final void onProgressChanged() {
        // Asks the page to call ProgressManager.update through webclient_progress with its
        // navigation timing values; nothing is sent while no page is being tracked.
        String progressUpdate = "javascript:webclient_progress.update(performance.timing.responseStart, performance.timing.domInteractive)";
        if (mProgressManager.mWebView != null)
            mProgressManager.mWebView.loadUrl(progressUpdate);
    }


    /**
     * Progress tracking is detached and the bar ended first; the view is then rebased onto the
     * application context and given plain clients with no JavaScript interfaces, so no callback
     * reaches this fragment during or after destroy.
     */
    private void destroyCurrentWebView() {
        mProgressManager.mWebView = null;
        if (mProgressManager.mAnimator != null) {
            mProgressManager.mAnimator.cancel();
            mProgressManager.mAnimator = null;
        }
        ProgressBarFragment.end(WebFragment.this.getFragmentManager());
        mCurrentWebView.setBaseContext(getActivity().getApplicationContext());
        mCurrentWebView.setWebChromeClient(new WebChromeClient());
        mCurrentWebView.setWebViewClient(new WebViewClient());
        mCurrentWebView.removeAllJavascriptInterfaces();
        mCurrentWebView.destroy();
        mCurrentWebView = null;
    }
    
    
    public final void detach() {
        // Skipped when the experiment path is T1; detach uses commitAllowingStateLoss so it also
        // runs after state was saved, while attach uses a plain commit.
        if (FeatureController.Experiment.Disallow_WebView_Detaching.getPath() != FeatureController.Path.T1)
            getFragmentManager().beginTransaction().detach(WebFragment.this).commitAllowingStateLoss();
    }
    
    
    public final void attach() {
        if (FeatureController.Experiment.Disallow_WebView_Detaching.getPath() != FeatureController.Path.T1)
            getFragmentManager().beginTransaction().attach(WebFragment.this).commit();
    }


    /**
     * Returns the web view currently hosted by this fragment.
     */
    public final WindowshopWebView getWebView() {
        return mCurrentWebView;
    }

    
    public final void setOnWebViewReadyListener(final OnWebViewReadyListener onWebViewReadyListener) {
        mOnWebViewReadyListener = onWebViewReadyListener;
    }


    /**
     * Set this with the WindowshopWebViewSubscriber you would like to be notified every time parts
     * of the fragment's Windowshop Webview lifecycle occur.
     */
    public final void setSubscriber(final WindowshopWebViewSubscriber subscriber) {
        mSubscriber = subscriber;
    }


    /**
     * Returns the subscriber notified of page events, or null if none is set.
     */
    public final WindowshopWebViewSubscriber getSubscriber() {
        return mSubscriber;
    }
    
    
    /**
     * Load a url via GET.
     */
    public void loadUrl(String url) {
        loadUrl(url, "GET", null);
    }
    
    
    /**
     * Load a url providing a method and parameters, for POST mainly. 
     */
    public final void loadUrl(String url, String method, byte[] parameters) {
        // With no web view yet, the request is stored and the POST bytes copied so the caller's
        // later changes do not alter it; a second call before the view exists overwrites the
        // first.
        if (mCurrentWebView == null) {
            mUrl = url;
            mMethod = method;
            if (parameters != null)
                mPostParameters = Arrays.copyOf(parameters, parameters.length);
            else mPostParameters = null;
        } else if (method.equalsIgnoreCase("POST")) {
            mCurrentWebView.postUrl(url, parameters);
        } else if (getActivity().getIntent().getBooleanExtra("preclickForDTCP", false)) {
            mKsoPreclickHelper.mPreclickUrl = url;
            mCurrentWebView.loadUrl(url, Collections.singletonMap("X-Purpose", "instant"));
        } else {
            mCurrentWebView.loadUrl(url);
        }
    }


    /**
     * Will replace the current WebView on the next call to onCreateView.
     */
    public final void setWebView(WindowshopWebView webview) {
        // Not shown until the fragment's view is created again, for example after detach and
        // attach.
        mNextWebView = webview;
    }

    /**
     * Called from onActivityCreated each time the activity is created; FragmentWebViewClient reads
     * getWebView in its constructor, so mCurrentWebView must already be set.
     */
    protected void onWebViewReady() {
        if (com.amazon.windowshop.sipflow.SipFlowIntegration.getIntegrator().isNitroEnabled())
            mCurrentWebView.addJavascriptInterface(new NitroJavascriptInterface(getActivity()), "NitroInterface");
        mCurrentWebView.addJavascriptInterface(new LegacyMashClientInterface(mCurrentWebView), "mashClient");
        mCurrentWebView.addJavascriptInterface(new WindowshopWebViewJavaScriptClient(), "webclient");
        mCurrentWebView.addJavascriptInterface(mProgressManager, "webclient_progress");
        mCurrentWebView.setWebChromeClient(new WindowshopWebChromeClient(this));
        mCurrentWebView.setWebViewClient(new FragmentWebViewClient(this));
    }
    
    
    /**
     * Registered as webclient so page scripts can ask the app to navigate.
     */
    private final class WindowshopWebViewJavaScriptClient {
        /**
         * This is needed by javascript to navigate the user to other URLs.
         */
        public final @JavascriptInterface void navigate(final String url) {
            // Calls arrive on a JavaScript bridge thread, so the work is posted to the view's
            // thread; calls made while the fragment is not visible are dropped.
            if (isVisible())
                getView().post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseActivity activity = (BaseActivity) getActivity();
                        boolean isProcessed = false;
                        
                        // WSNavManager is tried first, then the current client's interceptUrl, and
                        // only if neither handles the URL is it loaded in this web view.
                        if (activity != null)
                            isProcessed = WSNavManager.getInstance().navigate(url, activity);
                        
                        MASHWebViewClient webViewClient = (mCurrentWebView.getWebViewClient());
                        if (!isProcessed && activity != null && webViewClient != null)
                            isProcessed = webViewClient.interceptUrl(activity, url);
                        
                        if (!isProcessed) loadUrl(url);
                    }
                });
        }
    }
    
    
    //==========================================================================
    // Progress Bar support
    //==========================================================================
    

    private final class ProgressManager {
        /**
         * mUrl is the page being tracked, mWebView is non-null only while the bar runs for it, and
         * mAnimator is the fade in progress.
         */
        String mUrl;
        WebView mWebView;
        ViewPropertyAnimator mAnimator;
        
        
        /**
         * Runs on the JavaScript bridge thread, so the checks are repeated in the posted runnable,
         * where end may already have cleared mWebView.
         */
        public final @JavascriptInterface void update(final long responseStart, final long domInteractive) {
            if (mWebView != null) {
                AndroidPlatform.getInstance().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Reports for a page other than the tracked one are ignored.
                        if (mWebView != null && mUrl.equals(mWebView.getUrl())) {
                            // For example, with responseStart 1000 and domInteractive 0 (not yet
                            // interactive) the bar stays until progress passes 50; with
                            // domInteractive 1200 it ends at once.
                            if (domInteractive >= responseStart || mWebView.getProgress() > 50) {
                                end();
                            }
                        }
                    }
                });
            }
        }
        
        
        /**
         * After the first call clears mWebView, further calls do nothing until onPageStarted
         * tracks a new page.
         */
        final void end() {
            if (mWebView != null) {
                // A fade from an earlier page is cancelled so two animations never run on the
                // view.
                if (mAnimator != null) {
                    mAnimator.cancel();
                    mAnimator = null;
                }
                
                ProgressBarFragment.end(WebFragment.this.getFragmentManager(), 400L);
                // The fade waits 200 ms and lasts 200 ms; the subscriber hears onPageVisible only
                // when the animation ends, and at once when fades are off.
                if (mShouldAnimate) {
                    mAnimator = mWebView
                            .animate()
                            .alpha(1f)
                            .setDuration(200L)
                            .setStartDelay(200L)
                            .setListener(new Animator.AnimatorListener() {
                                @Override public final void onAnimationStart(Animator animation) {}
                                @Override public final void onAnimationRepeat(Animator animation) {}
                                @Override public final void onAnimationEnd(Animator animation) {
                                    if (getSubscriber() != null) 
                                        getSubscriber().onPageVisible();
                                }
                                @Override public final void onAnimationCancel(Animator animation) {}
                            });
                } else {
                    if (getSubscriber() != null) 
                        getSubscriber().onPageVisible();
                }

                // Clearing the view makes later update and end calls no-ops until the next page
                // starts.
                mWebView = null;
            }
        }
    }
    
    
    //==========================================================================
    // Web Client
    //==========================================================================
    static public class FragmentWebViewClient extends WindowshopWebViewClient {
        private WebFragment mFragment;
        /**
         * The superclass receives the fragment's current web view, so this client must be built
         * after mCurrentWebView is set.
         */
        public FragmentWebViewClient(final WebFragment fragment) {
            super(fragment, fragment.getWebView());
            mFragment = fragment;
        }
        
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            // If an earlier page is still tracked, its tracking is ended first, fading the view in
            // and notifying the subscriber, before the new URL takes its place.
            if (mFragment.mProgressManager.mWebView != null)
                mFragment.mProgressManager.end();
             
            mFragment.mProgressManager.mUrl = url;
            mFragment.mProgressManager.mWebView = view;
            // Each page start shows the bar; ProgressManager.end hides it.
            ProgressBarFragment.start(mFragment.getFragmentManager());
        }
            
    
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // end does nothing if update already finished tracking, but onPageFinished still
            // reaches the subscriber for every finished page.
            mFragment.mProgressManager.end();

            if (mFragment.getSubscriber() != null)
                mFragment.getSubscriber().onPageFinished();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error ends tracking the same way, so the bar never stays up on a failed load.
            mFragment.mProgressManager.end();
            if (mFragment.getSubscriber() != null)
                mFragment.getSubscriber().onError();
        }
    }
    
    
    //==========================================================================
    // CordovaInterface
    //==========================================================================
    @Override public final Object onMessage(String id, Object data) {return null;}
    @Override public final synchronized ExecutorService getThreadPool() {return null;}
    public final AmazonWebKitFactory getFactory() {return null;}


    @Override
    public final void startActivityForResult(CordovaPlugin plugin, final Intent intent, final int requestCode) {
        // The plugin is stored before the launch so onActivityResult can hand the result back to
        // it.
        mCordovaPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }


    @Override
    public final void setActivityResultCallback(CordovaPlugin plugin) {
        mCordovaPlugin = plugin;
    }


    @Override
    public final void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[] { permission });
    }


    @Override
    public final void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // As with results, one plugin waits for a permission answer at a time.
        mPermissionPlugin = plugin;
        // Uses the fragment's own request, so the answer arrives in onRequestPermissionsResult
        // below.
        requestPermissions(permissions, requestCode);
    }


    @Override
    public final boolean hasPermission(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer goes to the waiting plugin, which is cleared afterwards even when it throws
        // JSONException; answers with no plugin waiting are ignored.
        if (mPermissionPlugin != null) {
            try {
                mPermissionPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                Log.e("WebFragment", "permission result: " + e.getMessage());
            }
            mPermissionPlugin = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result is delivered once to the stored plugin, then the slot is cleared for the next
        // request.
        if (mCordovaPlugin != null) {
            mCordovaPlugin.onActivityResult(requestCode, resultCode, intent);
            mCordovaPlugin = null;
        }
    }

    //==============================================================================
    // MASHNavInterface methods
    //==============================================================================
    @Override
    public final void resetWebView(final MASHNavOperation.MASHNavRequest mashNavRequest) {
        // Replace the current fragment with a new one to load the request url from a clean state.
        WebFragment webFragment = new WebFragment();
        // The replace is committed later, so the new fragment has no web view yet and the loadUrl
        // calls below are stored until its onActivityCreated; subscriber, listener and destroy
        // flag carry over.
        getFragmentManager().beginTransaction().replace(getId(), webFragment).commit();
        
        webFragment.setSubscriber(mSubscriber);
        webFragment.setOnWebViewReadyListener(mOnWebViewReadyListener);
        webFragment.mShouldDestroyWebView = mShouldDestroyWebView;

        // POST params become the request body; any other method has its params folded into the URL
        // and is loaded with GET.
        if ("POST".equalsIgnoreCase(mashNavRequest.mMethod)) {
            byte[] postData = MASHUtil.getPostDataAsByteArray(mashNavRequest.mParams);
            webFragment.loadUrl(mashNavRequest.mUrl, mashNavRequest.mMethod, postData);
        } else {
            webFragment.loadUrl(MASHNavUtils.getFullUrlForGetRequest(mashNavRequest.mUrl, mashNavRequest.mParams));
        }
    }

    
    @Override
	public final Class<?> getModalActivityClass() {
		// Returned to navigation code that needs an activity class for modal pages.
		return ModalWebViewActivity.class;
	}
    
    
    //==========================================================================
    // KSO preclick support
    //==========================================================================
    
    private final KsoPreclickHelper mKsoPreclickHelper = new KsoPreclickHelper();
}
