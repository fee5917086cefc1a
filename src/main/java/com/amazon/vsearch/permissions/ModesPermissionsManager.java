/*
 * Decides, each time the camera-based modes screen is entered, whether to show a legal/onboarding
 * bottom sheet, ask for camera or photo-storage permission, or send the user to the system
 * app-settings page. The flag isMShopStylePermissionsEnabled picks one of two paths at every step.
 * With the flag on, requests go through the shared PermissionService, and its granted/denied
 * callbacks resume the camera, report to the style fragment, or finish the screen. With the flag
 * off, the fragment's requestPermissions is called with request codes 1000, 1100 or 2, and the
 * result goes back to that fragment. The two dialog fields and the status flag are shared across
 * calls so that sheets and service requests are not stacked.
 */
package com.amazon.vsearch.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.ui.EmberTextView;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.R;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.metrics.ModesMetrics;
import com.amazon.vsearch.modes.v2.StyleFragmentPermissionInterface;
import com.amazon.vsearch.modes.v2.modes.ModesPermissionsPreference;
import com.amazon.vsearch.tutorial.ConditionsAndPrivacyLegalMessageHelper;

public class ModesPermissionsManager implements ModesCameraPermissionInterface{
    private static final String TAG = ModesPermissionsManager.class.getSimpleName();
    /**
     * Same object as mA9VSAndroidFragment, seen through its listener interface. It supplies the
     * feature flags that choose between the PermissionService path and the plain
     * runtime-permission path.
     */
    private ModesCommonListeners mModesCommonListeners;
    /**
     * Legal/onboarding sheet. It is kept in a field so a second sheet is not stacked while one is
     * showing, and so closeAllDialogs can dismiss it.
     */
    private BottomSheetDialog mLegalPermissionRequestDialog;
    /**
     * "Open app settings" sheet, kept for the same reasons as the legal sheet.
     */
    private BottomSheetDialog mAppSettingsRequestDialog;
    private A9VSAndroidFragment mA9VSAndroidFragment;
    private EmberTextView mAgreementsText;
    private Context mContext;
    /**
     * Ensures only one PermissionService request is outstanding. It is set to SHOWING just before
     * requireForFeature and reset to NOTSHOWING in both callbacks; a call made while it is SHOWING
     * requests nothing. showAppSettingsRequestDialog does not consult it.
     */
    private ModesPermissionsStatus mModesPermissionsStatus = ModesPermissionsStatus.NOTSHOWING;
    /**
     * Feature id sent with every PermissionService request; the constructor overwrites the initial
     * value.
     */
    private String mCurrentFeatureID = "visual_search";
    /**
     * Read once at construction, so signing in or out later does not change which branch
     * startModesOrRequestPermission takes.
     */
    private boolean mIsUserSignedIn;

    private enum ModesPermissionsStatus {
        NOTSHOWING,
        SHOWING
    }

