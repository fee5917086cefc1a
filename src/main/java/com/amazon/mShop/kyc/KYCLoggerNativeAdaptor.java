package com.amazon.mShop.kyc;

import com.amazon.mobile.kyc.entity.KycActor;
import com.amazon.mobile.kyc.entity.KycActorType;
import com.amazon.mobile.kyc.entity.KycLoggerEnum;
import com.amazon.mobile.kyc.entity.KycRecord;
import com.amazon.mobile.kyc.logger.IKycLogger;
import com.amazon.mobile.kyc.logger.KycLoggerFactory;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * A static-only utility. The private constructor keeps it from being instantiated.
 */
public class KYCLoggerNativeAdaptor {

	private KYCLoggerNativeAdaptor() {
	}

	static IKycLogger getLogger() {
		return KycLoggerFactory.getLogger(KycLoggerEnum.FULL_LOGGER);
	}

	/**
	 *
	 * @param weblabID The weblab ID against which we need to log the usage
	 * @param nativeTeamContact The contact of the native team whose code is being used. Can be null
	 * @param methodName The method that is being used.
	 */
	public static void logUsage(String nativeTeamContact, String methodName, int weblabID) {
		// Logs only under treatment T1. A null method name is dropped, and a null contact is
		// logged as "UNKNOWN".
		if ("T1".equals(Weblabs.getWeblab(weblabID).getTreatment())) {
			if (methodName == null) {
				return;
			}
			if (nativeTeamContact == null) {
				nativeTeamContact = "UNKNOWN";
			}
			// The actee is the deprecated method being used; the actor is the team whose code
			// called it.
			final KycActor actee = new KycActor(methodName, KycActorType.NATIVE_DEPRECATION);
			final KycActor actor = new KycActor(nativeTeamContact, KycActorType.NATIVE_DEPRECATION);
			final KycRecord record = new KycRecord(actor, actee);
			getLogger().log(record);
		}
	}
}
