/*
 * Supplies the views SSNAP shows around a feature launch: a loading screen at start, nothing at
 * completion, and a sorry screen on failure. The loading screen is left out for a transparent
 * modal activity or when the launch attributes disable the progress bar. The sorry screen is an
 * error box whose button opens the home activity and finishes the hosting fragment when it can be
 * finished. In debug builds with a non-null exception, the same error box is stacked above a
 * scrollable, selectable stack trace.
 */
package com.amazon.mobile.ssnap.mshop.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.mShop.rendering.api.FinishableFragment;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.ssnap.R;
import com.amazon.mobile.ssnap.SsnapTransparentModalActivity;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * A lifecycle listener implementation that renders custom loading screen and sorry screen views for
 * SSNAP that look consistent with the rest of MShop
 */
public class MShopSsnapFeatureLifecycleListenerImpl implements SsnapFeatureLifecycleListener {

    private final Debuggability mDebuggability;

    public MShopSsnapFeatureLifecycleListenerImpl(final Debuggability debuggability) {
        mDebuggability = debuggability;
    }

    @Override
    public View onFeatureLaunchStart(
        final Context context,
        final FeatureLaunchParameters launchParameters,
        final SsnapFragment ssnapFragment) {

        //no loading spinner for transparent modal activity
        if (context instanceof SsnapTransparentModalActivity) {
            return null;
        }

        // The flag sits in a nested "launchAttributes" bundle of the fragment arguments; a missing
        // bundle or a missing key (default false) keeps the loading screen.
        final Bundle launchAttributes = ssnapFragment.getArguments().getBundle("launchAttributes");

        if (launchAttributes != null && launchAttributes.getBoolean("disableProgressBar", false)) {
            return null;
        }
        // Inflated with no parent, so the caller decides where it is attached.
        return View.inflate(context, R.layout.ssnap_loading_screen, null);
    }

    /**
     * Nothing to tear down on completion; the loading view's removal is left to the caller.
     */
    @Override
    public void onFeatureLaunchComplete(final Context context, final FeatureLaunchParameters launchParameters, final SsnapFragment ssnapFragment) {}

    @Override
    public View onSorryScreen(
        final Context context,
        final FeatureLaunchParameters launchParameters,
        final SsnapFragment ssnapFragment,
        final Exception exception) {

        final View view;
        // Both checks must hold; a release build, or a debug build with a null exception, gets the
        // plain sorry screen.
        if (mDebuggability.isDebugBuild() && exception != null) {
            view = createSorryScreenViewWithExceptionDetails(context, ssnapFragment, exception);
        } else {
            view = createSorryScreenView(context);
        }
        return view;
    }

    View createSorryScreenView(final Context context) {
        final AmazonErrorBox sorryScreen = new AmazonErrorBox(context);
        // The message and button text are looked up by resource name through the
        // MarketplaceResources service from ShopKitProvider.
        final MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        sorryScreen.setMessage(marketplaceResources.getString("com.amazon.mShop.android.lib:string/error_something_wrong_will_fix_message"));
        // Button 1 gets both its text here and its click handler below, so the two indexes must
        // match.
        sorryScreen.setButtonText(1, marketplaceResources.getString("com.amazon.mShop.android.lib:string/go_to_amazon_home"));

        sorryScreen.setButtonOnClick(1, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final FinishableFragment fragmentToFinish;
                final Fragment reactFragment;
                // The fragment is looked up at click time; it is finished only when the context is
                // a FragmentContainer whose current fragment is a FinishableFragment, otherwise
                // only the home activity is started.
                if ((context instanceof FragmentContainer) && ((reactFragment = ((FragmentContainer) context).getFragment()) instanceof FinishableFragment) ) {
                    fragmentToFinish = (FinishableFragment) reactFragment;
                } else {
                    fragmentToFinish = null;
                }

                // Home is started before the fragment is finished, so the fragment is finished
                // only after the navigation call has been made.
                ActivityUtils.startHomeActivity(context);

                if (fragmentToFinish != null) {
                    fragmentToFinish.finish();
                }
            }
        });

        return sorryScreen;
    }

    View createSorryScreenViewWithExceptionDetails(
        final Context context,
        final SsnapFragment ssnapFragment,
        final Exception exception) {

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setLayoutParams(params);

        final View sorryScreen = createSorryScreenView(context);
        // The error box's root gets full-width, wrap-content params and is added as the first
        // child, so the stack trace sits below it.
        sorryScreen.getRootView().setLayoutParams(params);
        errorLayout.addView(sorryScreen.getRootView());

        final ScrollView messageScrollView = new ScrollView(context);
        // The padding goes on the left, right and bottom of the scroll view but not the top, so
        // the trace starts right under the error box.
        final int padding = ssnapFragment.getResources().getDimensionPixelOffset(R.dimen.padding);
        final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(padding, 0, padding, padding);
        messageScrollView.setLayoutParams(scrollParams);

        final TextView messageTextView = new TextView(context);
        // The whole stack trace is shown and made selectable, so it can be copied from the screen.
        messageTextView.setText(Log.getStackTraceString(exception));
        messageTextView.setLayoutParams(params);
        messageTextView.setTextIsSelectable(true);
        messageScrollView.addView(messageTextView);

        errorLayout.addView(messageScrollView);
        return errorLayout;
    }
}
