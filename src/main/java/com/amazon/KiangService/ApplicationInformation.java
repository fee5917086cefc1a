/*
 * A Coral model with one field, the application version, used as both client input and client
 * output. Equality and hashing use only that field, and the class name's hash is mixed into the
 * hash as well.
 */
package com.amazon.KiangService;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * The installed application as the push service records it: its version.
 */
public class ApplicationInformation implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.KiangService.ApplicationInformation");
	private String applicationVersion;

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public int hashCode() {
		// Mixing in the class-name hash makes models of different classes with equal field values
		// generally hash differently.
		return Helper.hash(ApplicationInformation.classNameHashCode, applicationVersion);
	}

	public boolean equals(Object otherObject) {
		if (!(otherObject instanceof ApplicationInformation)) {
			return false;
		}
		ApplicationInformation other = (ApplicationInformation) otherObject;
		// instanceof also accepts subclasses, and it is false for null.
		return Helper.equals(applicationVersion, other.applicationVersion);
	}
}
