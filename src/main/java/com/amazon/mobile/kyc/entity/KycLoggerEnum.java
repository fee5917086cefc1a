package com.amazon.mobile.kyc.entity;

import com.amazon.mobile.kyc.logger.IKycLogger;
import com.amazon.mobile.kyc.logger.KycMlsLogger;

/**
 * The loggers of usage records.
 */
public enum KycLoggerEnum {
    /** Sends every record to the app's metrics logging service. */
    FULL_LOGGER(KycMlsLogger.class);

    private final Class<? extends IKycLogger> mLoggerClass;

    KycLoggerEnum(Class<? extends IKycLogger> loggerClass) {
        mLoggerClass = loggerClass;
    }

    /**
     * @return a new logger of this kind
     */
    public IKycLogger getLogger() throws InstantiationException, IllegalAccessException {
        return mLoggerClass.newInstance();
    }
}
