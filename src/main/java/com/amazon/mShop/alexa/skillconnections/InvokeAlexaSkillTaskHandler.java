/*
 * Turns a matched deep-link URI into one of several outcomes: a sign-in prompt, an Alexa skill
 * connection, an in-app web view, both of those at once, or the Alexa onboarding screen. match
 * only tests the URI, and handle does the work. handle first fills the service fields and a
 * two-thread pool through init, then reads the ref tag, token and optional navigation URL from the
 * URI and records start metrics. It then branches on the user's login state and on whether Alexa
 * is available and enabled. When Alexa is enabled and a navigation URL exists, navigation and the
 * skill launch run at the same time on the pool, each under its own static lock. The pool is shut
 * down before handle returns, so every handle call depends on init building a new one.
 */
package com.amazon.mShop.alexa.skillconnections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.mShop.a4a.A4AService;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ExtendedAlexaService;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.metrics.InvokeAlexaSkillTaskMetricNames;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.minerva.MetricValue;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.UnknownNavigationActionException;
import com.amazon.mShop.alexa.sdk.common.events.skillconnections.StartConnectionEvent;
import com.amazon.mShop.alexa.sdk.common.ui.provider.CancelOptions;
import com.amazon.mShop.alexa.skillconnections.utils.InvokeAlexaSkillTaskUriUtils;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopapp.voice.actions.v1.OpenWebView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * <p>Routing Rule which will handle the button click sent by the skill to the app as
 * a part of invoking a standalone skill.</p>
 */

@Keep
public class InvokeAlexaSkillTaskHandler implements RoutingRule {

    private static final String TAG = InvokeAlexaSkillTaskHandler.class.getSimpleName();

    /**
     * These locks are static, so they are shared by all instances. The navigation task and the
     * Alexa task each take a different lock, so the two can run in parallel, but two handle calls
     * can never navigate at once or launch Alexa at once.
     */
    private static final Object NAVIGATION_SYNC_LOCK = new Object();
    private static final Object INVOKE_ALEXA_SYNC_LOCK = new Object();

    /**
     * These fields are assigned by init at the start of each handle call, not in a constructor, so
     * any method that reads them before init has run sees null.
     */
    private AlexaService mAlexaService;
    private MShopMetricsRecorder mMetricsRecorder;
    private AlexaUserService mAlexaUserService;
    private A4AMigrationHandler mA4AMigrationHandler;
    private NavigationManager mNavigationManager;
    /**
     * A new pool with two threads is built on each handle call, one thread for the navigation task
     * and one for the Alexa task, and it is shut down in handle's finally block.
     */
    private ExecutorService mExecutorService;

    /**
     * @param uri Uri provided within the skill routing request
     * @return true if the {@link InvokeAlexaSkillTaskUriUtils#INVOKE_ALEXA_SKILL_TASK_URI_PREDICATE} test is true
     */
    @Override
    public boolean match(final RoutingRequest uri) {

        // A null URI throws IllegalArgumentException instead of returning false, so the caller
        // gets an exception rather than a non-match.
        if (uri.getUri() == null) {
            Log.e(TAG, "null uri value");
            throw new IllegalArgumentException("Routing request cannot have a null URI value.");
        }
        return (InvokeAlexaSkillTaskUriUtils.INVOKE_ALEXA_SKILL_TASK_URI_PREDICATE.test(uri.getUri()));
    }

