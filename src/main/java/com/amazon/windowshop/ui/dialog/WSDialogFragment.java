package com.amazon.windowshop.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.windowshop.android.NoNetworkDialogActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.dialog.DialogFactory.WanStreamingDialogHandler;

/**
 * Fragment for holding the app's dialogs.
 */
public class WSDialogFragment extends DialogFragment implements WanStreamingDialogHandler {

    /**
     * Set only by newInstance and not kept in the arguments bundle. When it is null, the WAN
     * dialog reports clicks to this fragment instead.
     */
    WanStreamingDialogHandler mDialogHandler;

    /** Types of dialog */
    public static enum WSDialogs {
        NO_WIFI_DIALOG,
        WAN_STREAMING_ALERT
    }

    /**
     * Read from the arguments in onCreateDialog. onDismiss and onCancel rely on it having been set
     * there first.
     */
    WSDialogs mDialogType;

    /**
     * Finish the Activity if the No WiFi dialog is dismissed
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only the No WiFi dialog shown inside NoNetworkDialogActivity closes its host; any other
        // host activity stays open.
        if (mDialogType.equals(WSDialogs.NO_WIFI_DIALOG)) {
            if (getActivity() instanceof NoNetworkDialogActivity) {
                getActivity().finish();
            }
        }
    }

    /*
     * Simple constructor to pass type on to show in separate instance variable.
     */
    public static WSDialogFragment newInstance(WSDialogs dialogType, WanStreamingDialogHandler dialogHandler) {

        WSDialogFragment frag = new WSDialogFragment();
        frag.mDialogHandler = dialogHandler;
        Bundle args = new Bundle();
        // The type goes in the arguments so it is still available when the system recreates the
        // fragment.
        args.putSerializable("dialog", dialogType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Choose dialog being shown in this fragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;
        DialogFactory dialogFactory = ImplementationFactory.getFactory(getActivity()).getInstance(DialogFactory.class);
        mDialogType = (WSDialogs)getArguments().getSerializable("dialog");

        switch (mDialogType) {
            case NO_WIFI_DIALOG:
                dialog = dialogFactory.createNoWiFiDialog(getActivity());
                break;
            case WAN_STREAMING_ALERT:
                // Fallback handler: the positive click does nothing and the negative click
                // finishes the host activity.
                WanStreamingDialogHandler dialogHandler = this;
                if (mDialogHandler != null) {
                    dialogHandler = mDialogHandler;
                }
                dialog = dialogFactory.createWanStreamingDialog(getActivity(), dialogHandler);
        }
        return dialog;
    }

    /**
     * Finish the Activity if the No WiFi dialog is cancelled
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling also dismisses the dialog, so onDismiss runs as well and finishes the
        // activity a second time.
        super.onCancel(dialog);

        if (mDialogType.equals(WSDialogs.NO_WIFI_DIALOG)) {
            if (getActivity() instanceof NoNetworkDialogActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * Action to take on positive button click
     */
    @Override
    public void handleWanPositiveClick() {}

    /**
     * Action to take on negative button click
     */
    @Override
    public void handleWanNegativeClick() {
        // finish the activity
        getActivity().finish();
    }
}
