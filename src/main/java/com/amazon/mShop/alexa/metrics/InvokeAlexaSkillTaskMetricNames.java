/*
 * Defines the event names for the invoke-Alexa-skill task and groups them into three metric
 * schemas in the nested Metrics class. Each of the fourteen event-name constants appears as a LONG
 * key in exactly one schema. The first holds start, onboarding, connection event, unauthenticated,
 * unavailable and navigation success. The second holds connection service success, internet issues
 * and invalid dependency. The third holds invalid URI, unknown error, connection service failure,
 * navigation failure and thread issues. The keys are built from the same strings, so changing a
 * constant's value also renames its schema key.
 */
package com.amazon.mShop.alexa.metrics;

import com.amazon.mShop.alexa.metrics.minerva.MetricDataType;
import com.amazon.mShop.alexa.metrics.minerva.MetricKey;
import com.amazon.mShop.alexa.metrics.minerva.MetricSchema;
import com.amazon.mShop.alexa.metrics.minerva.SchemaIdentifier;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;

import java.util.Arrays;
import java.util.Collections;

/**
 * Interface fields are implicitly public, static and final, so callers read these as plain
 * constants.
 */
public interface InvokeAlexaSkillTaskMetricNames {
    public static final String INVOKE_ALEXA_SKILL_TASK_STARTED = "InvokeAlexaSkillTask_Started";
    public static final String INVOKE_ALEXA_SKILL_TASK_ERROR = "InvokeAlexaSkillTask_Failed_UnknownError";
    /**
     * Navigation success and navigation failure go to different schemas, the first and third
     * respectively.
     */
    public static final String INVOKE_ALEXA_SKILL_TASK_NAVIGATION_SUCCESS = "InvokeAlexaSkillTask_NavigationSuccess";
    public static final String INVOKE_ALEXA_SKILL_TASK_NAVIGATION_FAILURE = "InvokeAlexaSkillTask_NavigationFailure";
    /**
     * Connection service success and failure are also split, into the second and third schemas
     * respectively.
     */
    public static final String START_CONNECTION_EVENT_SERVICE_EVENT_SUCCESS =
        "StartConnectionEventServiceEventSuccess";
    public static final String START_CONNECTION_EVENT_SERVICE_EVENT_FAILURE =
        "StartConnectionEventServiceEventFailure";
    public static final String INVOKE_ALEXA_SKILL_TASK_INVALID_URI = "InvokeAlexaSkillTask_InvalidUri";
    public static final String INVOKE_ALEXA_SKILL_TASK_UNAUTHENTICATED_USER = "InvokeAlexaSkillTask_Failed_UnauthenticatedUser";
    public static final String INVOKE_ALEXA_SKILL_TASK_ONBOARDING = "InvokeAlexaSkillTask_NewUser";
    public static final String INVOKE_ALEXA_SKILL_TASK_START_CONNECTION_EVENT = "InvokeAlexaSkillTask_StartConnectionEvent";
    public static final String INVOKE_ALEXA_SKILL_TASK_ALEXA_UNAVAILABLE = "InvokeAlexaSkillTask_Failed_Alexa_Unavailable";
    public static final String INVOKE_ALEXA_SKILL_TASK_INTERNET_ISSUES = "InvokeAlexaSkillTask_InternetIssues";
    public static final String INVOKE_ALEXA_SKILL_TASK_THREAD_ISSUES = "InvokeAlexaSkillTask_ThreadIssues";
    public static final String INVOKE_ALEXA_SKILL_TASK_INVALID_DEPENDENCY =
        "InvokeAlexaSkillTask_InvalidDependency";

    /**
     * A class nested in an interface is implicitly public and static, so it is referenced as
     * InvokeAlexaSkillTaskMetricNames.Metrics. Its schemas are built when the class is first
     * initialized.
     */
    class Metrics {
        /**
         * Names of the string-typed keys. refTag and token appear in the first and third schemas,
         * and exception and stackTrace only in the third.
         */
        public static final String TOKEN = "token";
        public static final String REF_TAG = "refTag";
        public static final String EXCEPTION = "exception";
        public static final String STACKTRACE = "stackTrace";

