/*
 * Base type for rule-tree nodes, each evaluated against an input string and an app version.
 * Subclasses log a failure metric through logMetrics before throwing MalformedRuleException.
 */
package com.amazon.mShop.chrome.extensions.rules;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

abstract public class BooleanExpression {

    abstract public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException;

    protected void logMetrics(String metric){
        LogMetricsUtil.getInstance().logMetrics(metric, AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.CHROME);
    }
}
