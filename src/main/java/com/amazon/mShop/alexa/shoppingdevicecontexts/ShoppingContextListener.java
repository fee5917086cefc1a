/*
 * Refreshes the shopping device context when Alexa is invoked by a wake word, then returns a
 * routing result. The refresh runs on the main thread while the calling thread waits up to 500 ms
 * for it, records its duration and any timeout as metrics, and reports success only if it finished
 * in time. Any other invoker, and any exception thrown here, still yields a success result so the
 * routing pipeline continues. Collaborators are looked up from AlexaComponentProvider on every
 * call rather than held in fields.
 */
package com.amazon.mShop.alexa.shoppingdevicecontexts;

import android.util.Log;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.AlexaStateManager;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.sdk.common.utils.AlexaInvoker;
import com.amazon.alexa.sdk.utils.Threader;
import com.amazon.mShop.routingService.api.component.ComponentRoutingHandler;
import com.amazon.mShop.routingService.api.component.ComponentRoutingRequest;
import com.amazon.mShop.routingService.api.component.ComponentRoutingResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Listener class that handles incoming intents from the Alexa SDK and updates Shopping context values
 */
public class ShoppingContextListener implements ComponentRoutingHandler {
    private static final String TAG = ShoppingContextListener.class.getName();

    public ShoppingContextListener() {
    }

    @Override
    public ComponentRoutingResult handle(ComponentRoutingRequest componentRoutingRequest) {
        try {
            // Both wake-word invoker values trigger the refresh. The invoker is read twice, once
            // per comparison.
            if (obtainAlexaStateManager().getAlexaInvoker() == AlexaInvoker.WAKE_WORD
                    || obtainAlexaStateManager().getAlexaInvoker() == AlexaInvoker.WAKE_WORD_AMIT_JI) {
                obtainMetricTimerService().startTimer("A4aUpdatingShoppingContext_Duration");
                // A latch of one is released only by the main-thread task. If
                // updateHandlerContexts throws there, countDown is never reached and the wait
                // below ends by timeout.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                Threader.executeOnMainThread(() -> {
                    obtainShoppingContextUpdaterService().updateHandlerContexts();
                    countDownLatch.countDown();
                });
                // Returns false when 500 ms pass before the countdown. The update may still finish
                // later on the main thread, but this request has already been answered.
                boolean success = countDownLatch.await(500L, TimeUnit.MILLISECONDS);
                if(!success){
                    obtainMShopMetricsRecorder().record(new EventMetric("A4aUpdatingShoppingContextCountDownLatch_Failed"));
                }
                // The timer is stopped on both the completed and the timed-out path. Only a
                // positive duration becomes a metric, while the log line prints it either way.
                long duration = obtainMetricTimerService().stopTimer("A4aUpdatingShoppingContext_Duration");
                if (duration > 0) {
                    DurationMetric durationMeasurementMetric = new DurationMetric("A4aUpdatingShoppingContext_Duration", duration);
                    obtainMShopMetricsRecorder().record(durationMeasurementMetric);
                }
                Log.e(TAG, "Updating context has taken " + duration);
                // The result carries the latch outcome, so a timeout is reported as an
                // unsuccessful routing result.
                return ComponentRoutingResult.builder(success).build();
            }
            // If for some reason Alexa invoker is something else then we don't need to handle and we will return true to unblock the pipeline
            return ComponentRoutingResult.builder(true).build();
        } catch (Exception e) {
            // Also catches an InterruptedException from await, recording a failure metric but
            // still unblocking the pipeline.
            Log.e(TAG, "Handling Ava Shopping context update failed in AvaShoppingContextListener ", e);
            obtainMShopMetricsRecorder().record(new EventMetric("A4aUpdatingShoppingContext_Failed"));
            // returning true because we don't want to break the pipeline if we run into an error
            return ComponentRoutingResult.builder(true).build();
        }
    }

    /**
     * Each helper fetches the component anew, so nothing is cached between calls.
     */
    private AlexaStateManager obtainAlexaStateManager() {
        return AlexaComponentProvider.getComponent().getAlexaStateManager();
    }

    private ShoppingContextUpdaterService obtainShoppingContextUpdaterService() {
        return AlexaComponentProvider.getComponent().getShoppingContextUpdaterService();
    }

    private MShopMetricsRecorder obtainMShopMetricsRecorder() {
        return AlexaComponentProvider.getComponent().getMShopMetricsRecorder();
    }

    private MetricTimerService obtainMetricTimerService() {
        return AlexaComponentProvider.getComponent().getMetricTimerService();
    }
}
