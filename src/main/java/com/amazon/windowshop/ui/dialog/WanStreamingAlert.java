/*
 * A yes/no AlertDialog about WAN streaming that reports the user's choice to a
 * WanStreamingDialogHandler at most once per showing. The mFeedbackSent flag is set before each
 * handler call in onClick or dismiss, so only the first of them reports, and show clears it again.
 */
package com.amazon.windowshop.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.amazon.windowshop.R;

public class WanStreamingAlert extends AlertDialog implements DialogInterface.OnClickListener {
    protected DialogFactory.WanStreamingDialogHandler mDialogHandler;

    protected boolean mFeedbackSent = false;

    /**
     * Leaves mDialogHandler null, so onClick and dismiss make no callback unless a subclass
     * assigns it.
     */
    protected WanStreamingAlert(Context context) {
        super(context);
    }

    public WanStreamingAlert(Context context, DialogFactory.WanStreamingDialogHandler dialogHandler) {
        super(context);
        Resources resources = context.getResources();
        mDialogHandler = dialogHandler;
        setTitle(resources.getString(R.string.wan_warning_notification_title));
        setMessage(resources.getString(R.string.wan_streaming_not_recommended_body));
        // Both buttons share this listener; onClick tells them apart by the which value.
        setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(android.R.string.yes), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(android.R.string.no), this);
        setCancelable(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Use callback to report what was clicked only once
        if (mDialogHandler != null && !mFeedbackSent) {
            mFeedbackSent = true;
            switch (which) {
                case BUTTON_POSITIVE:
                    mDialogHandler.handleWanPositiveClick();
                    break;
                case BUTTON_NEGATIVE:
                    mDialogHandler.handleWanNegativeClick();
                    break;
            }
        }
        // Runs even when no callback was made; if cancelling leads to dismiss, the flag set above
        // stops a second, negative report.
        cancel();
    }

    @Override
    public void show() {
        super.show();
        // Reset since mechanism caches to feedback if dialog is simply hidden and shown again
        mFeedbackSent = false;
    }

    @Override
    public void dismiss() {
        // This was a non-confirming dismissal -- treat it like the 'no' button.
        if (mDialogHandler != null && !mFeedbackSent) {
            mFeedbackSent = true;
            mDialogHandler.handleWanNegativeClick();
        }
        super.dismiss();
    }
}
