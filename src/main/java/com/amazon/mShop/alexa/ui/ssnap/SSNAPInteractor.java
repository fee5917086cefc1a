/*
 * Base interactor that coordinates an SSNAP screen's presenter, router, events listener,
 * dispatcher and metrics recorder once they are set through the BuildableInteractor setters.
 * onStart subscribes the events listener and onDestroy unsubscribes it. dismiss goes through the
 * router and is guarded so it runs at most once, while forceDismiss goes through the presenter.
 * release tears each part down and drops the references.
 */
package com.amazon.mShop.alexa.ui.ssnap;

import androidx.annotation.Nullable;

import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class SSNAPInteractor<P extends SSNAPContract.Presenter, R extends SSNAPContract.Router, E extends SSNAPContract.EventsListener, D extends SSNAPContract.EventsDispatcher, M extends SSNAPContract.MetricsRecorder> implements SSNAPContract.Interactor, SSNAPContract.BuildableInteractor<P, R, E, D, M> {
    /**
     * Logs use the Interactor interface's simple name, so every subclass shares the tag
     * "Interactor".
     */
    protected static final String TAG = SSNAPContract.Interactor.class.getSimpleName();
    /**
     * Set only after the first dismiss has made its router call, so later dismiss calls return
     * early; forceDismiss neither reads nor sets it.
     */
    protected boolean mIsDismissing = false;
    protected final AlexaView mViewType;

    /**
     * The presenter is held weakly, while the router, listener, dispatcher and recorder are held
     * strongly.
     */
    private WeakReference<P> mPresenter;
    private R mRouter;
    private E mEventListener;
    private D mEventsDispatcher;
    private M mMetricsRecorder;

    public SSNAPInteractor(final AlexaView viewType) {
        Preconditions.checkNotNull(viewType);

        mViewType = viewType;
    }

    @Override
    public void setPresenter(final P presenter) {
        Preconditions.checkNotNull(presenter);

        mPresenter = new WeakReference<>(presenter);
    }

    @Override
    public void setRouter(final R router) {
        Preconditions.checkNotNull(router);

        mRouter = router;
    }

    @Override
    public void setEventsListener(final E eventsListener) {
        Preconditions.checkNotNull(eventsListener);

        mEventListener = eventsListener;
    }

    @Override
    public void setEventsDispatcher(final D eventsDispatcher) {
        Preconditions.checkNotNull(eventsDispatcher);

        mEventsDispatcher = eventsDispatcher;
    }

    @Override
    public void setMetricsRecorder(final M metricsRecorder) {
        Preconditions.checkNotNull(metricsRecorder);

        mMetricsRecorder = metricsRecorder;
    }

    @Override
    public void onStart() {
        getEventListener().ifPresent(SSNAPContract.EventsListener::subscribe);
    }

    @Override
    public void onRender() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        getEventListener().ifPresent(SSNAPContract.EventsListener::unsubscribe);
    }

    @Nullable
    @Override
    public NavigationLocation getNavigationLocation() {
        // Returns null when the presenter reference has been cleared, for example after release.
        return getPresenter().isPresent() ? getPresenter().get().getNavigationLocation() : null;
    }

    /**
     * Each part is released before its reference is dropped, so a presenter such as SSNAPFragment
     * clears its own links while this object still points to it.
     */
    @Override
    public void release() {
        Logger.v(TAG, "release");

        getPresenter().ifPresent(SSNAPContract.Presenter::release);
        mPresenter.clear();

        getRouter().ifPresent(SSNAPContract.Router::release);
        mRouter = null;

        getEventListener().ifPresent(SSNAPContract.EventsListener::release);
        mEventListener = null;

        getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::release);
        mMetricsRecorder = null;
    }

    @Override
    public void dismiss() {
        Logger.v(TAG, "dismiss");

        if (mIsDismissing) {
            return;
        }

        // Unsubscribing first stops events from reaching a screen that is closing.
        unsubscribe();
        getRouter().ifPresent(SSNAPContract.Router::dismiss);
        mIsDismissing = true;
    }

    @Override
    public void forceDismiss() {
        Logger.v(TAG, "forceDismiss");

        // Also unsubscribes, but closes through the presenter, which in SSNAPFragment records a
        // force dismiss and finishes the fragment.
        unsubscribe();
        getPresenter().ifPresent(SSNAPContract.Presenter::forceDismiss);
    }

    @Override
    public void unsubscribe() {
        getEventListener().ifPresent(SSNAPContract.EventsListener::unsubscribe);
    }

    protected Optional<P> getPresenter() {
        return Optional.ofNullable(mPresenter.get());
    }

    protected Optional<R> getRouter() {
        return Optional.ofNullable(mRouter);
    }

    protected Optional<E> getEventListener() {
        return Optional.ofNullable(mEventListener);
    }

    protected Optional<D> getEventsDispatcher() {
        return Optional.ofNullable(mEventsDispatcher);
    }

    protected Optional<M> getMetricsRecorder() {
        return Optional.ofNullable(mMetricsRecorder);
    }
}
