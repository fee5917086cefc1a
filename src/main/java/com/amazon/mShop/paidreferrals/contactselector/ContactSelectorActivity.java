package com.amazon.mShop.paidreferrals.contactselector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsMetricsLogger;
import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsPermissionsUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.web.ModalWebActivity;

/**
 * Hosts the contact selector, showing an access interstitial in the same frame first until
 * contacts access is known to be granted.
 */
public class ContactSelectorActivity extends WindowshopBaseActivity {

    // Constants
    private static final int CONTACT_PERMISSION_CODE = 12345;
    private static final String PERMISSION_INTERSTITIAL_KEY = "CONTACT_SELECTOR_PERMISSION";

    // Member Variables
    private ContactSelectorFragment fragment;
    private CheckBox allowUploadsCheck;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.constructContentView(this, R.layout.contact_activity_layout));

        // See if we have permission to read contacts
        // Or if the user previously allowed access on the permissions interstitial
        boolean hasPermissions;
        // On M and above the runtime grant decides. Below M the permission is granted at install,
        // so the stored flag decides whether the interstitial was already accepted once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermissions = checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        } else {
            // You do not need this runtime permission on pre-m
            hasPermissions = AndroidPlatform.getInstance().getDataStore().getBoolean(PERMISSION_INTERSTITIAL_KEY);
        }
        if (!hasPermissions) {
            // We don't have permissions yet, show interstitial
            showPermissionInterstitial();
        } else {
            // We have permissions, show fragment
            showFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Configure ActionBar
        getShopActionBar().updateActionBarLayout(3L);
    }

    /**
     * Shows access permission interstitial on top of
     * ContactSelectorActivity
     */
    private void showPermissionInterstitial() {
        // Add the access interstitial to frame
        final FrameLayout frame = (FrameLayout) findViewById(R.id.contact_activity_frame);
        final View interstitial = LayoutInflater.from(this).inflate(R.layout.access_interstitial, null);
        frame.addView(interstitial);

        // Initialize the upload check box
        allowUploadsCheck = (CheckBox) frame.findViewById(R.id.upload_check_box);
        // The initial state is set before the change listener exists, so restoring the saved
        // opt-out does not write it back.
        allowUploadsCheck.setChecked(!ReferralsConfigurationUtils.hasUserDisabledUpload());

        final TextView uploadTextViewTitle = (TextView) findViewById(R.id.upload_check_title);
        final TextView uploadTextView = (TextView) findViewById(R.id.upload_check_text);
        final TextView learnMoreTextView = (TextView) findViewById(R.id.learn_more_text);

        // Checks to see if this checkbox should be hidden. If so...
        if (ReferralsConfigurationUtils.shouldHideSocialGraphCheckbox()) {

            // ...sets visibility of the title and text of checkbox to View.GONE
            uploadTextViewTitle.setVisibility(View.GONE);
            uploadTextView.setVisibility(View.GONE);

            // ...hides checkbox to View.GONE
            allowUploadsCheck.setVisibility(View.GONE);

            // ...removes the left padding of the "Learn More..." text
            learnMoreTextView.setPadding(0, learnMoreTextView.getPaddingTop(), learnMoreTextView.getPaddingRight(), learnMoreTextView.getPaddingBottom());

        } else {
            // Otherwise, show the checkbox and text, and add listeners to toggle when clicked
            final View.OnClickListener onClickToggleCheck = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    allowUploadsCheck.setChecked(!allowUploadsCheck.isChecked());
                }
            };

            uploadTextViewTitle.setOnClickListener(onClickToggleCheck);
            uploadTextView.setOnClickListener(onClickToggleCheck);

            // Add change listener, track user action
            allowUploadsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Save which action the user took
                    ReferralsConfigurationUtils.setHasUserDisabledUpload(!isChecked);
                }
            });
        }

        // Set up the Learn More text
        final String myText = getString(R.string.learn_more);
        final SpannableString ss = new SpannableString(myText);

        final ClickableSpan sp = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                ModalWebActivity.start(ContactSelectorActivity.this, getString(R.string.learn_more_url));
            }
        };

        ss.setSpan(sp, 0, myText.length(), 0);
        learnMoreTextView.setText(ss);
        // Without a LinkMovementMethod the ClickableSpan would not receive taps.
        learnMoreTextView.setMovementMethod(LinkMovementMethod.getInstance());

        //Add allow onClickListener
        final Button allowAccess = (Button) findViewById(R.id.contact_interstitial_allow_access);
        allowAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The system dialog is only requested when the permission is still denied. Below
                // M, or when already granted, the selector opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    // On M and above, request the runtime permission first.
                    requestPermissions(new String[]{
                            Manifest.permission.READ_CONTACTS}, CONTACT_PERMISSION_CODE
                    );
                } else {
                    openContactSelector();
                }
            }
        });

        // Add not now onClickListener, remove activity
        final Button notNow = (Button) findViewById(R.id.contact_interstitial_not_now);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // User declines access, track decline, exit activity
                ReferralsMetricsLogger.getInstance().logContactPermissionNotGranted();
                // Not Now does not store the interstitial flag, so the interstitial shows again on
                // the next launch.
                finish();
            }
        });
    }

    /**
     * Opens the ContactSelectorFragment,
     * This method should be called when the user presses allow
     * on the interstitial. It can also be used when the user
     * presses allow on the Android System dialog.
     */
    private void openContactSelector() {
        // Permissions granted, show contact selector
        AndroidPlatform.getInstance().getDataStore().putBoolean(PERMISSION_INTERSTITIAL_KEY, true);
        // The flag is stored on every allow so that later pre-M launches skip the interstitial. On
        // M and above it is written but never read.
        ReferralsMetricsLogger.getInstance().logContactPermissionGranted();
        // This is null when the interstitial was not inflated in this activity instance, so the
        // upload opt-out is only logged if the box was actually shown.
        if (allowUploadsCheck != null && !allowUploadsCheck.isChecked()) {
            // Do not have permission to upload social graph
            ReferralsMetricsLogger.getInstance().logSocialGraphUploadPermissionDenied();
        }

        // Logs user entering contact selector
        ReferralsMetricsLogger.getInstance().logContactSelectorSession();

        // Show contact selector in place of the interstitial
        showFragment();
    }

    /**
     * Shows ContactSelectorFragment
     * This method is called when the permissions are already
     * available or have just been granted.
     */
    private void showFragment() {
        // Configure frame and remove interstitial
        final FrameLayout frame = (FrameLayout) findViewById(R.id.contact_activity_frame);
        // This drops the interstitial views so the fragment is the only content of the frame.
        frame.removeAllViews();

        // Add the contact fragment to frame
        fragment = (ContactSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.contact_activity_frame);
        if (fragment == null) {
            fragment = new ContactSelectorFragment();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // This can run from a permission callback, possibly after state was saved. Allowing
            // state loss avoids the exception a plain commit would throw there.
            transaction.replace(R.id.contact_activity_frame, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Any result for this request code ends the activity. Other codes are ignored, and the
            // base class is not called.
            case 17:
                // The launched activity has returned, so this Activity should end.
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fragment field is only set by showFragment, so a null fragment means the user is
        // leaving from the interstitial.
        if (fragment != null && !fragment.isSelectorSessionCompleted()) {
            // End current contact selector session
            fragment.endIncompleteSession();
        } else if (fragment == null) {
            // Exit from permission interstitial
            ReferralsMetricsLogger.getInstance().logContactPermissionAbandoned();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting or resuming the activity
        if (fragment != null && !fragment.isSelectorSessionCompleted()) {
            ReferralsMetricsLogger.getInstance().logContactSelectorSession();
        } else if (fragment == null) {
            ReferralsMetricsLogger.getInstance().logContactPermissionHit();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        if (requestCode == CONTACT_PERMISSION_CODE) {
            // An empty result array is treated as a denial, the same as an explicit deny.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User has allowed contacts permissions
                openContactSelector();
            } else {
                // Check whether the Android System dialog can still be shown
                if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    // User has selected don't show this again, don't show dialog in future launches
                    ReferralsPermissionsUtil.setDontShowAgainChecked(true);
                }
                // Not granting contact permissions will be treated as an immediate Not Now
                ReferralsMetricsLogger.getInstance().logContactPermissionSystemDialogDeny();
                // A denial ends the activity just like Not Now. The interstitial flag is not
                // stored.
                finish();
            }
        } else {
            // Request codes other than the contacts request are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
