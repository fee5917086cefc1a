package com.amazon.mobile.kyc.logger;

import com.amazon.mobile.kyc.entity.KycRecord;

/**
 * Records uses of APIs.
 */
public interface IKycLogger {
    void log(KycRecord kycRecord);
}
