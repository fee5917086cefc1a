/*
 * Records a weblab snapshot for each request context and later returns the weblabs from that
 * snapshot whose names are requested. createContext builds the context from the snapshot's
 * identifiers and stores the snapshot under it, and getSnapshots reads only that stored snapshot.
 */
package com.amazon.mShop.menu.rdc.data;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.utils.FetcherServiceWeblabUtils;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContextManager {

	private Map<DataRequestContext, Map<String, IMobileWeblab>> mWeblabSnapshotsForContext;

	public ContextManager() {
		mWeblabSnapshotsForContext = new HashMap<>();
	}

	public DataRequestContext createContext(Marketplace marketplace, Locale locale, String groupName, String listName) {
		Map<String, IMobileWeblab> snapshot = FetcherServiceWeblabUtils.getWeblabSnapShots();
		DataRequestContext context = new  DataRequestContext(marketplace, locale, groupName, listName,
                new ArrayList<>(snapshot.keySet()));
		// The stored map is a copy, so later changes to the utility's map do not alter it; lookups
		// rely on DataRequestContext equality.
		mWeblabSnapshotsForContext.put(context, new HashMap<>(snapshot));
		return context;
	}

	// OVERRIDE WITH CAUTION
	// Be sure to know what you are doing when using this function
	public List<IMobileWeblab> getSnapshots(List<String> weblabNames, DataRequestContext context) {
		List<IMobileWeblab> results = new ArrayList<>();
		Map<String, IMobileWeblab> snapshot = mWeblabSnapshotsForContext.get(context);

		// NOP if no snapshot or if no weblab names requested
		if ((snapshot == null) || (weblabNames == null) || (weblabNames.isEmpty())) {
			// A context not created by this instance also lands here, returning an empty list.
			return results;
		}

		List<String> weblabIdentifiers = context.getWeblabIdentifiers();
		if (weblabIdentifiers != null) {
			// cull the matching results
			for (String identifier : weblabIdentifiers) {
				String weblabName = FetcherServiceWeblabUtils.getWeblabName(identifier);
				if (weblabNames.contains(weblabName)) {
					IMobileWeblab weblab = snapshot.get(identifier);
					if (weblab != null) {
						results.add(weblab);
					}
				}
			}
		}
		return results;
	}
}
