package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.widget.ScrollView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.account.AmazonPointsSummaryController;
import com.amazon.mShop.control.account.AmazonPointsSummarySubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.windowshop.R;

import java.util.List;
import java.util.Vector;

/**
 * The customer's Amazon points: the summary rows that the points service returns, fetched when
 * the view is made and again each time the account screen comes back to it.
 */
@SuppressLint("ViewConstructor")
public final class AmazonPointsView extends ScrollView implements TitleProvider, AmazonPointsSummarySubscriber {

    private final AmazonActivity mActivity;
    private final AmazonPointsSummaryView mSummaryView;
    private final AmazonPointsSummaryController mController = new AmazonPointsSummaryController(this);

    public AmazonPointsView(AmazonActivity activity) {
        super(activity);
        mActivity = activity;
        mSummaryView = new AmazonPointsSummaryView(activity, null);
        addView(mSummaryView);
        initSummary();
    }

    /** Fetches the points summary; the rows show when it arrives. */
    public void initSummary() {
        mController.doGetPointsSummary(null);
    }

    @Override
    public void onReceiveAmazonPointsSummary(List amazonPointsSummary) {
        mSummaryView.update(amazonPointsSummary == null ? null : new Vector<KeyValuePair>(amazonPointsSummary));
    }

    @Override
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {
        mActivity.authenticateUser(callback, null);
    }

    @Override
    public void onError(Exception e, ServiceCall sc) {
        UIUtils.alert(mActivity, e);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.points);
    }
}
