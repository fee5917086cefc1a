package com.amazon.KiangService;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * How the push service reaches this install: the push provider's name, the key the app is known by at that
 * provider, and the provider's registration id of the device (the secret).
 */
public class PushInformation implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.KiangService.PushInformation");
	private String secret;
	private String provider;
	private String providerKey;

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProviderKey() {
		return providerKey;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public int hashCode() {
		return Helper.hash(PushInformation.classNameHashCode, secret, provider, providerKey);
	}

	public boolean equals(Object otherObject) {
		if (!(otherObject instanceof PushInformation)) {
			return false;
		}
		PushInformation other = (PushInformation) otherObject;
		return (Helper.equals(secret, other.secret) && Helper.equals(provider, other.provider) && Helper.equals(providerKey, other.providerKey));
	}
}
