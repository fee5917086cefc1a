/*
 * Hosts the Your Account screen: onCreate sets the title, and each onStart either installs a new
 * account view as root or refreshes the view already shown.
 */
package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.windowshop.R;

/**
 * An Activity for the "Your Account" view.
 */
@SuppressLint("ViewConstructor")
public class YourAccountActivity extends AmazonActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    super.setTitle(R.string.youraccount);
  }

  @Override
  protected void onStart() {

    super.onStart();

    final View viewCurrent = getCurrentView();
    // On later starts the existing view is reused, and only a YourAccountView or AmazonPointsView
    // is refreshed.
    if (viewCurrent == null) {
      setRootView(new YourAccountView(this));
    } else if (viewCurrent instanceof YourAccountView) {
      ((YourAccountView) viewCurrent).initSignInButton(this);
    } else if (viewCurrent instanceof AmazonPointsView) {
      ((AmazonPointsView) viewCurrent).initSummary();
    }

  }
}
