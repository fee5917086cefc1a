/*
 * Declares the roles that make up an SSNAP screen: presenter, router, interactor, events listener,
 * events dispatcher and metrics recorder. It also declares small capability interfaces for
 * release, dismissal and subscription. Each Buildable variant carries only setters, used to wire
 * the parts to one another, while the plain variants define the runtime calls. Generic bounds tie
 * the wiring together, so an interactor can only be given a presenter and router of the declared
 * types.
 */
package com.amazon.mShop.alexa.ui.ssnap;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.platform.navigation.api.state.NavigationLocation;

public interface SSNAPContract {
    /**
     * Setters a presenter needs before use: the interactor that receives lifecycle calls, the
     * launch parameters that name the feature, and the metrics recorder.
     */
    interface BuildablePresenter<I extends Interactor, M extends MetricsRecorder> {
        void setInteractor(I interactor);
        void setFeatureLaunchParameters(FeatureLaunchParameters featureLaunchParameters);
        void setMetricsRecorder(M metricsRecorder);
    }

    interface Presenter extends Releasable {
        void forceDismiss();
        NavigationLocation getNavigationLocation();
    }

    interface BuildableRouter<I extends Interactor, M extends MetricsRecorder> {
        void setInteractor(I interactor);
        void setMetricsRecorder(M metricsRecorder);
    }

    /**
     * A router is both Dismissible and Releasable, so SSNAPInteractor.dismiss and release reach it
     * through those methods.
     */
    interface Router extends Dismissible, Releasable {
        void present();
    }

    interface BuildableInteractor<P extends Presenter, R extends Router, E extends EventsListener, D extends EventsDispatcher, M extends MetricsRecorder> {
        void setPresenter(P presenter);
        void setRouter(R router);
        void setEventsListener(E eventsListener);
        void setEventsDispatcher(D eventsDispatcher);
        void setMetricsRecorder(M metricsRecorder);
    }

    interface Interactor extends Releasable, Dismissible {
        void onStart();
        void onRender();
        boolean onBackPressed();
        void onDestroy();
        void forceDismiss();
        void unsubscribe();
        NavigationLocation getNavigationLocation();
    }

    /**
     * Combines subscription control with SSNAP dispatcher and feature lifecycle callbacks, so one
     * object receives SSNAP events and can also be attached or detached by the interactor.
     */
    interface EventsListener extends Subscribable, Dispatcher.Listener, SsnapFeatureLifecycleListener, Releasable {
    }

    interface EventsDispatcher {}

    interface Dismissible {
        void dismiss();
    }

    interface Releasable {
        void release();
    }

    interface Subscribable {
        void subscribe();

        void unsubscribe();
    }

    interface BuildableEventsListener<I extends Interactor, D extends EventsDispatcher, M extends MetricsRecorder> {
        void setInteractor(I interactor);
        void setEventsDispatcher(D eventsDispatcher);
        void setMetricsRecorder(M metricsRecorder);
    }

    interface Builder {
        Router build();
    }

    interface BuildableMetricsRecorder {}

    interface MetricsRecorder extends Releasable {
        void recordAppContextUnavailable();
        void recordFailedToLaunch();
        void recordLoad();
        void recordModalServiceUnavailable();
        void recordNavigationServiceUnavailable();
        void recordFeatureFragmentUnavailable();
        void recordRender();
        void recordReady();
        void recordSorryScreen();
        void recordDismiss();
        void recordForceDismiss();
        void recordNavigationLocationUnavailable();
        void recordContextServiceUnavailable();
        void recordNavigationFailedToPush();
        void recordNavigationFailedToRemoveLocation();
        void recordFailedToParseEvent();
    }
}
