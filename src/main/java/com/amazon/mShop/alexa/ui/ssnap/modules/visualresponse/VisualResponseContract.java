package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;

public interface VisualResponseContract extends SSNAPContract {

    /**
     * Visual response flow possible dismissal reasons.
     * It is used in the payload of the dismiss event
     */
    enum DismissalReason {
        /**
         * The string names, not the constant names, are sent as the reason in the on_dismiss
         * payload.
         */
        UNKNOWN("unknown"),
        NAVIGATION("navigation"),
        ALEXA_INGRESS("alexa-ingress"),
        SWIPE("swipe"),
        BUTTON("button"),
        SCROLL("scroll"),
        BACK_OFF("back-off");
        private String name;
        DismissalReason(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }

    /**
     * The State enumeration
     */
    enum State {
        /**
         * Only INITIAL and LOADING count as not yet rendered when a sorry screen is shown. The
         * events listener sets RENDERED.
         */
        INITIAL, LOADING, RENDERED, DISMISSING, DISMISSED
    }

    /**
     * The Context interface which accumulates information during the VisualResponse Flow
     */
    interface Context {
        DismissalReason getDismissalReason();
        void setDismissalReason(DismissalReason reason);
        State getState();
        void setState(State state);
    }

    /**
     * The VisualResponse flow's Interactor interface (it extends the
     * generic Interactor interface). Lists and describes all the methods
     * that are needed for the Interactor
     */
    interface Interactor extends SSNAPContract.Interactor {
        void launchAlexa();
        /**
         * Takes a reason, unlike the no-argument dismiss inherited through the generic Interactor.
         */
        void dismiss(DismissalReason reason);
        void dismissSheet();
        /**
         * elemID is the "id" value from the on_click_element event payload.
         */
        void clickElement(String elemID);
    }

    /**
     * Every component that wants to inject the Interactor
     * at the VisualResponse Flow needs to implement the following methods.
     * It extends the generic BuildableInteractor
     */
    interface BuildableInteractor extends SSNAPContract.BuildableInteractor<
            SSNAPContract.Presenter,
            SSNAPContract.Router,
            SSNAPContract.EventsListener,
            VisualResponseContract.EventsDispatcher,
            VisualResponseContract.MetricsRecorder> {
        /**
         * The same context instance is meant to be given to every component of one flow.
         */
        void setContext(Context context);
        void setNavigationListener(NavigationListener listener);
        void setUIProvider(UIProvider listener);
        void setWebViewScrollListener(WebViewScrollListener listener);
    }

    /**
     * The VisualResponse flow's MetricsRecorder interface (it extends the
     * generic MetricsRecorder interface). Lists and describes all the methods
     * that are needed for the MetricsRecorder
     */
    interface MetricsRecorder extends SSNAPContract.MetricsRecorder {
        void recordFeatureLaunchAlexa();
        void recordFeatureDismiss();
        void recordFeatureExpand();
        void recordFeatureMinimize();
        void recordFeatureBackOff();
        void recordFeatureLoad();
        void recordFeatureRender();
        void recordFeatureFailedToLoad();
        void recordAlexaServiceUnavailable();
        void recordCurrentActivityUnavailable();
        void recordFeatureNotRegistered();
        void recordSharedFailedToLoad();
        void recordFeatureClickElement();
        void recordFeatureFailedToClickElement();
        void recordFeatureFailedToLaunch();
    }

    /**
     * Every component that wants to inject the MetricsRecorder
     * at the VisualResponse Flow needs to implement the following methods.
     * It extends the generic BuildableMetricsRecorder
     */
    interface BuildableMetricsRecorder extends SSNAPContract.BuildableMetricsRecorder {
        void setContext(Context context);
    }

    /**
     * The VisualResponse flow's EventsDispatcher interface (it extends the
     * generic EventsDispatcher interface). Lists and describes
     * all the needed methods for the EventsDispatcher
     */
    interface EventsDispatcher extends SSNAPContract.EventsDispatcher {
        /**
         * Sends on_dismiss with the context's reason. dismissSheet sends the separate "dismiss"
         * event.
         */
        void dismissEvent();
        void dismissSheet();
        void dispatchTimestamps(long readyTimestamp);
    }

    /**
     * Every component that communicates with the EventsDispatcher for the
     * VisualResponse Flow needs to implement the following methods.
     */
    interface BuildableEventsDispatcher {
        void setContext(Context context);
    }

    /**
     * The VisualResponse flow's BuildableEventsListener interface (it extends the
     * generic BuildableEventsListener interface). Lists and describes
     * all the needed methods for the EventsListener
     */
    interface BuildableEventsListener<
            I extends VisualResponseContract.Interactor,
            D extends VisualResponseContract.EventsDispatcher,
            M extends VisualResponseContract.MetricsRecorder> extends SSNAPContract.BuildableEventsListener<I, D, M> {
        void setContext(Context context);
    }

    /**
     * The object that manages the UI for the VisualResponse Flow
     */
    interface UIProvider extends SSNAPContract.Subscribable {

    }

    /**
     * Components that need to communicate with the UIProvider need to extend the
     * following interface/methods
     */
    interface BuildableUIProvider {
        void setInteractor(Interactor interactor);
    }

    /**
     * The object that listens to navigation for the VisualResponse Flow
     */
    interface NavigationListener extends SSNAPContract.Subscribable {

    }

    /**
     * Components that need to communicate with the NavigationListener need to extend the
     * following interface/methods
     */
    interface BuildableNavigationListener {
        void setInteractor(Interactor interactor);
    }

    /**
     * The object that listens to the web view scroll for the VisualResponse Flow
     */
    interface WebViewScrollListener extends SSNAPContract.Subscribable {

    }

    /**
     * Components that need to communicate with the WebViewScrollListener need to extend the
     * following interface/methods
     */
    interface BuildableWebViewScrollListener {
        void setInteractor(Interactor interactor);
        void setContext(Context context);
    }
}
