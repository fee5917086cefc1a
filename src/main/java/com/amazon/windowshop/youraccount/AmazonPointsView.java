/*
 * Fetches the points summary as soon as it is built and adds one text line for each key and value
 * pair it receives. Login prompts are passed to the owning account activity. Errors are ignored,
 * so the view stays empty on failure.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.control.account.AmazonPointsSummaryController;
import com.amazon.mShop.control.account.AmazonPointsSummarySubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;

import java.util.List;

@SuppressLint("ViewConstructor") public final class AmazonPointsView extends LinearLayout implements AmazonPointsSummarySubscriber {
	
	private final YourAccountActivity mActivity;

	public AmazonPointsView(YourAccountActivity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		this.mActivity = activity;		
		AmazonPointsSummaryController controller = new AmazonPointsSummaryController(this);
		// The request starts in the constructor, before the view is attached anywhere.
		controller.doGetPointsSummary(null);
	}

	@Override
    public final void onRequiresUserLogin(UserSubscriber.Callback callback) {
		mActivity.authenticateUserCallback(callback);
    }

	@Override
    public final void onError(Exception e, ServiceCall sc) {
		// Do nothing
    }

	@Override
    public final void onReceiveAmazonPointsSummary(List amazonPointsSummary) {
		// Unchecked conversion of the raw list, assuming it holds key and value pairs.
		List<KeyValuePair> amazonPointsSummaryIn = amazonPointsSummary;
		if (amazonPointsSummaryIn != null) {
			for (KeyValuePair element : amazonPointsSummaryIn) {
				TextView pointSummaryLine = new TextView(mActivity);
				pointSummaryLine.setText(element.getKey()+" "+element.getValue());
				addView(pointSummaryLine);
				
			}
		}
		// The cast needs the view to already have LinearLayout layout params when the summary
		// arrives.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		// The width shrinks to fit the content even when no list was received.
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
    }
}
