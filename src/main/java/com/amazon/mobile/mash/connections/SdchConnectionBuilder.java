/*
 * A connection builder that asks for SDCH or gzip encoding and, when dictionaries are set, lists
 * them in the Avail-Dictionary header.
 */
package com.amazon.mobile.mash.connections;

import java.io.IOException;
import java.net.HttpURLConnection;

public class SdchConnectionBuilder extends GzipConnectionBuilder {
	private String[] mAvailableDictionaries;
	
	public SdchConnectionBuilder withDictionaries(String ... availableDictionaries) {
		this.mAvailableDictionaries = availableDictionaries;
		
		return this;
	}

	@Override
	public HttpURLConnection build() throws IOException {
		HttpURLConnection connection = super.build();
		
		if (connection != null) {
			connection.setRequestProperty("Accept-Encoding", "sdch, gzip");
			// When the dictionary array is null or empty, the Avail-Dictionary header is left out
			// entirely.
			if (mAvailableDictionaries != null && mAvailableDictionaries.length > 0) {
				StringBuilder headerValue = new StringBuilder();
				// Joins the dictionary names with commas and no spaces, so {"d1","d2"} becomes
				// "d1,d2".
				headerValue.append(mAvailableDictionaries[0]);
				for (int i=1; i < mAvailableDictionaries.length; i++) {
					headerValue.append(",").append(mAvailableDictionaries[i]);
				}
				connection.setRequestProperty("Avail-Dictionary", headerValue.toString());
			}
		}
		
		return connection;
	}
}
