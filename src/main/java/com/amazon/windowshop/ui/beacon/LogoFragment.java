/*
 * Shows the action-bar logo as a button whose drawable follows the user's sign-in and prime state.
 * A click first closes an open GNO panel, then either opens home or resets the current home
 * activity to its launch URL. The fragment listens for user changes only between onResume and
 * onPause, and onResume refreshes the image to catch changes made while it was paused.
 */
package com.amazon.windowshop.ui.beacon;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.home.HomeActivity;

/**
 * Action bar logo; shows the prime logo for signed-in prime users and goes home on click.
 */
public class LogoFragment extends Fragment implements UserListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_logo, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ImageButton mImage = (ImageButton) getView().findViewById(R.id.image_logo);
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				if(GNOFragment.isOpen(activity))
					GNOFragment.toggle(activity);

				// On home already, the activity is reset instead of started again, and the ref tag
				// is logged only when navigating from elsewhere.
				if (!(activity instanceof HomeActivity)) {
					HomeActivity.goHome(activity);

					UrlLogger.logRefTag("ab_hm");
				}else{
					((HomeActivity)activity).resetToLaunchUrl();	
				}
			}
		});
	}

	@Override
	public void userUpdated(User user) {
		updateImage();
	}

	@Override
	public void userSignedIn(User user) {
		updateImage();
	}

	@Override
	public void userSignedOut() {
		updateImage();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing before registering covers sign-in changes that happened while no listener was
		// attached.
		updateImage();

		User.addUserListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		User.removeUserListener(this);
	}

	private void updateImage() {
		ImageButton mImage = (ImageButton) getView().findViewById(R.id.image_logo);
		// The prime logo needs both checks, and the short-circuit means getUser is never called
		// when signed out.
		if (User.isLoggedIn() && User.getUser().isPrime()) {
			mImage.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_logo_prime));
		} else {
			mImage.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_logo));
		}
		mImage.refreshDrawableState();
	}
}
