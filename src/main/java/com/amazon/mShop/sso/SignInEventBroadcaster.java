package com.amazon.mShop.sso;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

/**
 * Fans sign-in lifecycle events out to every listener registered under
 * SIGNIN_EVENTS_EXTENSIONPOINT. Each notify call returns at once, and the listeners run later
 * through the platform's invokeLater.
 */
public class SignInEventBroadcaster {
    private static final String CLASS_NAME = "class";
    private static final String TAG = SignInEventBroadcaster.class.getSimpleName();
    public static final String SIGNIN_EVENTS_EXTENSIONPOINT = "com.amazon.mShop.android.signin.events";
    private final ExecutableFactory<SignInEventListener> mFactory;

    private SignInEventBroadcaster() {
        // Production path, used only by the lazy holder below. It reads listeners from the sign-in
        // events extension point.
        this(new ExecutableFactory<SignInEventListener>(SIGNIN_EVENTS_EXTENSIONPOINT, CLASS_NAME));
    }

    /**
     * Package-private so that tests can pass in their own factory.
     */
    SignInEventBroadcaster(ExecutableFactory<SignInEventListener> factory) {
        this.mFactory = factory;
    }

    /**
     * Notifies that sign-in was skipped, and broadcast this notification to all registered listeners.
     */
    public void notifySignInSkipped() {
        invokeLater(new Runnable() {

            @Override
            public void run() {
                try{
                    // Listeners are looked up on every broadcast, not at construction. One try
                    // surrounds the whole loop, so a throw from the lookup or from any listener
                    // skips the remaining listeners. It is swallowed and counted as
                    // "configurationException".
                    for (SignInEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
                        listener.onSignInSkipped();
                    }
                } catch(Exception e) {
                    logDCMErrorMetric("configurationException");
                }
            }
        });
    }

    /**
     * @param source Source for signin.
     * Notifies that sign-in was cancelled, and broadcast this notification to all registered listeners.
     */
    public void notifySignInCancelled(final SSOSource source) {
        invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    for (SignInEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
                        // The source is captured as final by the Runnable, so listeners see the
                        // value passed at notify time.
                        listener.onSignInCancelled(source);
                    }
                } catch(Exception e) {
                    logDCMErrorMetric("configurationException");
                }
            }
        });
    }

    /**
     * @param source Source for signin.
     * Notifies that sign-in initiation was started, and broadcast this notification to all registered listeners.
     */
    public void notifySignInInitiated(final SSOSource source) {
        invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    for (SignInEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
                        listener.onSignInInitiated(source);
                    }
                } catch(Exception e) {
                    logDCMErrorMetric("configurationException");
                }
            }
        });
    }

    /**
     * @param source Source for signin.
     * Notifies that sign-in failed, and broadcast this notification to all registered listeners.
     * @param reason reason for sign-in failure.
     */
    public void notifySignInFailed(final String reason, final SSOSource source) {
        invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    for (SignInEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
                        listener.onSignInFailed(reason, source);
                    }
                }  catch(Exception e) {
                    logDCMErrorMetric("configurationException");
                }
            }
        });
    }

    /**
     * @param source Source for signin.
     * Notifies that sign-in was successfully completed, and broadcast this notification to all registered listeners.
     */
    public void notifySignInSuccessfullyCompleted(final SSOSource source) {
        invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    for (SignInEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
                        listener.onSignInSuccessfullyCompleted(source);
                    }
                }  catch(Exception e) {
                    logDCMErrorMetric("configurationException");
                }
            }
            });
    }

    /**
     * Each failure sends its own metric event with a counter of 1, under this class's simple name.
     */
    private void logDCMErrorMetric(String eventName) {
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(TAG);
        metricEvent.addCounter(eventName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    /**
     * The holder class is initialised on the first call, so the singleton is built lazily and JVM
     * class initialisation makes that thread-safe.
     */
    public static SignInEventBroadcaster getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SignInEventBroadcaster INSTANCE = new SignInEventBroadcaster();
    }

    /**
     * Every broadcast is routed through here, so no listener runs on the caller's stack.
     */
    private void invokeLater(Runnable runnable) {
        Platform.Factory.getInstance().invokeLater(runnable);
    }

}
