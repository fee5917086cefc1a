/*
 * Navigates to a configured URI. The string is parsed once in the constructor, and on execute the
 * navigation rule engine gets the first chance to handle it as a user navigation; if no rule
 * handles it, the URI opens in a web view.
 */
package com.amazon.mShop.storemodes.action;

import android.content.Context;
import android.net.Uri;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.service.ShopKitProvider;

public class StoreModesUrlNavigationAction implements StoreModesAction {
	Uri targetUri;

	public StoreModesUrlNavigationAction(String targetUriString) {		
		// Uri.parse does not validate, so a malformed string is kept as is and only shows its
		// effect when execute runs.
		this.targetUri = Uri.parse(targetUriString);
	}

	@Override
	public void execute() {
		Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();

		boolean navigationSuccess = NavigationRuleConfiguration
				.getNavigationRuleEngine()
				.handle(new NavigationRequest(targetUri, NavigationType.USER_NAV, 0L, appContext));

		// A false result means no rule took the request, so the raw URI string is opened in a web
		// view instead.
		if (!navigationSuccess) {
			WebUtils.openWebview(appContext, targetUri.toString());
		}
	}
}
