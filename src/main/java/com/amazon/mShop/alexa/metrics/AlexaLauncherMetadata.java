/*
 * Stores conversation metric metadata with the Alexa launcher and classifies the extras that a mic
 * launch arrives with. The string overload pairs the current screen-type label with a caller-given
 * application context. The map overload records an event describing the page type found in the
 * extras. Only when that page type is ActionBar does it go on to store metadata, with the context
 * fixed to mic. The metrics recorder is fetched from the component provider on first use and
 * reused after that.
 */
package com.amazon.mShop.alexa.metrics;

import android.util.Log;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.metrics.ConversationMetricMetadata;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.google.common.base.Preconditions;

import java.util.Map;

public class AlexaLauncherMetadata implements AlexaLauncherMetadataService {

    /**
     * Not final, because obtainMetricsRecorder fills it lazily rather than the constructor.
     */
    private MShopMetricsRecorder mMShopMetricsRecorder;
    private static final String TAG = AlexaLauncherMetadata.class.getName();

    private final AlexaLauncherService mAlexaLauncherService;
    private final ScreenTypeService mScreenTypeService;

    public AlexaLauncherMetadata(final AlexaLauncherService alexaLauncherService, final ScreenTypeService screenTypeService) {
        mAlexaLauncherService = alexaLauncherService;
        mScreenTypeService = screenTypeService;
    }

    @Override
    public void setMetadata(final String applicationContext) {
        // A null context throws NullPointerException before any metadata is built.
        Preconditions.checkNotNull(applicationContext);
        String label = mScreenTypeService.getScreenType().getLabel();
        final ConversationMetricMetadata metadata = new ConversationMetricMetadata(label, applicationContext);
        mAlexaLauncherService.storeMetadata(metadata);
    }

    @Override
    public void setMetadata(Map<String, Object> extras) {
        // Branch order matters: this first branch takes any non-null page type other than
        // ActionBar. It records two events, one of which names the page type, e.g.
        // Mic_Extras_With_PageType_Home for the value Home.
        if (extras != null
                && !extras.isEmpty()
                && extras.containsKey(AlexaService.METRICS_EXTRA_PAGE_TYPE)
                && extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE) != null
                && !extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE).equals("ActionBar")) {
            obtainMetricsRecorder().record(new EventMetric("Mic_Extras_With_PageType_"
                    + extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE)));
            obtainMetricsRecorder().record(new EventMetric("Mic_Extras_With_PageType_Not_Action_Bar"));
            Log.e(TAG, "Extras mic with pageType: " +
                    extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE));
        } else if (extras != null
                && extras.containsKey(AlexaService.METRICS_EXTRA_PAGE_TYPE)
                && extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE) != null
                && extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE).equals("ActionBar")) {
            obtainMetricsRecorder().record(new EventMetric("Mic_Extras_With_PageType_Action_Bar"));
            // Only the ActionBar case stores metadata, by reusing the string overload with the
            // literal mic.
            setMetadata("mic");
        } else if (extras == null || extras.isEmpty()) {
            obtainMetricsRecorder().record(new EventMetric("Mic_Extras_With_Null_Value"));
            Log.e(TAG, "Extras mic with null value");
        } else {
            // Reached when the map is non-empty but the key is missing or maps to null, so a null
            // value is counted the same as an absent key.
            obtainMetricsRecorder().record(new EventMetric("Mic_Extras_With_PageType_Key_Absent"));
            Log.e(TAG, "Extras mic with no PageType Key");
        }
    }

    /**
     * Looks the recorder up on first use, so the component is not needed when this object is
     * constructed.
     */
    private MShopMetricsRecorder obtainMetricsRecorder() {
        if (mMShopMetricsRecorder == null) {
            mMShopMetricsRecorder = AlexaComponentProvider.getComponent().getMShopMetricsRecorder();
        }
        return mMShopMetricsRecorder;
    }
}
