/*
 * Shows a non-cancelable connection-lost alert with retry and settings buttons, plus an ignore
 * button in debuggable builds. It subclasses AlertDialogFragment but builds its dialog directly in
 * onCreateDialog, so it needs no Builder and is shown through the inherited show methods. Button
 * behavior is attached in an OnShowListener, once the buttons exist, so that the settings button
 * leaves the dialog open. Retry dismisses the dialog and either reloads the current web page
 * through JavaScript or recreates the activity when no web view is found.
 */
package com.amazon.windowshop.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebFragment;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSAppUtils;

public class ConnectionLostDialogFragment extends AlertDialogFragment {
    /**
     * Creates the fragment without a builder; the overridden onCreateDialog and getDialogInfo
     * never read one.
     */
    public static AlertDialogFragment newInstance() {
        final AlertDialogFragment dialog = new ConnectionLostDialogFragment();
        return dialog;
    }

    @Override
    protected String getDialogInfo()
    {
        // Fixed label for the log messages of the inherited show and forceShow, since there is no
        // builder to describe.
        return "ConnectionLostDialogFragment";
    }

    @Override
    public AmazonAlertDialog onCreateDialog(Bundle savedInstanceState) {
        final AmazonAlertDialog dialog = new AmazonAlertDialog(getActivity());
        // Back presses and outside touches won't close it; only the buttons can.
        setCancelable(false);
        dialog.setTitle(getActivity().getString(R.string.connection_lost_title));
        dialog.setMessage(getActivity().getString(R.string.connection_lost_message));
        // The empty listeners given at creation are replaced once the dialog is shown.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.connection_lost_retry),
            new OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {

                }
            });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.settings),
            new OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                }
            });

        if (WSAppUtils.isAppDebuggable()) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ignore (Debug)",
                new OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {

                    }
                });
        }

        // Replace the button handlers so that pressing them does not always dismiss the dialog
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // Buttons can only be fetched with getButton after the dialog has been shown,
                // which is why the handlers are set here rather than at creation.
                final AmazonAlertDialog alert = (AmazonAlertDialog) dialogInterface;
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Opens the system settings screen and leaves this dialog up, so it is
                        // still there when the user returns.
                        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    }
                });
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        alert.dismiss();

                        // getActivity() is read at click time, so retry uses whatever activity the
                        // fragment is attached to then.
                        final Activity activity = getActivity();
                        tryAgain(activity);

                    }
                });
                // Same debuggable check as at creation, so the ignore button only gets a handler
                // when it was added.
                if (WSAppUtils.isAppDebuggable()) {
                    alert.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(final View view)
                        {
                            alert.dismiss();
                        }
                    });
                }
            }

        });
        return dialog;
    }

    /**
     * A reload keeps the activity and reruns the page in its web view. Without a web view, the
     * whole activity is recreated instead, rebuilding its views.
     */
    private void tryAgain(final Activity activity)
    {
        final WebView webView = findWebView(activity);
        if (webView != null) {
            webView.loadUrl("javascript:window.location.reload();");
        } else {
            activity.recreate();
        }
    }

    /**
     * Retrieve the current WebView from the activity.
     */
    private WebView findWebView(final Activity activity)
    {
        // Null when the layout has no web fragment stack. The top fragment is cast to MASHWebFragment.
        final FragmentStack fragmentStack = (FragmentStack) activity
                .findViewById(R.id.web_fragment_stack);

        if (fragmentStack != null) {
            final MASHWebFragment webFragment = (MASHWebFragment) fragmentStack.peekFragment();
            // An empty stack yields null, so tryAgain falls back to recreating the activity.
            if (webFragment != null) {
                return webFragment.getWebView();
            }
        }

        return null;
    }
}
