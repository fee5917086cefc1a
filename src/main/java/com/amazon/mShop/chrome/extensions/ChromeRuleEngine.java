/*
 * Chooses which chrome experience applies to a navigation context by evaluating configured boolean
 * rules against its URL and the app version. Neither method lets a rule exception escape: a failed
 * evaluation is logged as the cc_fail_engine_eval metric and treated as no match.
 */
package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.extensions.rules.BooleanExpression;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.List;

class ChromeRuleEngine {

	private ChromeRuleEngine() {}

	/**
	 * Rules are tried in list order and the first true one returns its item id, so earlier entries
	 * take precedence; a null list, entries without rules or no match give "default".
	 */
	static String findExperience(final ChromeNavigationContext navContext, final List<ChromeContextRules> chromeContextRules, final VersionNumber version) {
		if (chromeContextRules == null) {
			return "default";
		}

		String url = navContext.getUrl();
		for (ChromeContextRules experience : chromeContextRules) {
			if (experience.getRules() != null) {
				BooleanExpression rules = experience.getRules();
				try {
					if (rules.evaluate(url, version)) {
						return experience.getItemId();
					}

				} catch(Exception e) {
					LogMetricsUtil.getInstance().logMetrics("cc_fail_engine_eval",
							AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
							AppChromeNexusMetricsLogger.Category.CHROME);
				}
			}
		}

		return "default";
	}

	/**
	 * Reports whether the single egress rule set matches; null rules or a null rule expression
	 * give false.
	 */
	static boolean egressMatch(final ChromeNavigationContext navContext, final ChromeContextRules egressRules, final VersionNumber version) {
		if (egressRules == null) {
			return false;
		}

		String url = navContext.getUrl();

		if (egressRules.getRules() != null) {
			BooleanExpression rules = egressRules.getRules();
			try {
				if (rules.evaluate(url, version)) {
					return true;
				}

			} catch(Exception e) {
				// A rule that fails to evaluate counts as no match
				LogMetricsUtil.getInstance().logMetrics("cc_fail_engine_eval",
						AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
						AppChromeNexusMetricsLogger.Category.CHROME);
			}
		}
		return false;
	}
}
