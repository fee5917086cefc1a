/*
 * Shows a non-cancelable connection-lost alert offering retry, wireless settings and, in
 * debuggable builds, an ignore button. onCreateDialog builds it from the shared no-WiFi dialog,
 * registers placeholder button listeners, then swaps in the real click handlers once the dialog is
 * shown. The static show method adds at most one instance per FragmentManager, tagged with the
 * class name, which isShowing also checks.
 */
package com.amazon.windowshop.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.dialog.DialogFactory;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * When the end user explicitly dismisses connectivity lost dialog via retry, we want
 * dismissal to result in the activity being reloaded instead of returning him
 * to a page that fails to render or load fully.
 * <p>
 * Cancelling the dialog finishes the hosting activity.
 */
public class ConnectionLostDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alert = ImplementationFactory.getFactory(getActivity()).getInstance(DialogFactory.class).createNoWiFiDialog(getActivity());
        setCancelable(false); // User can't cancel out of dialog.
        alert.setTitle(getActivity().getString(R.string.connection_lost_title));
        alert.setMessage(getActivity().getString(R.string.connection_lost_message));

        // Placeholder listeners make AlertDialog create the buttons; the real handlers are
        // attached in onShow because getButton only returns the buttons once the dialog has been
        // shown.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity()
                .getString(R.string.connection_lost_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Housekeeping done in OnShowListener
            }
        });

        alert.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.connection_lost_wireless_settings),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Housekeeping done in OnShowListener
            }
        });

        // Add an ignore button during debug builds
        if (WSAppUtils.isAppDebuggable()) {
            alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Ignore (Debug)", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Housekeeping done in OnShowListener
                }
            });
        }

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface changedDialog) {
                // Setting a View listener replaces AlertDialog's own click handling, which would
                // otherwise dismiss the dialog, so opening wireless settings leaves the alert up
                // for when the user returns.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final Intent wirelessSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(wirelessSettingsIntent);
                    }
                });
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Dismissing first removes the fragment; otherwise the recreated activity
                        // would restore it and show the alert again.
                        ConnectionLostDialogFragment.this.dismiss();
                        getActivity().recreate();
                    }
                });

                // Checks the same flag used when the neutral button was added, since getButton
                // returns null for a button that was never set.
                if (WSAppUtils.isAppDebuggable()) {
                    alert.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConnectionLostDialogFragment.this.dismiss();
                        }
                    });
                }
            }
        });

        return alert;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().finish();
    }

    public static void show(final FragmentManager fragmentManager) {
        // Locks on the manager so two threads cannot both pass the isShowing check and add a
        // second dialog.
        synchronized (fragmentManager) {
            if (!isShowing(fragmentManager)) {
                ConnectionLostDialogFragment dialogFragment = new ConnectionLostDialogFragment();
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state, at the cost of the add being lost if that state is restored.
                fragmentManager
                        .beginTransaction()
                        .add(dialogFragment, ConnectionLostDialogFragment.class.getName())
                        .commitAllowingStateLoss();
                // Runs the add at once so the tag is findable immediately; without it, a call
                // straight after would see isShowing false and add a duplicate.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    public static boolean isShowing(final FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(ConnectionLostDialogFragment.class.getName()) != null;
    }
}
