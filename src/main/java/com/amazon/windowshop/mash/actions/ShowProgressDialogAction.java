/*
 * Shows a single indeterminate progress dialog, hosted in a DialogFragment, with an optional
 * title. Each perform call first dismisses any dialog found under DIALOG_TAG, then adds a new
 * fragment under the same tag, so this path shows at most one at a time. Cancelling the dialog
 * notifies the host activity when it implements ProgressDialogListener.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows progress dialog. Can include title or not.
 * 
 */
public class ShowProgressDialogAction extends Action {

	/**
	 * This is the tag the fragment is registered under; any lookup or dismissal of this dialog
	 * must use the same value.
	 */
	public static final String DIALOG_TAG = "progressDialog";

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public ShowProgressDialogAction(Activity activity, AmazonWebView webView) {
		super(activity, webView);
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.windowshop.mash.Action#execute(org.json.JSONObject,
	 * com.amazon.windowshop.mash.CallbackContext)
	 */
	@Override
	public void execute(JSONObject arguments, CallbackContext callbackContext) throws JSONException {
		if (arguments.has("dialogTitle")) {
			perform(arguments.getString("dialogTitle"));
		} else {
			perform();
		}

		callbackContext.success();
	}

	public void perform(String dialogTitle) {
		// Remove previously shown dialog
		DialogFragment existingDialog =
				(DialogFragment) mActivity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
		if (existingDialog != null) {
			// Dismissing with state loss allowed avoids an exception when this runs after the
			// activity has saved its state; the commit below uses the same approach.
			existingDialog.dismissAllowingStateLoss();
		}

		ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
		if (dialogTitle != null) {
			// The title travels in the arguments Bundle rather than a field because the framework
			// restores arguments when it recreates the fragment. onCreateDialog reads it back from
			// there.
			Bundle args = new Bundle();
			args.putString("title", dialogTitle);
			dialogFragment.setArguments(args);
		}

		FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
		ft.add(dialogFragment, DIALOG_TAG);
		ft.commitAllowingStateLoss();
	}

	public void perform() {
		perform(null);
	}

	/**
	 * The class is public and static so the framework can recreate it after a configuration
	 * change.
	 */
	public static final class ProgressDialogFragment extends DialogFragment {
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setIndeterminate(true);
			// Touches outside the dialog do not dismiss it, but the back key cancels it and so
			// triggers onCancel.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			Bundle args = getArguments();

			if (args != null && args.containsKey("title")) {
				dialog.setTitle(args.getString("title"));
			}
			return dialog;
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			if (getActivity() instanceof ProgressDialogListener) {
				((ProgressDialogListener) getActivity()).onProgressDialogCancelled();
			}
		}
	}

	/**
	 * Interface for classes that want to receive a notification when the progress dialog is
	 * cancelled.
	 * 
	 * TODO: Currently this only works for activities.
	 * 
	 */
	public interface ProgressDialogListener {
		public void onProgressDialogCancelled();
	}

}
