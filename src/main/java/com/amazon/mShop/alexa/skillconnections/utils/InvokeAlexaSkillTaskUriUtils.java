/*
 * Turns deep-link URIs under /alexa/actions/invokeAlexaSkillTask into StartConnectionEvent
 * objects, and reads the ref tag, token and navigation values from them. Callers can test a URI
 * with INVOKE_ALEXA_SKILL_TASK_URI_PREDICATE before parsing it.
 * constructStartConnectionEventFromUri then chooses the cold-launch form or the custom-task form
 * from the shape of the path. Each parser matches its own pattern again and throws
 * IllegalArgumentException when the path does not fit, so callers must be ready for that
 * exception.
 */
package com.amazon.mShop.alexa.skillconnections.utils;

import android.net.Uri;

import com.amazon.mShop.alexa.sdk.common.events.skillconnections.StartConnectionEvent;
import com.amazon.mShop.alexa.util.SerializationUtils;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility for the Uri that can be used to invoke Alexa skill task.
 */
public class InvokeAlexaSkillTaskUriUtils {

    private static final String LAUNCH_TASK = "AMAZON.ColdLaunch";
    private static final String DEFAULT_TASK_VERSION = "1";
    private static final String NAVIGATION = "navigation";
    /**
     * Searched with find() in the last path segment only, so "ref=abc_1" yields "abc_1"; the value
     * stops at the first character that is not a letter, digit, underscore or dot.
     */
    private static final Pattern REF_TAG_MATCHER = Pattern.compile("ref=([a-z0-9_.]*)", Pattern.CASE_INSENSITIVE);
    /**
     * Case-sensitive, unlike the other patterns, and accepts anything after the prefix, so it only
     * gates entry and checks neither the skill part nor the task part.
     */
    private static final Pattern REQUEST_ACCEPTANCE_MATCHER = Pattern.compile(
            "/alexa/actions/invokeAlexaSkillTask/?(.*)");
    /**
     * Example: /alexa/actions/invokeAlexaSkillTask/skills/my-skill/ref=abc_1 matches with group 1
     * = my-skill; a path with a tasks part cannot match, because the skill group cannot hold a
     * slash.
     */
    private static final Pattern LAUNCH_TASK_MATCHER = Pattern.compile(
            "/alexa/actions/invokeAlexaSkillTask/skills/([a-z0-9-.]*)/ref=([a-z0-9_.]*)/?",
            Pattern.CASE_INSENSITIVE);
    /**
     * Example: .../skills/my-skill/tasks/order-task/2/ref=abc_1 gives skill my-skill, task
     * order-task and version 2; the version group may also be empty, and it is then passed on as
     * an empty string.
     */
    private static final Pattern CUSTOM_TASK_MATCHER = Pattern.compile(
            "/alexa/actions/invokeAlexaSkillTask"
                    + "/skills/([a-z0-9-.]*)/tasks/([a-z0-9-.]*)/([0-9]*)/ref=([a-z0-9_.]*)/?",
            Pattern.CASE_INSENSITIVE);

    private static final Predicate<Uri> LAUNCH_TASK_PREDICATE = uri -> LAUNCH_TASK_MATCHER.matcher(uri.getPath())
            .matches();

    public static final Predicate<Uri> INVOKE_ALEXA_SKILL_TASK_URI_PREDICATE = uri ->
            REQUEST_ACCEPTANCE_MATCHER.matcher(uri.getPath())
            .matches();

    /**
     * Constructs the start connection request from the uri.
     *
     * @param uri the uri to be matched.
     */
    public static StartConnectionEvent constructStartConnectionEventFromUri(final Uri uri) {
        // Any path that is not a full launch-task match goes to the custom-task parser, which
        // throws if that match fails as well.
        return LAUNCH_TASK_PREDICATE.test(uri) ? constructLaunchTaskEventFromUri(uri) :
                constructCustomTaskEventFromUri(uri);
    }

    /**
     * Returns the ref tag from the uri.
     *
     * @param uri the uri to be parsed.
     */
    public static String getRefTagFromUri(final Uri uri) {
        final Matcher refTagMatcher = REF_TAG_MATCHER.matcher(uri.getLastPathSegment());
        if (!refTagMatcher.find()) {
            throw new IllegalArgumentException(
                    String.format("Uri %s does not match the required format. Missing refTag!", uri.toString()));
        }
        return refTagMatcher.group(1);
    }

    /**
     * Returns the token for the uri.
     *
     * @param uri the uri to be parsed.
     */
    public static String getTokenFromUri(final Uri uri) {
        String token = uri.getQueryParameter("token");
        if (StringUtils.isEmpty(token)) {
            // With no token query parameter, or an empty one, the ref tag becomes the token; a
            // missing ref tag then throws.
            token = getRefTagFromUri(uri);
        }
        return token;
    }

    /**
     * Returns the navigation query parameters from the uri if they are present.
     *
     * @param uri the uri to be parsed.
     */
    public static Optional<String> getNavigationFromUri(final Uri uri) {
        // An empty value counts as missing, so ?navigation= gives an empty Optional.
        return Optional.ofNullable(uri.getQueryParameter(NAVIGATION))
           .filter(s -> !StringUtils.isEmpty(s));
    }

    private static StartConnectionEvent constructCustomTaskEventFromUri(final Uri uri) {
        Matcher taskMatcher = CUSTOM_TASK_MATCHER.matcher(uri.getPath());
        if (!taskMatcher.find()) {
            throw new IllegalArgumentException("Uri does not match the format for invoking alexa custom task");
        }
        final String skillId = taskMatcher.group(1);
        final String taskName = taskMatcher.group(2);
        final String taskVersion = taskMatcher.group(3);

        final Map<String, Object> input = getInputForCustomTask(uri);
        return new StartConnectionEvent(taskName, taskVersion, skillId, input);
    }

    private static StartConnectionEvent constructLaunchTaskEventFromUri(final Uri uri) {
        final Matcher launchTaskMatcher = LAUNCH_TASK_MATCHER.matcher(uri.getPath());
        if (!launchTaskMatcher.find()) {
            throw new IllegalArgumentException("Uri does not match the format for invoking alexa launch task");
        }
        final String skillId = launchTaskMatcher.group(1);
        // Cold launch always uses the fixed task name and version "1", and it sends no input map.
        return new StartConnectionEvent(LAUNCH_TASK, DEFAULT_TASK_VERSION, skillId, null);
    }

    private static Map<String, Object> getInputForCustomTask(final Uri uri) {
        final Map<String, Object> input;
        // An absent or empty input parameter yields null rather than an empty map; any other value
        // is parsed from JSON into a Map.
        if (StringUtils.isEmpty(uri.getQueryParameter("input"))) {
            input = null;
        } else {
            final String payload = uri.getQueryParameter("input");
            input = SerializationUtils.deserializeJsonToObject(payload, Map.class);
        }
        return input;
    }
}
