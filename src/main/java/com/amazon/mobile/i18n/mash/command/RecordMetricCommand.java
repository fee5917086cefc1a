/*
 * Records a named counter for a web page call. It reads metricName from the arguments and replies
 * with an INVALID_ARGUMENTS error when the name is missing or empty. Otherwise it counts the
 * metric through the MetricLogger and replies with success.
 */
package com.amazon.mobile.i18n.mash.command;

import android.text.TextUtils;

import com.amazon.mobile.i18n.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.error.MASHError;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts a metric that the page names ("metricName") in the current marketplace; a call without a
 * name is refused with INVALID_ARGUMENTS.
 */
public class RecordMetricCommand extends I18nSMASHCommand {
    private final MetricLogger mMetricLogger;

    public RecordMetricCommand(final MetricLogger metricLogger) {
        Preconditions.checkArgument(metricLogger != null);
        mMetricLogger = metricLogger;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        // optString gives an empty string when the key is absent, so a missing name and an empty
        // name take the same error path.
        final String metricName = args.optString("metricName");
        if (TextUtils.isEmpty(metricName)) {
            callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        } else {
            mMetricLogger.record(metricName);
            callbackContext.success();
        }
        // Both paths return true, since the outcome goes back through the callback.
        return true;
    }
}
