/*
 * Builds the sign-in introduction screen inside a ScrollView: it inflates the prompt layout, fills
 * its labels and buttons with marketplace-specific strings, and wires the sign-in, new-account and
 * skip actions. A weblab treatment decides whether skip appears as a button or as a text link;
 * only one of the two is visible and clickable. Every action first notifies the prompt listeners
 * that the view is going away and runs the LOP referral cleanup. It then either finishes the
 * activity and skips sign-in, or starts the SSO login. Listeners receive the filled layout through
 * onViewGroupCreated before it is added to this view.
 */
package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * The SigninPromptMigrationView shows the signin introduction:
 * sign in, skip sign in and new account actions plus bullet points to explain the features
 */
public class SigninPromptMigrationView extends ScrollView {

	private Activity mActivity;

	private SigninPromptViewConfiguration mSigninPromptViewConfiguration;
	private Button mSigninButton;
	private Button mSkipButton;
	private ImageView mLogo;
	private TextView mSkipTextView;
	private Button mNewUser;

	public SigninPromptMigrationView(Context context) {
		super(context);
		// The context must be an Activity, since any other Context fails this cast; the activity
		// is needed for finishing, skipping and starting login.
		mActivity = (Activity) context;
		mSigninPromptViewConfiguration = new SigninPromptViewConfiguration();
		// Inflated with this view as parent for layout parameters but not attached; it is added at
		// the end, after listeners have seen it.
		ViewGroup signin = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.signin_prompt_view,this, false);

		TextView signinToAccount = (TextView)signin.findViewById(R.id.signin_to_yourAccount);
		signinToAccount.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sign_in_to_your_account"));

		TextView viewWishlist = (TextView)signin.findViewById(R.id.view_your_wish_list);
		viewWishlist.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/view_your_wish_list"));

		TextView findPurchase = (TextView)signin.findViewById(R.id.Find_purchase);
		findPurchase.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/find_and_reorder_past_purchases"));

		TextView trackPackage = (TextView)signin.findViewById(R.id.track_your_packages);
		trackPackage.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/track_your_purchases"));

		mSigninButton = (Button) signin.findViewById(R.id.sign_in_button);
		mSigninButton.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/cart_sign_in_button"));
		// One string serves both the skip button and the skip link, whichever is shown.
		String skipText = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/skip_sign_in");
		mSkipButton = (Button) signin.findViewById(R.id.skip_sign_in_button);
		mSkipButton.setText(skipText);
		mSkipTextView = (TextView) signin.findViewById(R.id.skip_sign_in_link);
		mSkipTextView.setText(skipText);
		mNewUser = ((Button) signin.findViewById(R.id.new_user));
		mLogo=(ImageView)signin.findViewById(R.id.sso_splash_logo);
                // Treatment "T1" shows the skip link and hides the button; any other treatment
                // shows the button and hides the link. The call also records the weblab trigger
                // each time a view is built.
                if ("T1".equalsIgnoreCase(Weblab.MSHOP_ANDROID_SIGNIN_INTERSTITIAL.getWeblab().getTreatmentAndRecordTrigger().getTreatment())) {
                    mSkipButton.setVisibility(View.GONE);
                    mSkipTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSigninPromptViewConfiguration.onViewGroupDestroyedByUserAction();
                            ShopKitProvider.getService(MShopLOPReferralHandler.class).featureCleanUp();
                            // The activity is finished before SSO is told sign-in was skipped; the
                            // link and button handlers differ only in the ref marker they log.
                            ActivityUtils.finishActivity(mActivity);
                            SSOUtil.skipSignin(mActivity);
                            RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_skip_sign_in_link");
                        }
                    });
                } else {
                    mSkipTextView.setVisibility(View.GONE);
                    mSkipButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSigninPromptViewConfiguration.onViewGroupDestroyedByUserAction();
                            ShopKitProvider.getService(MShopLOPReferralHandler.class).featureCleanUp();
                            ActivityUtils.finishActivity(mActivity);
                            SSOUtil.skipSignin(mActivity);
                            RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_skip_sign_in");
                        }
                    });
                }
        // This label is read from the MarketplaceResources service directly rather than through
        // ResourcesUtils.
        mNewUser.setText(ShopKitProvider.getService(MarketplaceResources.class).getString("com.amazon.mShop.android.lib:string/new_to_amazon_create_an_account"));
		mSigninButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSigninPromptViewConfiguration.onViewGroupDestroyedByUserAction();
				ShopKitProvider.getService(MShopLOPReferralHandler.class).featureCleanUp();
				// Starts the SSO login through the current identity type; the new-account handler
				// makes the same call with only the fourth argument set to true.
				SSOUtil.getCurrentIdentityType().handleSSOLogin(mActivity, true, false, false, null);
				RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_sign_in");
			}
		});

          mNewUser.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                    mSigninPromptViewConfiguration.onViewGroupDestroyedByUserAction();
                    ShopKitProvider.getService(MShopLOPReferralHandler.class).featureCleanUp();
                    SSOUtil.getCurrentIdentityType().handleSSOLogin(mActivity, true, false, true, null);
                    RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_new_account");
              }
          });
		// Runs after every click handler is set, so listeners see the fully configured layout.
		mSigninPromptViewConfiguration.onViewGroupCreated(signin);

		addView(signin);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Marks the startup latency point once the prompt reaches a window.
		ShopKitProvider.getService(StartupLatencyLogger.class).mark("Signin.onAttachedToWindow", true);
	}
}
