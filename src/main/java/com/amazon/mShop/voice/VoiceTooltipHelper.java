package com.amazon.mShop.voice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;

/**
 * Used to Encapsulate the handling of Voice ToolTip.
 * AmazonActivity can delegate all of the Voice showing/hiding
 */
public class VoiceTooltipHelper {

    private static final String TAG = VoiceTooltipHelper.class.getSimpleName();

    public static final String VOICE_TOOLTIP = "VoiceTooltip";
    public static final String VOICE_ACTION = "VoiceAction";
    public static final String HIDE_KEYBOARD = "VoiceHideKeyboard";
    public static final String OPEN_VOICE_TOOLTIP = "OpenVoiceTooltip";
    public static final int SHOW_TOOLTIP_DELAY_MILLIS = 400;
    public static final int HIDE_KEYBOARD_NUM_OF_RETRIES = 2;
    public static final int HIDE_KEYBOARD_RETRY_PERIOD_IN_MILLS = 40;

    /**
     * -1 keeps the tooltip up until dismissed. 0 as a tooltip duration means it is never shown. 0
     * as a hide delay means hide at once.
     */
    public static final int SHOW_TOOLTIP_INDEFINITELY = -1;
    public static final int DO_NOT_SHOW_TOOLTIP = 0;

    /**
     * used when determining if the tooltip dismiss's shall be enabled/disabled
     * So we'll have to determine how much above the tooltip a user click needs to be
     * for it to be a click outside the view.
     */
    public static final float KEEP_TOOLTIP_COEFFICIENT = 1.1f;

    /**
     * Set to null whenever the tooltip is hidden or removed, so later touch and webview checks
     * ignore it.
     */
    private VoiceTooltip mVoiceTooltip = null;
    private OpenToolTip mOpenToolTip = null;

    /**
     * Returns true if the Search Tooltips in the Amazon Search Bar are eligible to be shown based on the Locale
     */
    public static boolean isSearchTooltipTreatmentEnabled() {
        // Only the en_US locale qualifies.
        return LocaleUtils.isCurrentLocale("en_US");
    }

    /**
     * To be triggered by Amazon Base Activity onResume
     */
    public void onResume(final AmazonActivity activity) {
        // Buttons are raised first, then the keyboard is closed, then the tooltip may be added on
        // top.
        bringIngressButtonsToFront(activity);

        // Close keyboard if necessary
        if (activity.getIntent().getBooleanExtra(HIDE_KEYBOARD, false)) {
            hideKeyboard(activity, HIDE_KEYBOARD_NUM_OF_RETRIES);
        }

        checkAndDisplayVoiceTooltip(activity);
    }


    public void checkAndDisplayVoiceTooltip(AmazonActivity activity) {
        // Open the voice tooltip if necessary
        if(activity.getIntent().getBooleanExtra(OPEN_VOICE_TOOLTIP, false)) {
            // The flag is cleared so one intent opens the tooltip once, not on every resume.
            activity.getIntent().putExtra(OPEN_VOICE_TOOLTIP, false);
            // Null when the extra is missing, cannot be deserialized or is not an OpenToolTip. The
            // error is logged and nothing is shown.
            mOpenToolTip = getOpenTooltipContent(activity);

            if(mOpenToolTip != null) {
                showVoiceTooltip(activity);
            }
        }
    }

    /**
     *
     * @param activity to be tied to the onPause of the activity
     */
    public void onPause(final Activity activity) {
        // Removes the tooltip at once, without animation, and drops the reference.
        removeToolTipFromView();
    }

    /**
     * To be linked to dispatchTouchEvent of the Activity Base dispatchTouchEvent(MotionEvent ev)
     * will dismiss the tooltip if it is clicked outside the tooltip view
     * @param activity
     * @param ev
     */
    public void onActionDownTouchEvent(final Activity activity, final MotionEvent ev) {
        // If the tooltip value "dismissOnTouch" is true and the user clicked
        // outside the view, then dismiss the tooltop
        if(mVoiceTooltip != null && mVoiceTooltip.isFullyVisible() && mOpenToolTip != null) {
            // advanced educational tooltips are not dismissed by touch
            if(mOpenToolTip.getType() != OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL) {
                // Never for ADVANCED_EDUCATIONAL, only when dismissOnTouch is set, and not while
                // animating.
                if(mOpenToolTip.isShouldDismissOnTouch()) {
                    float clickY = ev.getY();
                    // Example: parent 1000, tooltip 200. Taps with y < 1000 - 1.1*200 = 780
                    // dismiss it. Taps on the tooltip or within 20px above it keep it.
                    View parentView = (View) mVoiceTooltip.getParent();
                    // Hide the tooltip if the user clicked anywhere above the tooltip + some alpha
                    if(parentView != null && parentView.getHeight() != 0
                            && clickY < parentView.getHeight() - (KEEP_TOOLTIP_COEFFICIENT * mVoiceTooltip.getHeight())) {
                        // Hide with no delay and drop the reference so further taps are ignored.
                        mVoiceTooltip.hideWithAnimation(DO_NOT_SHOW_TOOLTIP);
                        mVoiceTooltip = null;
                    }
                }
            }
        }
    }

