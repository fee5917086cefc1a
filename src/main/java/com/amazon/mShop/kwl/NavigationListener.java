package com.amazon.mShop.kwl;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.home.web.MShopWebGatewayMigrationActivity;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the Amazon Kids experience once per creation of a main activity, not on every resume.
 */
public class NavigationListener extends NoOpActivityLifecycleCallbacks {
  // Class names of the activities treated as the app's main activity
  private Set<String> mMainActivityClassNames;
  private boolean mShouldCheckAmazonKidsOnResumeOfMainActivity;

  public NavigationListener() {
    // Matching is by exact class name, so subclasses of these activities are not treated as main
    // activities.
    mMainActivityClassNames =
        new HashSet<String>(
            Arrays.asList(
                "com.amazon.mShop.navigation.MainActivity",
                MShopWebGatewayActivity.class.getName(),
                MShopWebGatewayMigrationActivity.class.getName()));
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    // checking if it is a main activity
    if (this.isMainActivity(activity)) {
      // signifying that we should check for the Amazon Kids experience on resume
      mShouldCheckAmazonKidsOnResumeOfMainActivity = true;
    }
  }

  // The sequence of activity callbacks is as such:
  // onActivityCreated -> onActivityStarted -> onActivityResumed
  // Here we are checking if we should open the Amazon Kids experience
  // once a newly created main activity resumes.
  @Override
  public void onActivityResumed(Activity activity) {
    super.onActivityResumed(activity);

    // One flag serves all main activities. Several creations before a resume still give only one
    // check, and only the first main-activity resume clears it.
    if (this.isMainActivity(activity) && mShouldCheckAmazonKidsOnResumeOfMainActivity) {
      // reset the flag
      mShouldCheckAmazonKidsOnResumeOfMainActivity = false;

      // check to see if we should start Amazon kids experience
      KidsWishlistController.getInstance().openAmazonKidsExperienceIfNeeded(activity);
    }
  }

  private boolean isMainActivity(Activity activity) {
    return mMainActivityClassNames.contains(activity.getClass().getName());
  }
}
