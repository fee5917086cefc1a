/*
 * Leaf of the rule tree that tests one condition: a weblab treatment, the current URI, or the app
 * version, compared with a fixed value through an operator. Static helpers map operator tokens and
 * binding names to enums, returning UNKNOWN for anything unrecognized instead of throwing.
 * evaluate dispatches on the type. Broken cases log a metric and throw MalformedRuleException,
 * leaving the caller to decide what a broken rule means: a null type or operator, an unknown type,
 * empty inputs, an operator the type does not support, or a weblab lookup error. Weblab predicates
 * also carry the build platform they apply to and whether their dynamic registration failed.
 */
package com.amazon.mShop.chrome.extensions.rules;

import android.text.TextUtils;

import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.platform.extension.weblab.NoSuchWeblabException;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;

public class ChromeRulePredicate extends BooleanExpression {

    private String parameter;
    private String value;
    private Type type;
    private Operator operator;
    private WeblabPlatform weblabPlatform;
    /**
     * This flag only matters for WEBLAB predicates that pass the platform check, where it makes
     * evaluate throw.
     */
    private boolean dynamicWeblabRegistrationFailed;

    /**
     * Leaves the parameter null and the platform NA. A WEBLAB predicate built this way would
     * evaluate to false on any build, because neither platform check passes.
     */
    public ChromeRulePredicate(Type type, Operator operator, String value) {
       this(type, null, operator, value, WeblabPlatform.NA, false);
    }

    public ChromeRulePredicate(Type type, String parameter, Operator operator, String value, WeblabPlatform weblabPlatform, boolean dynamicWeblabRegistrationFailed) {
        this.type = type;
        this.parameter = parameter;
        this.operator = operator;
        this.value = value;
        this.weblabPlatform = weblabPlatform;
        this.dynamicWeblabRegistrationFailed = dynamicWeblabRegistrationFailed;
    }

    /**
     * The symbol and word forms map to the same operator; for example "<=" and "lessThanOrEquals"
     * both give LESS_THAN_OR_EQUALS. Any other string gives UNKNOWN, and a null string throws
     * NullPointerException from the string switch.
     */
    public static Operator getOperatorFromString(String s) {
        switch (s) {
            case "==":
            case "equals": {
                return Operator.EQUALS;
            }
            case "contains": {
                return Operator.CONTAINS;
            }
            case "pathContains": {
                return Operator.PATH_CONTAINS;
            }
            case "queryContains": {
                return Operator.QUERY_CONTAINS;
            }
            case "!=":
            case "notEquals": {
                return Operator.NOT_EQUALS;
            }
            case "<":
            case "lessThan": {
                return Operator.LESS_THAN;
            }
            case "<=":
            case "lessThanOrEquals": {
                return Operator.LESS_THAN_OR_EQUALS;
            }
            case ">":
            case "greaterThan": {
                return Operator.GREATER_THAN;
            }
            case ">=":
            case "greaterThanOrEquals": {
                return Operator.GREATER_THAN_OR_EQUALS;
            }
        }
        return Operator.UNKNOWN;
    }

    /**
     * Binding names are case-sensitive: "URI" maps to URI but "uri" gives UNKNOWN, which later
     * makes evaluate throw.
     */
    public static Type getTypeFromBindingString(String s) {
        switch (s) {
            case "Weblabs": {
                return Type.WEBLAB;
            }
            case "URI": {
                return Type.URI;
            }
            case "AppVersion": {
                return Type.APP_VERSION;
            }
        }
        return Type.UNKNOWN;
    }

    /**
     * BOTH counts as beta here and as prod below, so a BOTH predicate is evaluated on either
     * build.
     */
    public boolean isBetaWeblab() {
        return WeblabPlatform.BETA.equals(this.weblabPlatform) || WeblabPlatform.BOTH.equals(this.weblabPlatform);
    }

    public boolean isProdWeblab() {
        return WeblabPlatform.PROD.equals(this.weblabPlatform) || WeblabPlatform.BOTH.equals(this.weblabPlatform);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("{");
        s.append(type.toString());
        s.append(".");
        // The platform appears in the text only for BETA or PROD, and the weblab name is never
        // shown. So output reads "{WEBLAB.BETA.EQUALS T1}" or, for BOTH, "{WEBLAB.EQUALS T1}".
        if (WeblabPlatform.BETA == this.weblabPlatform || WeblabPlatform.PROD == this.weblabPlatform) {
            s.append(this.weblabPlatform.toString());
            s.append(".");
        }
        s.append(operator.toString());
        s.append(" ");
        s.append(value);
        s.append("}");

        return s.toString();
    }

    @Override
    public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException {
        // This check comes first because switching on a null enum would throw
        // NullPointerException.
        if (type == null || operator == null) {
            logMetrics("cc_fail_eval_null");
            throw new MalformedRuleException("Predicate has null type or operator");
        }

        boolean result;
        switch (type) {
            case WEBLAB: {
                // For example, a PROD-only predicate gives false on a beta build. This check runs
                // before the registration check, so a failed registration is never reported for a
                // predicate on the other platform.
                if ((GNOUtils.isBeta() && !isBetaWeblab()) || (!GNOUtils.isBeta() && !isProdWeblab())) {
                    // predicates for the other build platform evaluate to false without a weblab lookup
                    result = false;
                    break;
                }

                if (dynamicWeblabRegistrationFailed) {
                    // a failed registration is reported when the rule is evaluated
                    logMetrics("cc_fail_eval_wl_reg_f");
                    throw new MalformedRuleException("Dynamic weblab registration failed");
                }

                // The parameter holds the weblab name and the value holds the expected treatment.
                result = evaluateWeblab(parameter, operator, value);
                break;
            }
            // URI predicates use only the input string and app-version predicates use only the
            // versionNumber argument.
            case URI: {
                result = evaluateURI(input, operator, value);
                break;
            }
            case APP_VERSION: {
                result = evaluateAppVersion(versionNumber, operator, value);
                break;
            }
            default: {
                logMetrics("cc_fail_eval_type");
                throw new MalformedRuleException("Unknown rule type");
            }
        }
        return result;
    }

