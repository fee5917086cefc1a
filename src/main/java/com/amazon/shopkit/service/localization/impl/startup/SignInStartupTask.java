/*
 * Startup task that may show a sign-in prompt before customer preferences are saved. It acts only
 * if Localization says the save should follow the sign-in interstitial. It then opens
 * SigninPromptActivity through the startup sequence executor when the user needs a sign-in prompt
 * or a debug setting forces it; in every other case it succeeds at once. Its descriptor waits on
 * the cookie-account task, and the save-preferences task depends on this one.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.sso.SigninPromptActivity;
import com.amazon.mShop.sso.SigninPromptFragmentGenerator;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;

public class SignInStartupTask implements StartupTask {

    public static final String ID = "app_sign_in_interstitial";

    @Override
    public void apply(TaskStateResolver resolver, ContextHolder contextHolder) {
        Localization localization = ShopKitProvider.getService(Localization.class);
        // When the save is not meant to follow the interstitial, no prompt is shown and the task
        // succeeds.
        if (localization.shouldSaveCustomerPreferencesAfterSignInInterstitial()) {
            MozartDebugPreferences debugPreferences = new MozartDebugPreferences();
            boolean forceDisplayInterstitial = false;

            // Debug builds can force the sign-in prompt through a debug setting.
            if(debugPreferences.isDebugApp()) {
                forceDisplayInterstitial = debugPreferences.getBoolean(MozartDebugSettings.SHOW_SIGNIN_BEFORE_SAVE_COP);
            }

            // In a release build where SSOUtil reports no prompt is needed, the force flag stays
            // false and the task succeeds. A debug build with SHOW_SIGNIN_BEFORE_SAVE_COP on shows
            // the prompt even when SSOUtil would not.
            if(forceDisplayInterstitial || SSOUtil.needSigninPrompt()) {
                // This path does not call the resolver; startActivity never touches it.
                startActivity(resolver);
            } else {
                resolver.success();
            }
        } else {
            resolver.success();
        }
    }

    private void startActivity(TaskStateResolver resolver) {
        // The launch context is the executor's current top activity, not the ContextHolder's
        // current activity.
        final Activity activity = StartupSequenceProvider.getSequenceExecutor().getCurrentTopActivity();
        final Intent intent = new Intent();
        // REORDER_TO_FRONT brings an existing prompt activity instance to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(activity, SigninPromptActivity.class);

        final SigninPromptFragmentGenerator fragmentGenerator = new SigninPromptFragmentGenerator();
        // Passing ID registers the started prompt with the executor under this task.
        StartupSequenceProvider.getSequenceExecutor().onStartUserActivity(
                activity, fragmentGenerator ,intent, ID);

    }

    public static class TaskDescriptor extends StartupTaskDescriptor {

        public TaskDescriptor() {
            super(ID,
                    new SignInStartupTask(),
                    StartupTaskService.Priority.SPLASH_SCREEN,
                    ImmutableSet.of("app_cookie_account"),
                    Collections.singleton(ID));
        }
    }
}