        /**
         * Private and used only to build the schema below, where the same group and schema id pair
         * is passed for both identifier arguments.
         */
        private static final String TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_GROUP_ID = "vgbvirab";
        private static final String TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_ID = "91au/2/02330410";
        /**
         * Schema for the main flow: six LONG event keys, plus refTag and token as STRING keys. The
         * marketplace id is its only predefined key. The key list from Arrays.asList is
         * fixed-size, and the predefined-key list is an immutable singleton.
         */
        public static final MetricSchema TAP_TO_LAUNCH_METRICS_SCHEMA = new MetricSchema(
                new SchemaIdentifier(
                        TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_GROUP_ID,
                        TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_ID),
                new SchemaIdentifier(
                        TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_GROUP_ID,
                        TAP_TO_LAUNCH_METRICS_MINERVA_SCHEMA_ID),
                Arrays.asList(
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_STARTED, MetricDataType.LONG),
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_ONBOARDING, MetricDataType.LONG),
                        new MetricKey(
                                INVOKE_ALEXA_SKILL_TASK_START_CONNECTION_EVENT,
                                MetricDataType.LONG),
                        new MetricKey(
                                INVOKE_ALEXA_SKILL_TASK_UNAUTHENTICATED_USER,
                                MetricDataType.LONG),
                        new MetricKey(
                                INVOKE_ALEXA_SKILL_TASK_ALEXA_UNAVAILABLE, MetricDataType.LONG),
                        new MetricKey(
                                INVOKE_ALEXA_SKILL_TASK_NAVIGATION_SUCCESS, MetricDataType.LONG),
                        new MetricKey(REF_TAG, MetricDataType.STRING),
                        new MetricKey(TOKEN, MetricDataType.STRING)
                ),
                Collections.singletonList(MinervaWrapperPredefinedKeys.MARKETPLACE_ID)
        );

        /**
         * Like the pair above, these ids are used only to build the dependency schema below, and
         * appear in both identifier arguments.
         */
        private static final String TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_GROUP_ID =
                "v136eytb";
        private static final String TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_ID =
                "r4vs/2/03330410";
        /**
         * Schema for dependency outcomes: three LONG keys and no string keys, so this schema
         * carries no refTag or token.
         */
        public static final MetricSchema TAP_TO_LAUNCH_DEPENDENCY_METRICS_SCHEMA =
                new MetricSchema(
                    new SchemaIdentifier(
                            TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_GROUP_ID,
                            TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_ID),
                    new SchemaIdentifier(
                            TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_GROUP_ID,
                            TAP_TO_LAUNCH_DEPENDENCY_METRICS_MINERVA_SCHEMA_ID),
                    Arrays.asList(
                        new MetricKey(
                                START_CONNECTION_EVENT_SERVICE_EVENT_SUCCESS,
                                MetricDataType.LONG),
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_INTERNET_ISSUES, MetricDataType.LONG),
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_INVALID_DEPENDENCY, MetricDataType.LONG)
                    ),
                    Collections.singletonList(MinervaWrapperPredefinedKeys.MARKETPLACE_ID)
            );

        /**
         * Used only to build the failure schema below, again as the same pair in both identifier
         * arguments.
         */
        private static final String TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_GROUP_ID =
                "ya36udni";
        private static final String TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_ID =
                "mev1/2/02330410";
        /**
         * Schema for failures: five LONG event keys, plus four STRING keys (exception, stackTrace,
         * refTag and token). As before, the marketplace id is the only predefined key.
         */
        public static final MetricSchema TAP_TO_LAUNCH_S3_LOG_METRICS_SCHEMA =
                new MetricSchema(
                    new SchemaIdentifier(
                            TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_GROUP_ID,
                            TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_ID),
                    new SchemaIdentifier(
                            TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_GROUP_ID,
                            TAP_TO_LAUNCH_S3_LOG_METRICS_MINERVA_SCHEMA_ID),
                    Arrays.asList(
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_INVALID_URI, MetricDataType.LONG),
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_ERROR, MetricDataType.LONG),
                        new MetricKey(
                                START_CONNECTION_EVENT_SERVICE_EVENT_FAILURE, MetricDataType.LONG),
                        new MetricKey(
                                INVOKE_ALEXA_SKILL_TASK_NAVIGATION_FAILURE, MetricDataType.LONG),
                        new MetricKey(INVOKE_ALEXA_SKILL_TASK_THREAD_ISSUES, MetricDataType.LONG),
                        new MetricKey(EXCEPTION, MetricDataType.STRING),
                        new MetricKey(STACKTRACE, MetricDataType.STRING),
                        new MetricKey(REF_TAG, MetricDataType.STRING),
                        new MetricKey(TOKEN, MetricDataType.STRING)
                    ),
                    Collections.singletonList(MinervaWrapperPredefinedKeys.MARKETPLACE_ID)
                );
    }
}
