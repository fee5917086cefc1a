/*
 * Carries the fields of a request that updates an application install: marketplace, install id,
 * push and application information, locale, a sequence number and the OS notification state. It
 * implements both the client input and output interfaces, so the same type serves for sending and
 * reading back. Plain getters and setters hold each field with no checks. hashCode and equals both
 * cover all seven fields, so two requests match only when each field matches.
 */
package com.amazon.mobilepushfrontendappstateexternal;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.KiangService.ApplicationInformation;
import com.amazon.KiangService.PushInformation;

public class UpdateApplicationInstallRequest implements ClientInput, ClientOutput {
	/**
	 * Computed once from the fully qualified class name and used as the first input to every
	 * hashCode.
	 */
	private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest");
	private String marketplaceId;
	private String applicationInstallId;
	private PushInformation pushInformation;
	private String localeId;
	private ApplicationInformation applicationInformation;
	private Integer sequenceNumber;
	private String osNotificationState;

	public String getMarketplaceId() {
		return marketplaceId;
	}

	public void setMarketplaceId(String marketplaceId) {
		this.marketplaceId = marketplaceId;
	}

	public String getApplicationInstallId() {
		return applicationInstallId;
	}

	public void setApplicationInstallId(String applicationInstallId) {
		this.applicationInstallId = applicationInstallId;
	}

	public PushInformation getPushInformation() {
		return pushInformation;
	}

	public void setPushInformation(PushInformation pushInformation) {
		this.pushInformation = pushInformation;
	}

	public String getLocaleId() {
		return localeId;
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}

	public ApplicationInformation getApplicationInformation() {
		return applicationInformation;
	}

	public void setApplicationInformation(ApplicationInformation applicationInformation) {
		this.applicationInformation = applicationInformation;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getOsNotificationState() {
		return osNotificationState;
	}

	public void setOsNotificationState(String osNotificationState) {
		this.osNotificationState = osNotificationState;
	}

	public int hashCode() {
		return Helper.hash(UpdateApplicationInstallRequest.classNameHashCode, marketplaceId, applicationInstallId, pushInformation, localeId, applicationInformation, sequenceNumber, osNotificationState);
	}

	public boolean equals(Object otherObject) {
		// instanceof also rejects null, so equals(null) returns false, while subclass instances
		// pass this check.
		if (!(otherObject instanceof UpdateApplicationInstallRequest)) {
			return false;
		}
		UpdateApplicationInstallRequest other = (UpdateApplicationInstallRequest) otherObject;
		// Compares fields in declaration order and stops at the first mismatch; the same seven
		// fields feed hashCode, which keeps the two methods consistent.
		return (Helper.equals(marketplaceId, other.marketplaceId) && Helper.equals(applicationInstallId, other.applicationInstallId) && Helper.equals(pushInformation, other.pushInformation) && Helper.equals(localeId, other.localeId) && Helper.equals(applicationInformation, other.applicationInformation) && Helper.equals(sequenceNumber, other.sequenceNumber) && Helper.equals(osNotificationState, other.osNotificationState));
	}
}
