package com.amazon.mobile.kyc.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.mobile.kyc.entity.KycActor;
import com.amazon.mobile.kyc.entity.KycActorType;
import com.amazon.mobile.kyc.entity.KycLoggerEnum;
import com.amazon.mobile.kyc.entity.KycRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A usage record given to the full logger, as the native adaptor gives it, reaches the logging service as one
 * event that names the caller and the API called.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KycMlsLoggerTest {

    @Test
    public void recordIsLoggedAsOneEvent() {
        final IKycLogger logger = KycLoggerFactory.getLogger(KycLoggerEnum.FULL_LOGGER);
        logger.log(new KycRecord(new KycActor("team@example.com", KycActorType.NATIVE_DEPRECATION),
                new KycActor("startSearchActivity", KycActorType.NATIVE_DEPRECATION)));

        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MLS");
        assertEquals(1, logs.size());
        final String message = logs.get(0).msg;
        assertTrue(message, message.startsWith(KycMlsEvent.SCHEMA_ID + " from " + KycMlsEvent.PRODUCER_ID));
        assertTrue(message, message.contains("team@example.com") && message.contains("startSearchActivity"));
    }
}
