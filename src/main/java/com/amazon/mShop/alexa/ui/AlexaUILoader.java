package com.amazon.mShop.alexa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;

import java.lang.ref.WeakReference;

/**
 * Shows Alexa's screens over the app: it keeps the activity that Alexa opens on top of, starts the Alexa activity
 * from it and adds Alexa's dialogs to it.
 */
public class AlexaUILoader {
    private final Context mContext;
    private final UIProviderRegistryService mUIProviderRegistryService;
    private WeakReference<FragmentActivity> mAlexaParentActivity = new WeakReference<>(null);

    public AlexaUILoader(final Context context, final UIProviderRegistryService uiProviderRegistryService) {
        mContext = context;
        mUIProviderRegistryService = uiProviderRegistryService;
    }

    /**
     * An activity that is going away can't show Alexa.
     */
    public boolean isActivityValid(@Nullable final Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void registerAlexaParentActivity(final FragmentActivity activity) {
        mAlexaParentActivity = new WeakReference<>(activity);
    }

    @Nullable
    public FragmentActivity getAlexaParentActivity() {
        final FragmentActivity activity = mAlexaParentActivity.get();
        return isActivityValid(activity) ? activity : null;
    }

    /**
     * Starts an Alexa screen over the parent activity; without one, as a new task of the app.
     */
    public void load(final Intent intent) {
        final FragmentActivity parent = getAlexaParentActivity();
        if (parent != null) {
            parent.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Adds an Alexa dialog or screen part to the parent activity.
     */
    public void load(final Fragment fragment, final String tag) {
        final FragmentActivity parent = getAlexaParentActivity();
        if (parent != null) {
            parent.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
    }
}