    private boolean evaluateURI(String input, Operator operator, String value) throws MalformedRuleException {
        // An empty input or rule value is treated as malformed rather than as a non-match.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(value)) {
            logMetrics("cc_fail_eval_uri");
            throw new MalformedRuleException("URI input or value is null/empty");
        }

        switch (operator) {
            case EQUALS: {
                return StringUtils.equals(input, value);
            }
            case CONTAINS: {
                return StringUtils.contains(input, value);
            }
            case QUERY_CONTAINS: {
                try {
                    return StringUtils.contains(new URI(input).getQuery(), value);
                } catch (Exception e) {
                    // an unparseable URI does not match
                    return false;
                }
            }
            case PATH_CONTAINS: {
                try {
                    return StringUtils.contains(new URI(input).getPath(), value);
                } catch (Exception e) {
                    // an unparseable URI does not match
                    return false;
                }
            }
            // NOT_EQUALS, the ordering operators and UNKNOWN are all rejected for URIs.
            default: {
                logMetrics("cc_fail_eval_uri_op");
                throw new MalformedRuleException("Invalid URI operator");
            }
        }
    }

    private boolean evaluateWeblab(String weblabName, Operator operator, String testValue) throws MalformedRuleException {
        // An empty weblab name or an empty expected treatment is treated as malformed.
        if (TextUtils.isEmpty(weblabName) || TextUtils.isEmpty(testValue)) {
            logMetrics("cc_fail_eval_wl");
            throw new MalformedRuleException("Weblab name or value is null/empty");
        }

        switch (operator) {
            case EQUALS: {
                try {
                    // The treatment is fetched through getTreatmentAndRecordTrigger on every
                    // evaluation; nothing is cached here. testValue is passed first, so a null
                    // treatment compares as false rather than failing.
                    String treatment = RedstoneWeblabController.getInstance().getWeblab(weblabName, "C").getTreatmentAndRecordTrigger().getTreatment();
                    return StringUtils.equals(testValue, treatment);
                } catch (NoSuchWeblabException | IllegalArgumentException | IllegalStateException e) {
                    logMetrics("cc_fail_eval_wl");
                    throw new MalformedRuleException("Weblab evaluation failed");
                }
            }
            // EQUALS is the only operator supported for weblabs.
            default: {
                logMetrics("cc_fail_eval_wl_op");
                throw new MalformedRuleException("Invalid Weblab operator");
            }
        }
    }

    private boolean evaluateAppVersion(VersionNumber appVersion, Operator operator, String value) throws MalformedRuleException {
        // The rule value is parsed first; if parsing yields null, the same exception is thrown as
        // for a missing app version.
        VersionNumber otherVersion = VersionNumber.createVersionNumber(value);
        if(appVersion == null || otherVersion == null) {
            logMetrics("cc_fail_eval_av");
            throw new MalformedRuleException("AppVersion input or value is null");
        }

        switch (operator) {
            case EQUALS: {
                // Each operator is passed to compareTo as its symbol, which is the same symbol
                // that getOperatorFromString accepts.
                return appVersion.compareTo(otherVersion, "==");
            }
            case NOT_EQUALS: {
                return appVersion.compareTo(otherVersion, "!=");
            }
            case LESS_THAN: {
                return appVersion.compareTo(otherVersion, "<");
            }
            case GREATER_THAN: {
                return appVersion.compareTo(otherVersion, ">");
            }
            case LESS_THAN_OR_EQUALS: {
                return appVersion.compareTo(otherVersion, "<=");
            }
            case GREATER_THAN_OR_EQUALS: {
                return appVersion.compareTo(otherVersion, ">=");
            }
        }

        // Reaching this point means CONTAINS, PATH_CONTAINS, QUERY_CONTAINS or UNKNOWN, none of
        // which is valid for versions.
        logMetrics("cc_fail_eval_av_op");
        throw new MalformedRuleException("Invalid AppVersion operator");
    }

    /**
     * UNKNOWN is returned for unrecognized tokens, and each evaluator rejects it.
     */
    public enum Operator {
        EQUALS,
        CONTAINS,
        PATH_CONTAINS,
        QUERY_CONTAINS,
        LESS_THAN,
        LESS_THAN_OR_EQUALS,
        NOT_EQUALS,
        GREATER_THAN,
        GREATER_THAN_OR_EQUALS,
        UNKNOWN
    }

    public enum Type {
        URI,
        WEBLAB,
        APP_VERSION,
        UNKNOWN
    }

    /**
     * NA is what the three-argument constructor assigns.
     */
    public enum WeblabPlatform {
        BETA, PROD, BOTH, NA
    }
}
