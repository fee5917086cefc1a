/*
 * Hosts an SSNAP feature fragment inside an Alexa screen and acts as the presenter for its
 * interactor. Launch parameters, interactor and metrics recorder must be set through the
 * BuildablePresenter setters before the view is created. onViewCreated then runs setupView and
 * loadSSNAP, which asks the SSNAP launch manager for the feature fragment and swaps it into a
 * child container. Lifecycle and back-press events are forwarded to the interactor. release drops
 * the interactor, the launch parameters and the recorder, so later lifecycle callbacks do nothing.
 */
package com.amazon.mShop.alexa.ui.ssnap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class SSNAPFragment<I extends SSNAPContract.Interactor, M extends SSNAPContract.MetricsRecorder> extends MShopBaseFragment implements SSNAPContract.Presenter, SSNAPContract.BuildablePresenter<I, M>, ContentTypeProvider {
    protected static final String TAG = SSNAPFragment.class.getSimpleName();
    private static final String CONTEXT_TYPE = "ssnap-alexa";
    protected final String mMetricIdentifier;

    private FeatureLaunchParameters mFeatureLaunchParameters;
    /**
     * Held weakly, so this fragment does not keep the recorder alive. Every use goes through
     * getMetricsRecorder and is skipped once the referent is cleared or collected.
     */
    private WeakReference<M> mMetricsRecorder;
    private I mInteractor;
    protected final AlexaView mViewType;

    /**
     * metricIdentifier is not null-checked; it feeds getContentType and the static fallback in
     * forceDismiss.
     */
    public SSNAPFragment(final AlexaView viewType, final String metricIdentifier) {
        Preconditions.checkNotNull(viewType);

        mViewType = viewType;
        mMetricIdentifier = metricIdentifier;
    }

    @Override
    public void setInteractor(final I interactor) {
        Preconditions.checkNotNull(interactor);

        mInteractor = interactor;
    }

    @Override
    public void setFeatureLaunchParameters(final FeatureLaunchParameters featureLaunchParameters) {
        Preconditions.checkNotNull(featureLaunchParameters);

        mFeatureLaunchParameters = featureLaunchParameters;
    }

    @Override
    public void setMetricsRecorder(final M metricsRecorder) {
        Preconditions.checkNotNull(metricsRecorder);

        mMetricsRecorder = new WeakReference<>(metricsRecorder);
    }

    @Nullable
    @Override
    public NavigationLocation getNavigationLocation() {
        return super.getNavigationLocation();
    }

    @Override
    public void release() {
        mInteractor = null;
        mFeatureLaunchParameters = null;

        if (mMetricsRecorder != null) {
            mMetricsRecorder.clear();
        }
    }

    @Override
    public void forceDismiss() {
        Logger.v(TAG, "forceDismiss");

        // When the instance recorder is gone, for example after release, the force dismiss is
        // still counted through the static recorder keyed by mMetricIdentifier.
        if (getMetricsRecorder().isPresent()) {
            getMetricsRecorder().get().recordForceDismiss();
        } else {
            SSNAPMetricsRecorder.recordForceDismiss(mMetricIdentifier);
        }

        finish();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alexa_ssnap_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Launch parameters are required to pick the feature; without them the screen closes
        // itself instead of showing an empty container.
        if (mFeatureLaunchParameters == null) {
            forceDismiss();
            return;
        }

        setupView();
        loadSSNAP();
    }

    protected void setupView() {

    }

    @Override
    public void onStart() {
        super.onStart();

        getInteractor().ifPresent(SSNAPContract.Interactor::onStart);
    }

    @Override
    public void onDestroy() {
        // Dismiss is recorded before the interactor's onDestroy, which in SSNAPInteractor
        // unsubscribes the events listener.
        getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordDismiss);
        getInteractor().ifPresent(SSNAPContract.Interactor::onDestroy);

        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // The interactor gets the first chance to handle back. SSNAPInteractor returns false by
        // default, so the base fragment handles back unless a subclass overrides it.
        if (getInteractor().isPresent() && getInteractor().get().onBackPressed()) {
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public String getContentType() {
        // For a metric identifier of "search" this returns "ssnap-alexa-search"; a null identifier
        // yields "ssnap-alexa-null".
        return String.format("%s-%s", CONTEXT_TYPE, mMetricIdentifier);
    }

    protected void loadSSNAP() {
        // The check is repeated here because subclasses can call loadSSNAP directly or override
        // the onViewCreated flow.
        if (mFeatureLaunchParameters == null) {
            forceDismiss();
            return;
        }

        getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordLoad);

        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A null result from fragmentForFeature is routed to the failure branch below.
        final Optional<Fragment> featureFragment = Optional.ofNullable(obtainSSNAPHelper().getLaunchManager().fragmentForFeature(mFeatureLaunchParameters));

        if (featureFragment.isPresent()) {
            // Replacing rather than adding keeps at most one feature fragment in the container
            // across repeated loads.
            fragmentTransaction.replace(R.id.alexa_ssnap_container, featureFragment.get());
            fragmentTransaction.commit();
        } else {
            // When no fragment is available, records both the unavailable and the failed-launch
            // metrics, then dismisses through the interactor, which closes the screen via its
            // router.
            getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordFeatureFragmentUnavailable);
            getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordFailedToLaunch);
            getInteractor().ifPresent(SSNAPContract.Dismissible::dismiss);
        }
    }

    protected Optional<M> getMetricsRecorder() {
        final M metricsRecorder = mMetricsRecorder != null
                ? mMetricsRecorder.get()
                : null;

        return Optional.ofNullable(metricsRecorder);
    }

    protected Optional<I> getInteractor() {
        return Optional.ofNullable(mInteractor);
    }

    protected Optional<FeatureLaunchParameters> getFeatureLaunchParameters() {
        return Optional.ofNullable(mFeatureLaunchParameters);
    }

    protected SsnapHelper obtainSSNAPHelper() {
        return AlexaComponentProvider.getComponent().getSsnapHelper();
    }
}