    private void removeToolTipFromView() {
        // Remove the tooltip when pausing
        if(mVoiceTooltip != null) {
            ViewParent parent = mVoiceTooltip.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mVoiceTooltip);
            }

            // Also hidden in case the parent was not a ViewGroup and the view is still attached.
            mVoiceTooltip.setVisibility(View.GONE);
            mVoiceTooltip = null;
        }
    }

    /**
     * Hides the tooltip when the webview has changed:
     * 1. If the tooltip is present on the activity and has a tag set
     * 2. Check if the current webview is != tagged webview and destroy the tooltip
     * @param activity
     */
    public void dismissTooltipOnWebViewChange(AmazonActivity activity) {
        if(activity instanceof MShopWebActivity) {
            MShopWebView currentWebView = ((MShopWebActivity) activity).getWebView();

            // If the voice tooltip has a tag associated w/ a webview, and the current webview is
            // not the same one, then hide the tooltip.
            if(currentWebView != null && mVoiceTooltip != null && mVoiceTooltip.getTag() != null) {
                // The tag is set only in showVoiceTooltip for MShopWebActivity. Webviews are
                // compared by identity.
                MShopWebView webViewWithTooltip = (MShopWebView) mVoiceTooltip.getTag();
                if(currentWebView != webViewWithTooltip) {
                    mVoiceTooltip.hideWithAnimation(DO_NOT_SHOW_TOOLTIP);
                    mVoiceTooltip = null;
                }
            }
        }
    }

    private OpenToolTip getOpenTooltipContent(AmazonActivity activity) {
        OpenToolTip tip = null;

        try {
            String toolTipJson = activity.getIntent().getStringExtra(VoiceTooltipHelper.VOICE_TOOLTIP);
            tip = (OpenToolTip) Action.deserialize(toolTipJson);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "ERROR", e);
        }

        return tip;
    }

    /**
     * Displays the Voice Tool tip inside the current activity
     */
    private void showVoiceTooltip(final AmazonActivity activity) {
        // Find the RootView
        ViewGroup rootView = null;
        View temp = activity.findViewById(android.R.id.content);

        // Check if it is safe to retrieve the root view;
        if(temp instanceof ViewGroup) {
            rootView = (ViewGroup) temp;
        }

        if(rootView == null) {
            DebugUtil.Log.e(TAG, "Could not find the rootView of the activity to show voice tooltip");
            return;
        }

        // A duration of 0 means the tooltip is never shown.
        if(mOpenToolTip.getDuration() == 0) {
            DebugUtil.Log.i(TAG, "Tooltip dismissal duration is 0ms so it will not be shown.");
            return;
        }

        final int tooltipLayoutResourceId;
        final int tooltipId;
        // Make this a variable because we have to use this value in an inner class (the anonymous one in the following code).
        final String refMarker;
        // The layout, view id and ref marker are all chosen by the tooltip type.
        if(mOpenToolTip != null && mOpenToolTip.getType().equals(OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL)) {
            tooltipLayoutResourceId = R.layout.va_advanced_edu_tooltip;
            tooltipId = R.id.va_advanced_edu_tooltip;
            refMarker = "yo_tt_mic";
        } else {
            tooltipLayoutResourceId = R.layout.va_tooltip;
            tooltipId = R.id.va_tooltip;
            refMarker = "vos_from_tooltip";
        }

        // if the tool tip does not already exist as a view
        // in the view hierarchy, then inflate it
        if(rootView.findViewById(tooltipId) == null) {
            // Inflate the voice tool tip and attach it to the view hierarchy
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no view with this id exists, so repeat resumes reuse it instead
            // of stacking copies. With a null parent, the layout params are supplied here: full
            // width, wrap height, pinned to the bottom.
            View voiceTooltip = inflater.inflate(tooltipLayoutResourceId, null);

            FrameLayout.LayoutParams tooltipLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tooltipLayoutParam.gravity = Gravity.CENTER | Gravity.BOTTOM;

            rootView.addView(voiceTooltip, tooltipLayoutParam);
        }

        // Looked up by id in both paths. The cast needs the layout root to be a VoiceTooltip.
        mVoiceTooltip = (VoiceTooltip) rootView.findViewById(tooltipId);
        mVoiceTooltip.setToolTip(mOpenToolTip);

        if(activity instanceof MShopWebActivity) {
            // Records the current webview for dismissTooltipOnWebViewChange.
            mVoiceTooltip.setTag(((MShopWebActivity) activity).getWebView());
        }

        // Microphone button listener
        mVoiceTooltip.setMicrophoneOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoiceIngressHelper.startVoice(activity,
                                              false,
                                              "VoiceAssistant",
                                              "Tooltip",
                                              refMarker);

                if(refMarker == "yo_tt_mic") {
                    VoiceIngressHelper.logMetric("StartMicYourOrdersTooltip");
                }
            }
        });

        // Close button listener
        mVoiceTooltip.setCloseOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close hides at once and saves the count as the maximum, so an educational
                // tooltip is not counted up further.
                mVoiceTooltip.hideWithAnimation(DO_NOT_SHOW_TOOLTIP);
                mVoiceTooltip = null;
                saveTheDisplayCountForTooltip(activity, true);

                if(refMarker == "yo_tt_mic") {
                    VoiceIngressHelper.logMetric("CloseYourOrdersAdvancedTooltip");
                    RefMarkerMetricsRecorder.getInstance().logRefMarker("yo_tt_x", null);
                }

            }
        });

        // Set the visibility of the tooltip
        mVoiceTooltip.setVisibility(View.VISIBLE);
        // Made visible at alpha 0 so showWithAnimation can fade it in after
        // SHOW_TOOLTIP_DELAY_MILLIS.
        mVoiceTooltip.setAlpha(0);

        // Animate the tooltip after a short delay to make it
        // look less abrupt
        mVoiceTooltip.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the tooltip may already be gone if the user has navigated from the page
                if(mVoiceTooltip == null) {
                    DebugUtil.Log.w(TAG, "Voice Tooltip is null, (probably becuase user has navigated from the page)");
                    return;
                }

                try {
                    mVoiceTooltip.showWithAnimation(mOpenToolTip.getType(), mOpenToolTip.getDuration());
                    // A show is counted only after showWithAnimation returns without throwing.
                    saveTheDisplayCountForTooltip(activity, false);

                    if(refMarker == "yo_tt_mic") {
                        RefMarkerMetricsRecorder.getInstance().logRefMarker("yo_tt_shown", null);
                    }
                } catch(Exception e) {
                    DebugUtil.Log.e(TAG, "Error occurred while trying to show voice toolTip", e);
                }
            }
        }, SHOW_TOOLTIP_DELAY_MILLIS);

        VoiceIngressHelper.logMetric("ShowVoiceTooltip");
    }

    /**
     * Only EDUCATIONAL tooltips with a non-empty id are counted, keyed by that id in
     * "VoiceAssistantSharedPrefs". Each show adds one, with a missing key read as 0, so the first
     * show stores 1. Close stores getMaxDisplayCount(), e.g. 3 after a single show if the max is
     * 3. commit() writes synchronously.
     */
    public void saveTheDisplayCountForTooltip(AmazonActivity activity, boolean closeButtonClicked) {
        // Only educational tooltips keep a display count
        if(mOpenToolTip.getType() != OpenToolTip.ToolTipType.EDUCATIONAL)
            return;

        if(TextUtils.isEmpty(mOpenToolTip.getId())) {
            DebugUtil.Log.e(TAG, "saveTheDisplayCountForTooltip() : Educational tooltip does not have its ID set");
        } else {
            SharedPreferences sharedPref = activity.getApplicationContext().getSharedPreferences("VoiceAssistantSharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            int currentCount = sharedPref.getInt(mOpenToolTip.getId(), 0);

            if(closeButtonClicked) {
                editor.putInt(mOpenToolTip.getId(), mOpenToolTip.getMaxDisplayCount());
                // log how many times the tooltip had been shown when the user closed it
                VoiceIngressHelper.logMetric("CloseEducationTooltip", String.valueOf(currentCount));
            } else {
                editor.putInt(mOpenToolTip.getId(), currentCount+1);
            }

            editor.commit();
        }
    }

    /**
     * Closes the keyboard now, then again every 40 ms for numOfRetries rounds. With 2 that is
     * about 0, 40 and 80 ms.
     */
    private void hideKeyboard(final AmazonActivity activity, final int numOfRetries) {
        activity.closeSoftKeyboard();

        // Keep the ingress buttons in front while the soft keyboard is being hidden.
        bringIngressButtonsToFront(activity);

        if (numOfRetries > 0) {
            // Retry after a short delay, since the soft keyboard is hidden asynchronously.
            AndroidPlatform.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    activity.closeSoftKeyboard();
                    hideKeyboard(activity, numOfRetries - 1);
                }
            }, HIDE_KEYBOARD_RETRY_PERIOD_IN_MILLS);
        }
    }

    /**
     * Exceptions are logged and swallowed so onResume and the keyboard retries carry on.
     */
    private void bringIngressButtonsToFront(final AmazonActivity activity) {
        // keep the ingress buttons in front of the other views
        try {
            View voiceButtons = activity.findViewById(R.id.ingress_buttons);
            if(voiceButtons != null) {
                voiceButtons.bringToFront();
            }
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Error", e);
        }
    }
}