    /**
     * Invoke the Alexa skill with a StartConnectionEvent and navigate the user to
     * the specified url, depending on the Alexa state of the user
     *
     * @param routingRequest RoutingRequest holding the uri and context
     * @return true if one of the task is successfully executed Or false if none of the tasks
     * executes successfully
     */
    @Override
    public boolean handle(final RoutingRequest routingRequest) {
        // This check comes before the try block, so the exception reaches the caller directly: no
        // metrics are recorded and the finally block is not entered.
        if (routingRequest.getUri() == null) {
            Log.e(TAG, "null uri value");
            throw new IllegalArgumentException("Routing request cannot have a null URI value.");
        }
        boolean returnHandle = false;
        // Empty defaults let the catch blocks record metrics even when parsing the URI throws
        // before these values are assigned; recordClickStreamMetric then leaves the token suffix
        // off.
        String refTag = "";
        String token = "";
        try {
            // init must run first, because every later step reads the fields it sets.
            init();
            // An IllegalArgumentException thrown by any of these URI helpers lands in the
            // invalid-URI catch below.
            refTag = InvokeAlexaSkillTaskUriUtils.getRefTagFromUri(routingRequest.getUri());
            token = InvokeAlexaSkillTaskUriUtils.getTokenFromUri(routingRequest.getUri());
            Optional<String> navigationUrl = InvokeAlexaSkillTaskUriUtils.getNavigationFromUri(routingRequest.getUri());
            mMetricsRecorder.record(
                    new EventMetric("InvokeAlexaSkillTask_Started")
                            .addMetric("refTag", new MetricValue.String(refTag))
                            .addMetric("token", new MetricValue.String(token)),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
            // Besides the schema metric, two events carry the ref tag and the token in the event
            // name itself; for ref tag abc the first is InvokeAlexaSkillTask_Started_abc.
            mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Started" + "_" + refTag));
            mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Started" + "_T_" + token));
            // With token 42 this records ttl_alx_all_42; with an empty token it records just
            // ttl_alx_all.
            recordClickStreamMetric("ttl_alx_all", token);
            // The sign-in, onboarding and Alexa paths all cast the context to Activity, so any
            // other context ends here with false, after only the start metrics have been recorded.
            if (!(routingRequest.getContext() instanceof Activity)) {
                return false;
            }
            // An unauthenticated user always gets the sign-in prompt and handle returns true. The
            // failure metrics are recorded only when the user is also not logged in.
            if (!mAlexaUserService.isAuthenticated()) {
                if (!mAlexaUserService.isLoggedIn()) {
                    mMetricsRecorder.record(
                            new EventMetric("InvokeAlexaSkillTask_Failed" + "_UnauthenticatedUser")
                                    .addMetric("refTag", new MetricValue.String(refTag))
                                    .addMetric("token", new MetricValue.String(token)),
                            InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
                    mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Failed" + "_UnauthenticatedUser" + "_" + refTag));
                    mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Failed" + "_UnauthenticatedUser" + "_T_" + token));
                    recordClickStreamMetric("ttl_alx_ath", token);
                }
                promptSignIn((Activity) routingRequest.getContext(), refTag);
                return true;
            }

            // Once the user is authenticated, unavailable Alexa is the only branch that returns
            // false without an exception.
            if (!mAlexaService.isAvailable()) {
                Log.w(TAG, "Alexa is Unavailable: " + refTag);
                mMetricsRecorder.record(
                        new EventMetric("InvokeAlexaSkillTask_Failed" + "_Alexa_Unavailable")
                                .addMetric("refTag", new MetricValue.String(refTag))
                                .addMetric("token", new MetricValue.String(token)),
                        InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
                mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Failed" + "_Alexa_Unavailable" + "_" + refTag));
                mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_Failed" + "_Alexa_Unavailable" + "_T_" + token));
                recordClickStreamMetric("ttl_alx_alx_unv", token);
                return false;
            }

            //alexa is available, check for A4A and launch Alexa and Navigate accordingly
            if (mAlexaService.isEnabled()) {
                // When isA4AMigrationWeblabEnabled is true, any registered A4AService is told to
                // cancel Alexa with earcons muted before the new launch. If no such service is
                // registered, the Optional skips the call.
                if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                    // cancel a4a
                    final CancelOptions cancelOptions = new CancelOptions.Builder().muteEarcons(true).build();
                    Optional.ofNullable(ShopKitProvider.getServiceOrNull(A4AService.class))
                            .ifPresent(a4aService -> a4aService.cancelAlexa(cancelOptions));
                }
                if (navigationUrl.isPresent()) {
                    final Callable<Boolean> invokeAlexaTask = getInvokeAlexaTask(routingRequest, refTag, token);
                    final Callable<Boolean> navigationTask = getNavigationTask(routingRequest, navigationUrl.get(), refTag, token);

                    // Navigation is added first, so its Future is at index 0 and the Alexa Future
                    // is at index 1. The reads below depend on this order.
                    ArrayList<Callable<Boolean>> tasksList = new ArrayList<>();
                    tasksList.add(navigationTask);
                    tasksList.add(invokeAlexaTask);

                    // invokeAll returns only after both callables have finished, so the gets below
                    // read results that are already complete.
                    final List<Future<Boolean>> tasks = mExecutorService.invokeAll(tasksList);
                    // If a task throws an exception that its handler does not catch, it shows up
                    // here as an ExecutionException and is handled in the thread-issues catch
                    // below.
                    final boolean isNavigated = tasks.get(0).get(10, TimeUnit.SECONDS);

                    // The Alexa result is only awaited when navigation did not succeed
                    returnHandle = isNavigated || tasks.get(1).get(10, TimeUnit.SECONDS);
                } else {
                    // Without a navigation URL only the Alexa task runs, and it runs on the
                    // calling thread rather than on the pool.
                    returnHandle = handleInvokeAlexaTask(routingRequest, refTag, token);
                }
            } else {
                // Alexa is not enabled
                if (navigationUrl.isPresent()) {
                    // When Alexa is not enabled, navigation runs alone on the calling thread and
                    // the skill is never invoked.
                    returnHandle = handleNavigationTask(routingRequest, navigationUrl.get(), refTag, token);
                } else {
                    // launch new user onboarding
                    launchOnboardingScreen((Activity) routingRequest.getContext(), refTag, token);
                    // Onboarding is posted to the UI thread, so true here means it was scheduled,
                    // not that it has already run.
                    returnHandle = true;
                }
            }
        } catch (final IllegalArgumentException iae) {
            handleCatchException("Invalid URI used to invoke alexa task", iae, "InvokeAlexaSkillTask_InvalidUri", "ttl_alx_inv_uri", refTag, token);
            returnHandle = false;
        } catch (final ExecutionException | InterruptedException | TimeoutException exception) {
            // Thread failures from invokeAll or the future reads are recorded only to the log
            // schema. Unlike the other catches, this one adds no name-only events and no
            // click-stream event.
            Log.e(TAG, "The Multi-Threaded Execution resulted into an error", exception);
            mMetricsRecorder.record(
                    new EventMetric("InvokeAlexaSkillTask_ThreadIssues")
                            .addMetric("refTag", new MetricValue.String(refTag))
                            .addMetric("token", new MetricValue.String(token))
                            .addMetric("exception", new MetricValue.Exception(exception))
                            .addMetric("stackTrace", new MetricValue.String(ExceptionUtils.getStackTrace(exception))),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA);
            returnHandle = false;
        } catch (final Exception exception) {
            // Any other failure, including an error thrown from init or from the metrics calls, is
            // recorded under the unknown-error names.
            handleCatchException("An Unknown Error Occurred", exception, "InvokeAlexaSkillTask_Failed" + "_UnknownError", "ttl_alx_unk_err", refTag, token);
            returnHandle = false;
        } finally {
            // This runs on every exit from the try, including the early returns. The pool accepts
            // no new tasks after shutdown, so the next handle call depends on init building a new
            // one.
            mExecutorService.shutdown();
        }
        return returnHandle;
    }

    /**
     * The collaborators are fetched again on every call, so the next handle call picks up whatever
     * the component and ShopKitProvider return at that moment.
     */
    private void init() {
        mMetricsRecorder = AlexaComponentProvider.getComponent().getMShopMetricsRecorder();
        mAlexaUserService = AlexaComponentProvider.getComponent().getAlexaUserService();
        mAlexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        mA4AMigrationHandler = AlexaComponentProvider.getComponent().getA4AMigrationHandler();
        mNavigationManager = AlexaComponentProvider.getComponent().getNavigationManager();
        mExecutorService = Executors.newFixedThreadPool(2);
    }

    /**
     * This method creates the invokeAlexaTask {@link Callable}.
     * This Callable for launching Alexa will be run in a separate thread and will hold a lock until Alexa Task is done processing.
     *
     * @param routingRequest Provided RoutingRequest has the uri and context information
     * @param refTag         Assigned refTag to a particular launch request
     * @param token          Token taken from the request uri
     * @return Callable running the invoke Alexa task
     */
    private Callable<Boolean> getInvokeAlexaTask(final RoutingRequest routingRequest, final String refTag, final String token) {
        // The lambda captures the request and the strings handle parsed, so the pooled task works
        // on exactly those values.
        return () -> handleInvokeAlexaTask(routingRequest, refTag, token);
    }

    /**
     * This is called both from the pool and directly by handle. The lock makes Alexa launches run
     * one at a time across threads and instances. Any exception is turned into metrics and a false
     * result.
     */
    private boolean handleInvokeAlexaTask(final RoutingRequest routingRequest, final String refTag, final String token) {
        try {
            synchronized (INVOKE_ALEXA_SYNC_LOCK) {
                // This cast relies on handle having already checked that the context is an
                // Activity.
                launchAlexaTask((Activity) routingRequest.getContext(), routingRequest.getUri(), refTag, token);
                // Return true after launchAlexaTask has executed.
                // Doesn't account for success or failure in the launch.
                return true;
            }
        } catch (final IllegalArgumentException iae) {
            handleCatchException("Invalid URI used to invoke alexa task", iae, "InvokeAlexaSkillTask_InvalidUri", "ttl_alx_inv_uri", refTag, token);
        } catch (final Exception exception) {
            handleCatchException("Error in invoking alexa experience", exception, "InvokeAlexaSkillTask_Failed" + "_UnknownError", "ttl_alx_unk_err", refTag, token);
        }
        return false;
    }

    /**
     * This method creates the navigationTask {@link Callable}.
     * This Callable for navigating a user within the application will be run in a separate thread and will hold a separate lock than that of invokeAlexaTask.
     *
     * @param routingRequest Provided RoutingRequest has the uri and context information
     * @param url            Navigation url for the WebView to open
     * @param refTag         Assigned refTag to a particular launch request
     * @param token          Token taken from the request uri
     * @return Callable running the navigation task
     */
    private Callable<Boolean> getNavigationTask(final RoutingRequest routingRequest, final String url, final String refTag, final String token) {
        return () -> handleNavigationTask(routingRequest, url, refTag, token);
    }

    /**
     * Only navigation and I/O exceptions are caught here. Any other exception propagates: it
     * reaches handle as an ExecutionException when run on the pool, or lands in the generic catch
     * when called directly.
     */
    private boolean handleNavigationTask(final RoutingRequest routingRequest, final String url, final String refTag, final String token) {
        try {
            synchronized (NAVIGATION_SYNC_LOCK) {
                navigateToURL(routingRequest.getContext(), url, refTag, token);
                // Return true after navigateToURL has executed.
                return true;
            }
        } catch (final UnknownNavigationActionException | IOException e) {
            Log.e(TAG, "Navigation Failed due to Exception: ", e);
            mMetricsRecorder.record(
                    new EventMetric("InvokeAlexaSkillTask_NavigationFailure")
                            .addMetric("refTag", new MetricValue.String(refTag))
                            .addMetric("token", new MetricValue.String(token))
                            .addMetric("exception", new MetricValue.Exception(e))
                            .addMetric("stackTrace", new MetricValue.String(ExceptionUtils.getStackTrace(e))),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA);
            // Unlike handleCatchException, this records no name-only events and writes only the
            // schema metric and the click-stream event.
            recordClickStreamMetric("ttl_alx_nav_fail", token);
        }
        return false;
    }

    /**
     * Routine to help catch exceptions and log the details onto S3 and also on to click stream metrics
     *
     * @param logMessage            Log message
     * @param throwable             Exception caught
     * @param metricName            Metric name for metrics to be recorded
     * @param clickStreamMetricName Click stream metric name
     * @param refTag                Assigned refTag to the launch request where the failure has occurred
     * @param token                 Token taken from the request uri
     */
    private void handleCatchException(final String logMessage, final Exception throwable, final String metricName, final String clickStreamMetricName, final String refTag, final String token) {
        // Records four things in this order: a log line, a schema metric with the exception and
        // stack trace, two name-only events, and a click-stream event. For metric name X, ref tag
        // r and token t, the name-only events are X_r and X_T_t.
        Log.e(TAG, logMessage, throwable);
        mMetricsRecorder.record(
                new EventMetric(metricName)
                        .addMetric("refTag", new MetricValue.String(refTag))
                        .addMetric("token", new MetricValue.String(token))
                        .addMetric("exception", new MetricValue.Exception(throwable))
                        .addMetric("stackTrace", new MetricValue.String(ExceptionUtils.getStackTrace(throwable))),
                InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA);
        mMetricsRecorder.recordDcmOnly(new EventMetric(metricName + "_" + refTag));
        mMetricsRecorder.recordDcmOnly(new EventMetric(metricName + "_" + "T" + "_" + token));
        recordClickStreamMetric(clickStreamMetricName, token);
    }

    /**
     * The click-stream suffix here is the ref tag, not the token; for ref tag r the event is
     * sig_shw_r. Login is started with null as the second argument and the new-task flag.
     */
    private void promptSignIn(final Activity activity, final String refTag) {
        Log.w(TAG, "User is Unauthenticated: " + refTag);
        recordClickStreamMetric("sig_shw", refTag);
        SSOUtil.getCurrentIdentityType().handleSSOLogin(activity, null, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void launchOnboardingScreen(final Activity activity, final String refTag, final String token) {
        // The metric and the launch both run on the UI thread. The ref marker is suffixed even
        // when the token is empty: token 42 gives ttl_alx_onb_42, and an empty token gives
        // ttl_alx_onb_.
        AndroidPlatform.getInstance().runOnUiThread(() -> {
            final Map<String, String> alexaUxExtras = new HashMap<>();
            alexaUxExtras.put(AlexaService.METRICS_EXTRA_PAGE_TYPE, "GatewayMShop");
            alexaUxExtras.put(AlexaService.METRICS_EXTRA_REFMARKER, "ttl_alx_onb_" + token);
            mMetricsRecorder.record(
                    new EventMetric("InvokeAlexaSkillTask_NewUser")
                            .addMetric("refTag", new MetricValue.String(refTag))
                            .addMetric("token", new MetricValue.String(token)),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
            mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_NewUser" + "_" + refTag));
            mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_NewUser" + "_" + "T" + "_" + token));
            // This uses the plain AlexaService launch rather than sending a connection event.
            mAlexaService.launchAlexa(activity, alexaUxExtras);
        });
    }

    /**
     * The event is built from the URI before any metric is recorded, so if building it throws, no
     * start-connection metrics are recorded.
     */
    private void launchAlexaTask(final Activity activity, final Uri uri, final String refTag, final String token) {
        final StartConnectionEvent connectionEvent = InvokeAlexaSkillTaskUriUtils.constructStartConnectionEventFromUri(uri);
        mMetricsRecorder.record(
                new EventMetric("InvokeAlexaSkillTask_StartConnectionEvent")
                        .addMetric("refTag", new MetricValue.String(refTag))
                        .addMetric("token", new MetricValue.String(token)
                        ),
                InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
        mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_StartConnectionEvent" + "_" + refTag));
        mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_StartConnectionEvent" + "_" + "T" + "_" + token));
        recordClickStreamMetric("ttl_alx_exp", token);
        // sendEvent is only available on ExtendedAlexaService. With any other type, this records a
        // dependency metric and returns normally, so handleInvokeAlexaTask still reports true.
        if (!(mAlexaService instanceof ExtendedAlexaService)) {
            Log.wtf(TAG, "Dependent services are not the correct type");
            mMetricsRecorder.record(
                    new EventMetric("InvokeAlexaSkillTask_InvalidDependency"),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_DEPENDENCY_METRICS_SCHEMA);
            mMetricsRecorder.recordDcmOnly(new EventMetric("InvokeAlexaSkillTask_InvalidDependency" + "_" + refTag));
            return;
        }
        ((ExtendedAlexaService) mAlexaService).sendEvent(activity, connectionEvent, new StartConnectionCallback(mMetricsRecorder, mAlexaUserService));
    }

    /**
     * The navigation manager receives an OpenWebView_v1 action with method GET and the URL.
     * Success metrics are recorded only if that call returns without throwing.
     */
    private void navigateToURL(final Context context, final String url, final String refTag, final String token) throws UnknownNavigationActionException, IOException {
        final OpenWebView openWebViewAction = new OpenWebView();
        openWebViewAction.setMethod("GET");
        openWebViewAction.setUrl(url);
        mNavigationManager.handleVoiceNavigationAction(context, "OpenWebView_v1", openWebViewAction);
        mMetricsRecorder.record(
                new EventMetric("InvokeAlexaSkillTask_NavigationSuccess")
                        .addMetric("refTag", new MetricValue.String(refTag))
                        .addMetric("token", new MetricValue.String(token)),
                InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
        recordClickStreamMetric("ttl_alx_nav", token);
    }

    /**
     * Records a simple event (ClickStreamMetric)
     *
     * @param metricName the name of ClickStreamMetric to be sent
     * @param token      Suffix appended to the metric name when not empty
     */
    private void recordClickStreamMetric(final String metricName, final String token) {
        // StringUtils.isEmpty treats null and an empty string alike, so a null token also gives
        // the bare metric name.
        final String eventName = !(StringUtils.isEmpty(token)) ? metricName + "_" + token : metricName;
        ClickStreamMetric clickStreamMetric = new ClickStreamMetric
                .Builder(mAlexaUserService, eventName)
                .build();
        mMetricsRecorder.record(clickStreamMetric);
    }

    /**
     * Callback for handling service reply for {@link StartConnectionEvent}
     */
    private static class StartConnectionCallback implements CompletionCallback {
        /**
         * The callback keeps the recorder and user service passed in when the event is sent,
         * because this static nested class cannot reach the handler's fields.
         */
        private final MShopMetricsRecorder mMShopMetricsRecorder;
        private final AlexaUserService mAlexaUserService;

        StartConnectionCallback(final MShopMetricsRecorder mShopMetricsRecorder, final AlexaUserService alexaUserService) {
            mMShopMetricsRecorder = mShopMetricsRecorder;
            mAlexaUserService = alexaUserService;
        }

        @Override
        public void onCompletion(final List<Directive> list) {
            // Only success is recorded here; the returned directives are not examined.
            mMShopMetricsRecorder.record(
                    new EventMetric("StartConnectionEventServiceEventSuccess"),
                    InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_DEPENDENCY_METRICS_SCHEMA);
        }

        @Override
        public void onError(final Throwable throwable) {
            // An unknown host or a refused connection is counted as an internet issue, with no log
            // line and no click-stream event.
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                mMShopMetricsRecorder.record(
                        new EventMetric("InvokeAlexaSkillTask_InternetIssues"),
                        InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_DEPENDENCY_METRICS_SCHEMA);
            } else {
                Log.e(TAG, "Start Connection Failure Occurred", throwable);
                mMShopMetricsRecorder.record(
                        new ClickStreamMetric
                                .Builder(mAlexaUserService, "ttl_alx_con_fail")
                                .build()
                );
                // A non-null throwable adds its exception and stack trace to the failure metric. A
                // null throwable falls through to the bare failure event.
                if (throwable != null) {
                    mMShopMetricsRecorder.record(
                            new EventMetric("StartConnectionEventServiceEventFailure")
                                    .addMetric("exception", new MetricValue.Exception((Exception) throwable))
                                    .addMetric("stackTrace", new MetricValue.String(ExceptionUtils.getStackTrace(throwable))),
                            InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA);
                } else {
                    mMShopMetricsRecorder.record(
                            new EventMetric("StartConnectionEventServiceEventFailure"),
                            InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA);
                }
            }
        }
    }
}
