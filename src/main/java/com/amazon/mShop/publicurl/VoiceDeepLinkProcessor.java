package com.amazon.mShop.publicurl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class handles the default voice Deep Link.
 *
 * The voice assistant is only invoked after both the gateway activity has been created
 * and the access token refresh task has completed.
 */
public class VoiceDeepLinkProcessor extends PublicURLProcessor implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts outstanding prerequisites. It is 0 when idle and set to 2 when a launch begins, and
     * each completion decrements it. The voice assistant runs only when it reaches 0.
     */
    private AtomicInteger mVoicePrerequisites = new AtomicInteger(0);

    private Activity mVoiceLaunchContext;

    private Observer mTokenTaskCompletionListener = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            onVoicePrerequisiteComplete();
        }
    };

    public VoiceDeepLinkProcessor(final Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(final Context context, final Uri uri) throws PublicURLProcessException {
        // A nonzero count means a launch is already pending. A repeated call returns here instead
        // of registering the callbacks a second time.
        if (mVoicePrerequisites.get() > 0) {
            // If already waiting on prerequisites, let it complete.
            return;
        }

        // A non-Activity context is dropped silently, because the lifecycle callbacks and the
        // voice handler both need an Activity.
        if (!(context instanceof Activity)) {
            return;
        }

        mVoiceLaunchContext = (Activity) context;

        // The count is set before the token refresh and callback registration start, so an early
        // completion cannot bring it to zero too soon.
        mVoicePrerequisites.set(2);

        // refresh the access token and wait for the response so a token is available at activation time
        AccessTokenManager.getInstance().asyncRefreshAccessTokenIfNeeded(mTokenTaskCompletionListener);

        // register for activity callbacks so we get notified when the gateway activity is created
        mVoiceLaunchContext.getApplication().registerActivityLifecycleCallbacks(this);

        // The home activity is started only after callbacks are registered, so its creation is
        // observed.
        ActivityUtils.startHomeActivity(context);
    }

    private void onVoicePrerequisiteComplete() {
        // Only the decrement that reaches zero launches. Unregistering here keeps later gateway
        // creations from pushing the count below zero.
        if (0 == mVoicePrerequisites.decrementAndGet()) {
            // clear activity callback
            mVoiceLaunchContext.getApplication().unregisterActivityLifecycleCallbacks(this);

            // Run on UI thread.
            AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShopKitProvider.getService(VoiceAssistantService.class)
                        .handleVoiceDeepLink(mVoiceLaunchContext);
                    // Releases the activity once the voice deep link has been handed off.
                    mVoiceLaunchContext = null;
                }
            });

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Wait until the gateway activity is created.
        if (WebUtils.isGatewayContext(activity)) {
            // Only gateway activities count as a prerequisite. Other activity creations are
            // ignored.
            onVoicePrerequisiteComplete();
        }
    }

    @Override
    public String getMetricIdentity() {
        return "voice";
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
