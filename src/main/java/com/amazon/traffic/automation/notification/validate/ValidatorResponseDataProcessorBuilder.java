package com.amazon.traffic.automation.notification.validate;

import android.content.Intent;

import com.amazon.traffic.automation.notification.validate.data.ValidatorResponseData;

/**
 * Builds the processor that tells, from a validation answer, whether a notification is shown.
 */
public class ValidatorResponseDataProcessorBuilder {

    /**
     * Tells whether the notification that the validation answer is about is shown.
     */
    public static class ValidatorResponseDataProcessor {
        private final ValidatorResponseData mResponseData;

        ValidatorResponseDataProcessor(final ValidatorResponseData responseData) {
            mResponseData = responseData;
        }

        public boolean isValid() {
            return mResponseData.isValid();
        }
    }

    public static ValidatorResponseDataProcessor build(final Intent pushNotification,
                                                       final ValidatorResponseData responseData) {
        return new ValidatorResponseDataProcessor(responseData);
    }
}
