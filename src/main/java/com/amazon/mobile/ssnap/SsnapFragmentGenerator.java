/*
 * Builds the arguments Bundle for an Ssnap fragment and the UI parameters that go with it. One
 * constructor takes a ready Bundle, for example intent extras from SsnapActivity. The other writes
 * the launch fields under the keys SsnapActivity.createIntent uses. Both constructors then derive
 * the UI parameters from the launch view. newInstance hands the arguments to SsnapFragmentImpl,
 * and getParameters exposes the UI parameters.
 */
package com.amazon.mobile.ssnap;

import android.os.Bundle;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiTransition;
import com.amazon.mobile.ssnap.api.SsnapConstants;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

public class SsnapFragmentGenerator extends FragmentGenerator implements ContentTypeProvider {
    private final Bundle mArguments;
    private final Bundle mUiParams;

    public SsnapFragmentGenerator(Bundle bundle) {
        // The Bundle is kept as given, so the caller must put every entry, such as
        // recordLaunchMetric, before calling this constructor.
        mArguments = bundle;
        mUiParams = new Bundle();
        setUiParams();
    }

    public SsnapFragmentGenerator(String launchFeature, String launchPoint, @Nullable Bundle launchOptions, boolean shouldRecordLaunchMetric, @Nullable Bundle launchAttributes, @Nullable UUID coreUuid) {
        mArguments = new Bundle();
        mArguments.putString("launchFeature", launchFeature);
        mArguments.putString("launchPoint", launchPoint);
        if (launchOptions != null)
            mArguments.putBundle("launchOptions", launchOptions);
        // Written even when false, so the fragment always finds an explicit value.
        mArguments.putBoolean("recordLaunchMetric", shouldRecordLaunchMetric);
        if (launchAttributes != null)
            mArguments.putBundle("launchAttributes", launchAttributes);
        if (coreUuid != null)
            mArguments.putSerializable("coreUuid", coreUuid);

        mUiParams = new Bundle();
        // Must follow the argument writes, because getLaunchViewType reads launchAttributes from
        // mArguments.
        setUiParams();
    }

    /**
     * Maps each launch view to UI entries. For example, MODAL gives the MODAL style with both top
     * and bottom navigation hidden, MODAL_WITH_CHROME hides only the bottom navigation, and
     * anything else gets the PAGE style.
     */
    private void setUiParams() {
        SsnapConstants.LaunchView launchViewType = getLaunchViewType();
        switch (launchViewType) {
            case TRANSPARENT_MODAL:
                mUiParams.putSerializable("ui.content.style", UiContentStyle.TRANSPARENT_FULLSCREEN);
                mUiParams.putSerializable("ui.transition", UiTransition.NONE);
                break;
            case MODAL_WITH_CHROME:
                mUiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
                mUiParams.putSerializable("ui.bottomnav.hidden", true);
                break;
            case MODAL:
                mUiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
                mUiParams.putSerializable("ui.topnav.hidden", true);
                mUiParams.putSerializable("ui.bottomnav.hidden", true);
                break;
            case DEFAULT:
            default:
                mUiParams.putSerializable("ui.content.style", UiContentStyle.PAGE);
                break;

        }
    }

    /**
     * Never returns null, which keeps the switch in setUiParams from throwing. A missing bundle, a
     * missing key or a null value all give DEFAULT.
     */
    private SsnapConstants.LaunchView getLaunchViewType() {
        Bundle launchAttributes = mArguments.getBundle("launchAttributes");
        if (launchAttributes != null && launchAttributes.containsKey("launchView")) {
            SsnapConstants.LaunchView launchView = (SsnapConstants.LaunchView) launchAttributes.getSerializable("launchView");
            return launchView != null ? launchView : SsnapConstants.LaunchView.DEFAULT;
        }
        return SsnapConstants.LaunchView.DEFAULT;
    }

    @Override
    public SsnapFragmentImpl newInstance() {
        return SsnapFragmentImpl.newInstance(mArguments);
    }

    @Override
    public Bundle getParameters() {
        return mUiParams;
    }

    @Override
    public String getContentType() {
        return "ssnap" + "-" + getFeatureName() + "-" + getLaunchPoint();
    }

    @Override
    public String toString() {
        // Locale.US keeps the format independent of the device locale, for example
        // "SsnapFragmentGenerator(feature=deals, launchPoint=home)".
        return String.format(Locale.US, "%s(feature=%s, launchPoint=%s)", getClass().getSimpleName(), getFeatureName(), getLaunchPoint());
    }

    private String getFeatureName() {
        return mArguments.getString("launchFeature");
    }

    private String getLaunchPoint() {
        return mArguments.getString("launchPoint");
    }
}