    public ModesPermissionsManager(Context context, A9VSAndroidFragment a9VSAndroidFragment) {
        mContext = context;
        mA9VSAndroidFragment = a9VSAndroidFragment;
        mModesCommonListeners = a9VSAndroidFragment;
        // Counts as signed in when the current SSO account is non-empty.
        mIsUserSignedIn = !Util.isEmpty(
                SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext()));
        if (mModesCommonListeners != null) {
            // The experiment is triggered before the feature flags are first read for the feature
            // id below.
            mModesCommonListeners.getFeaturesProvider().triggerMShopStylePermissionsExperiment();
        }
        // Example: with style snap enabled, later requests are made under "stylesnap"; otherwise
        // under "visual_search".
        mCurrentFeatureID = isStyleSnapEnabled() ? "stylesnap" : "visual_search";
    }

    /**
     * Start modes if permissions are granted , otherwise perform a permission request for user
     *
     * @param isDeeplink if request from deeplink
     */

    public void startModesOrRequestPermission(boolean isDeeplink) {

        if (mContext == null) {
            return;
        }

        // When the legal text was acknowledged and camera access is granted, nothing is requested.
        // Leftover sheets are only hidden, not dismissed, so the dialog objects remain in their
        // fields.
        if (ModesPermissionsPreference.isLegalTextShown(mContext) &&
                ModesPermissionsUtil.hasCameraPermissions(mContext)) {
            if (mAppSettingsRequestDialog != null && mAppSettingsRequestDialog.isShowing()) {
                mAppSettingsRequestDialog.hide();
            }

            if (mLegalPermissionRequestDialog != null && mLegalPermissionRequestDialog.isShowing()) {
                mLegalPermissionRequestDialog.hide();
            }

        } else if (mIsUserSignedIn) {
            // Signed-in users never see the legal sheet from here and go straight to the camera
            // prompt, even if the legal text was never recorded as shown.
            if(!ModesPermissionsUtil.hasCameraPermissions(mContext)) {
                requestStyleCameraPermissions(mContext, false, isDeeplink);
            }
        } else {
            // Signed-out users get the legal sheet first. The type of the current child fragment
            // decides whether storage or camera access is asked for after they accept.
            boolean isStylesnap = (mA9VSAndroidFragment.getCurrentFragment() instanceof StyleFragmentPermissionInterface);
            requestModesLegalPermission(mContext, isStylesnap, isDeeplink);
        }
    }

    /**
     * Request the legal permission.
     * @param context The current activity's context.
     * @param isModesFragment Whether the current fragment is a style fragment.
     * @param isDeeplink Whether the modes fragment is launched through deep-link.
     */
    public void requestModesLegalPermission(final Context context,
            final boolean isModesFragment, boolean isDeeplink) {
        // Once the legal text is acknowledged, the sheet is skipped and the permission is
        // requested directly. Below Android M nothing happens, because runtime permissions do not
        // exist there.
        if (ModesPermissionsPreference.isLegalTextShown(mContext)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (isModesFragment) {
                    requestReadExternalStoragePermission((Activity) context, isDeeplink);
                } else {
                    requestStyleCameraPermissions(context, false, isDeeplink);
                }
            }

        } else {
            // Keeps a second sheet from opening on top of one that is already visible.
            if (mLegalPermissionRequestDialog != null && mLegalPermissionRequestDialog.isShowing()) {
                return;
            }

            mLegalPermissionRequestDialog = null;
            // With the flag on, the sheet is a ModesLegalDialog. Otherwise it is built here from
            // the camera-permissions layout.
            if(mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled()) {
                mLegalPermissionRequestDialog = new ModesLegalDialog(context);
            } else {
                mLegalPermissionRequestDialog = new BottomSheetDialog(context);
                View view = View.inflate(context, R.layout.mode_v2_camera_permissions_bottomsheet,
                        null);
                mLegalPermissionRequestDialog.setContentView(view);

                BottomSheetBehavior bottomSheetBehavior =
                        BottomSheetBehavior.from((View)view.getParent());
                // A non-hideable sheet cannot be swiped away, so the user has to tap the button or
                // cancel.
                bottomSheetBehavior.setHideable(false);
            }
            // Only for the inline-built sheet: the button title switches to the snap-scan text
            // when camera access is already granted or when the style fragment is showing.
            if (!mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled() && (
                    ModesPermissionsUtil.hasCameraPermissions(
                            mContext) ||isModesFragment)) {
                TextView allowCameraAccess = mLegalPermissionRequestDialog.findViewById(
                        R.id.allow_camera_access);
                allowCameraAccess.setText(R.string.snap_scan_allow_camera_access_title);
            }


            // Both sheet variants must contain this legal-notice view and the allow_camera_access
            // button, or the lookups below would return null. LinkMovementMethod makes the links
            // that the helper puts into the notice tappable.
            mAgreementsText = mLegalPermissionRequestDialog.findViewById(R.id.modes_v2_legal_notice);
            mAgreementsText.setTypefaceStyle(Typeface.ITALIC, false);
            mAgreementsText.setMovementMethod(LinkMovementMethod.getInstance());
            ConditionsAndPrivacyLegalMessageHelper.initLegalNoticeMessage(context, this, mAgreementsText);
            // The tap first records the legal text as shown, so later calls skip the sheet. For
            // the style fragment it then asks for storage, but with the flag on only when launched
            // by deeplink. Otherwise it asks for camera access, or shows the settings sheet when
            // the user earlier chose "don't ask again".
            mLegalPermissionRequestDialog.findViewById(R.id.allow_camera_access).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModesPermissionsPreference.setLegalTextShown(context);
                    if (isModesFragment) {
                        mLegalPermissionRequestDialog.dismiss();
                        ModesMetrics.getInstance().logModesMenuOnboardingContinueTapped();
                        if(!mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled()) {
                            requestReadExternalStoragePermission((Activity) context, isDeeplink);
                        } else if(isDeeplink) {
                            requestReadExternalStoragePermission((Activity) context, isDeeplink);
                        }
                    } else {
                        if (ModesPermissionsUtil.hasCameraPermissions(mContext)) {
                            mLegalPermissionRequestDialog.dismiss();
                        }

                        // After "don't ask again", Android no longer shows the system prompt, so
                        // the user is sent to the settings sheet instead.
                        if (ModesPermissionsPreference.isCameraPermissionDontAskAgainSelected(context)) {
                            ModesMetrics.getInstance().logModesMenuOnboardingContinueTapped();
                            showAppSettingsRequestDialog(false, isDeeplink);
                        } else {
                            ModesMetrics.getInstance().logModesMenuOnboardingAllowTapped();
                            requestStyleCameraPermissions(context, isModesFragment, isDeeplink);
                        }
                        ModesMetrics.getInstance().logModesMenuOnboardingDismissed();
                        mLegalPermissionRequestDialog.dismiss();
                    }
                }
            });

            // Removing the click listener on the outside-touch area stops taps outside the sheet
            // from cancelling it. Only a real cancel, such as the back key, reaches the cancel
            // listener below.
            View outsideView = mLegalPermissionRequestDialog.getWindow().getDecorView().findViewById(android.support.design.R.id.touch_outside);
            if (outsideView != null) {
                outsideView.setOnClickListener(null);
            }
            // Cancelling the legal sheet is logged as a dismissal and closes the whole fragment.
            mLegalPermissionRequestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ModesMetrics.getInstance().logModesMenuOnboardingDismissed();
                    mA9VSAndroidFragment.finish();
                }
            });

            // A transparent window background leaves only the inflated layout's own background
            // visible.
            mLegalPermissionRequestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ModesMetrics.getInstance().logModesMenuOnboardingDisplayed();
            mLegalPermissionRequestDialog.show();
        }
    }

    /**
     * Request for stylesnap permissions. Check if camera permissions are granted. If Yes, return.
     *  Otherwise, Request permissions.
     * @param context current activity's context
     * @param isStyle whether the permission is requested from stylesnap feature
     * @param isDeeplink whether the permission is requested from deeplink
     */
    public void requestStyleCameraPermissions(final Context context, boolean isStyle,
            boolean isDeeplink) {
        // Nothing is requested if access is already granted, whichever path would have been taken.
        if (ModesPermissionsUtil.hasCameraPermissions(context)) {
            return;
        }

        // The settings sheet is used only after "don't ask again" and only up to Android Q. On
        // newer versions the request proceeds to the prompt path instead.
        if (ModesPermissionsPreference.isCameraPermissionDontAskAgainSelected(context) &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            showAppSettingsRequestDialog(isStyle, isDeeplink);
        } else {
            ModesMetrics.getInstance().logModesMenuCameraPermissionsPrompted();
            if(mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // While a service request is pending, repeated calls fall through without
                    // requesting again.
                    if (mModesPermissionsStatus == ModesPermissionsStatus.NOTSHOWING) {
                        mModesPermissionsStatus = ModesPermissionsStatus.SHOWING;
                        // Granted: open dialogs close and the camera resumes. Denied: a deeplink
                        // launch finishes the fragment; otherwise dialogs close and the camera is
                        // resumed with false. Both callbacks release the guard.
                        ShopKitProvider.getService(PermissionService.class).requireForFeature(
                                new PermissionRequest(mCurrentFeatureID,
                                        "camera_permission", mContext))
                                .onPermissionGranted(() -> {
                                    closeAllDialogs();
                                    mA9VSAndroidFragment.resumeCameraIfPermissionGranted(true);
                                    mModesPermissionsStatus = ModesPermissionsStatus.NOTSHOWING;
                                }).onPermissionDenied(() -> {
                                    if (isDeeplink) {
                                        mA9VSAndroidFragment.finish();
                                    } else {
                                        closeAllDialogs();
                                        mA9VSAndroidFragment.resumeCameraIfPermissionGranted(
                                                false);
                                    }
                                    mModesPermissionsStatus = ModesPermissionsStatus.NOTSHOWING;
                                });
                    }
                }
            } else {
                // Plain runtime request. Example: a deeplink launch uses code 1100 and a normal
                // launch uses 1000, and the result arrives at the fragment with that code.
                ModesPermissionsUtil.requestCameraPermissions(mA9VSAndroidFragment,
                        isDeeplink ? 1100 : 1000);
            }

        }
    }

    /**
     * Mirrors the camera request for photo storage, using "photo_permission" and request code 2.
     * Unlike the camera case, the "don't ask again" check here has no Android-version limit.
     */
    public void requestReadExternalStoragePermission(final Activity activity, boolean isDeeplink) {
        if (ModesPermissionsUtil.hasPhotoPermissions(activity)) {
            return;
        }
        if(ModesPermissionsPreference.isStoragePermissionDontAskAgainSelected(activity)){
            showAppSettingsRequestDialog(true, isDeeplink);
        }else {
            if (mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(mModesPermissionsStatus == ModesPermissionsStatus.NOTSHOWING) {
                        mModesPermissionsStatus = ModesPermissionsStatus.SHOWING;
                        ShopKitProvider.getService(PermissionService.class).requireForFeature(
                                new PermissionRequest(mCurrentFeatureID,
                                        "photo_permission", mContext))
                                .onPermissionGranted(() -> {
                                    // The result reaches the fragment only if it implements
                                    // StyleFragmentPermissionInterface. The second argument tells
                                    // it whether photo access was denied before.
                                    if (mA9VSAndroidFragment != null && (mA9VSAndroidFragment instanceof StyleFragmentPermissionInterface)) {
                                        ((StyleFragmentPermissionInterface) mA9VSAndroidFragment).onStyleFragmentPermissionResult(
                                                true,
                                                ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                                        mContext));
                                    }
                                    mModesPermissionsStatus = ModesPermissionsStatus.NOTSHOWING;
                                }).onPermissionDenied(() -> {
                                    // The denial is recorded before the callback, so the fragment
                                    // receives true as its "denied once" argument.
                                    ModesPermissionsPreference.setPhotoPermissionDeniedOnce(
                                            mContext);
                                    if (mA9VSAndroidFragment != null && (mA9VSAndroidFragment instanceof StyleFragmentPermissionInterface)) {
                                        ModesPermissionsPreference.setPhotoPermissionDeniedOnce(
                                                mContext);
                                        ((StyleFragmentPermissionInterface) mA9VSAndroidFragment).onStyleFragmentPermissionResult(
                                                false,
                                                ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                                        mContext));
                                    }
                                    mModesPermissionsStatus = ModesPermissionsStatus.NOTSHOWING;
                                });
                    }
                }
            } else {
                // Plain runtime request for storage with request code 2.
                ModesPermissionsUtil.requestStoragePermissions(mA9VSAndroidFragment, 2);
            }
        }
    }


    /**
     * Shows the route to app settings. For the camera case it returns early if access is already
     * granted; the storage case has no such check. A BadTokenException, thrown when the window can
     * no longer show dialogs, is caught and only logged.
     */
    public void showAppSettingsRequestDialog(boolean isStyleSnap, boolean isDeeplink) {
        try{
            if (mContext == null) {
                return;
            }

            if (!isStyleSnap) {
                if (ModesPermissionsUtil.hasCameraPermissions(mContext)) {
                    return;
                }
            }

            // With the flag on, no local sheet is built: any open settings sheet is dismissed, and
            // the PermissionService request is made again for photo or camera.
            if (mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled()) {
                if (mAppSettingsRequestDialog != null && mAppSettingsRequestDialog.isShowing()) {
                    mAppSettingsRequestDialog.dismiss();
                }

                String permissionName = isStyleSnap ? "photo_permission" : "camera_permission";
                    ShopKitProvider.getService(PermissionService.class).requireForFeature(
                            new PermissionRequest(mCurrentFeatureID,
                                    permissionName, mContext))
                            .onPermissionGranted(() -> {
                                // On grant, the style fragment is told the current photo status.
                                // In the camera case the camera resumes, and for a deeplink launch
                                // the feature deeplink is handled again.
                                if(isStyleSnap && mA9VSAndroidFragment instanceof StyleFragmentPermissionInterface) {
                                    ((StyleFragmentPermissionInterface) mA9VSAndroidFragment).onStyleFragmentPermissionResult(
                                            ModesPermissionsUtil.hasPhotoPermissions(
                                                    mContext),
                                            ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                                    mContext));
                                } else {
                                    mA9VSAndroidFragment.resumeCameraIfPermissionGranted(true);
                                    if (isDeeplink) {
                                        mA9VSAndroidFragment.handleFeatureDeeplink();
                                    }
                                }
                            }).onPermissionDenied(() -> {
                                // On denial in the style case, only the first denial is recorded
                                // and the fragment is not called. In the camera case a deeplink
                                // launch finishes the fragment; otherwise the camera is resumed
                                // with false.
                                if(isStyleSnap && mA9VSAndroidFragment instanceof StyleFragmentPermissionInterface) {
                                    if (!ModesPermissionsUtil.hasPhotoPermissions(mContext) &&
                                            !ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                                    mContext)) {
                                        ModesPermissionsPreference.setPhotoPermissionDeniedOnce(
                                                mContext);
                                    }
                                } else {
                                    if (isDeeplink) {
                                        mA9VSAndroidFragment.finish();
                                    } else {
                                        closeAllDialogs();
                                        mA9VSAndroidFragment.resumeCameraIfPermissionGranted(
                                                false);
                                    }
                                }
                            });

            } else {
                // Legacy path: one settings sheet at a time.
                if (mAppSettingsRequestDialog != null && mAppSettingsRequestDialog.isShowing()) {
                    return;
                }
                mAppSettingsRequestDialog = new BottomSheetDialog(mContext);
                View view = android.view.View.inflate(mContext, R.layout.request_permission_bottom_sheet, null);
                // For style snap, the layout's title and description are replaced with the
                // photo-upload strings.
                if(isStyleSnap) {
                    ((TextView)view.findViewById(R.id.request_permissions_title)).setText(R.string.a9vs_modes_upload_photo_mgm_permission_title);
                    ((TextView)view.findViewById(R.id.request_permissions_desc)).setText(R.string.a9vs_modes_upload_photo_mgm_permission_subtitle);
                }

                mAppSettingsRequestDialog.setContentView(view);

                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View)view.getParent());
                bottomSheetBehavior.setHideable(false);
            /*
             * Opens the app settings screen so the user can grant the permission there.
             */
                mAppSettingsRequestDialog.findViewById(R.id.tutorial_android_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings is opened with the same request codes used by the runtime
                        // requests in this class: 2 for storage, and 1100 or 1000 for camera.
                        if (isStyleSnap) {
                            startAppSettings(2);
                        } else {
                            startAppSettings(isDeeplink ? 1100 : 1000);
                        }
                        mAppSettingsRequestDialog.dismiss();
                    }
                });

                mAppSettingsRequestDialog.findViewById(R.id.tutorial_android_settings_not_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Not now" only closes the sheet for storage, but finishes the whole
                        // fragment for camera.
                        if (isStyleSnap) {
                            mAppSettingsRequestDialog.dismiss();
                        } else {
                            mA9VSAndroidFragment.finish();
                        }
                    }
                });

                mAppSettingsRequestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                      // Cancelling in the storage case closes the sheet and sends a back press to
                      // the activity. In the camera case the fragment finishes only if access is
                      // still missing; otherwise the cancel does nothing more.
                      if (isStyleSnap) {
                          mAppSettingsRequestDialog.dismiss();
                          ((Activity) mContext).onBackPressed();
                      } else if (!ModesPermissionsUtil.hasCameraPermissions(mContext)) {
                          mAppSettingsRequestDialog.dismiss();
                          mA9VSAndroidFragment.finish();
                      }

                    }
                });

                mAppSettingsRequestDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The sheet opens fully expanded rather than at its peek height.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

                mAppSettingsRequestDialog.show();
            }
            } catch(WindowManager.BadTokenException e) {
                Log.e(TAG, "Exception in showing settings dialog", e);
            }
    }

    public void startAppSettings(int requestCode) {
        if (mContext == null) {
            return;
        }

        // Only code 1000 logs the settings tap, so deeplink (1100) and storage (2) openings are
        // not logged here.
        if(requestCode == 1000) {
            ModesMetrics.getInstance().logModesMenuOnboardingSettingsTapped();
        }
        Intent currIntent = new Intent();
        currIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from this app's package name opens this app's details page in
        // system settings.
        currIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));

        ((Activity) mContext).startActivityForResult(currIntent, requestCode);
    }

    @Override
    public void closeAllDialogs() {
        if (mAppSettingsRequestDialog != null && mAppSettingsRequestDialog.isShowing()) {
            mAppSettingsRequestDialog.dismiss();
        }

        if (mLegalPermissionRequestDialog != null && mLegalPermissionRequestDialog.isShowing()) {
            mLegalPermissionRequestDialog.dismiss();
        }
    }

    private boolean isStyleSnapEnabled() {
        return mModesCommonListeners.getFeaturesProvider().isStyleSnapEnabled();
    }
}
