package com.amazon.mobile.mash.mshop;

import android.content.Context;

import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRule;
import com.amazon.mobile.mash.urlrules.NavigationRuleEngine;

import java.util.List;
import java.util.Map;

/**
 * A rule engine built from {@link MShopRuleConfig}: each URL destination's path patterns lead to
 * the handler that the app gives for the destination.
 */
public abstract class MShopNavigationPathRuleEngine extends NavigationRuleEngine {
    private boolean mRulesAdded;

    public MShopNavigationPathRuleEngine() {
        super();
    }

    public MShopNavigationPathRuleEngine(Context context) {
        super(context);
    }

    /**
     * @return the handler of the destination, or null if the app opens it in the web view
     */
    protected abstract NavigationRequestHandler getHandler(MShopRuleConfig.UrlDestination urlDestination);

    private synchronized void addRules() {
        if (mRulesAdded) {
            return;
        }
        mRulesAdded = true;
        for (Map.Entry<MShopRuleConfig.UrlDestination, List<String>> entry
                : MShopRuleConfig.getRulesConfig().entrySet()) {
            final NavigationRequestHandler handler = getHandler(entry.getKey());
            if (handler == null) {
                continue;
            }
            for (String path : entry.getValue()) {
                add(new NavigationRule(new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                        .setPath(path).build(), handler));
            }
        }
    }

    @Override
    public boolean handle(com.amazon.mobile.mash.urlrules.NavigationRequest request) {
        addRules();
        return super.handle(request);
    }
}
