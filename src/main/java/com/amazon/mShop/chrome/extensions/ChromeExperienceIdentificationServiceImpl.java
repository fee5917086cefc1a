package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.List;

/**
 * Identifies which chrome experience (skin or widget config) a navigation context belongs to, by
 * evaluating the experiences' context rules against the context's url, and the page type of a context.
 */
public class ChromeExperienceIdentificationServiceImpl {

    /**
     * @return the item id of the first experience whose ingress rules match, or "default".
     */
    public String ingressMatchForNavigationContext(ChromeNavigationContext navigationContext,
                                                   List<ChromeContextRules> chromeContextRules,
                                                   VersionNumber appVersion) {
        return ChromeRuleEngine.findExperience(navigationContext, chromeContextRules, appVersion);
    }

    /**
     * @return true when the context leaves the current experience, as its egress rules say.
     */
    public boolean egressMatchForNavigationContext(ChromeNavigationContext navigationContext,
                                                   ChromeContextRules egressRules,
                                                   VersionNumber appVersion) {
        return ChromeRuleEngine.egressMatch(navigationContext, egressRules, appVersion);
    }

    /**
     * @return the page type of the context's url (e.g. "Gateway", "Search"), "Other" when unknown.
     */
    public String getPageType(ChromeNavigationContext navigationContext) {
        return ChromePageTypeHelper.getPageType(navigationContext.getUrl());
    }
}
