/*
 * Runs every extension in the platform extension registry whose "feature-name" attribute matches
 * this command's feature name. Each match gets a new instance of its "class" attribute and is
 * handed the argument map. Failures are logged and counted per feature name, and one failure does
 * not stop the others. Cancel and dismiss do nothing.
 */
package com.amazon.mShop.appgrade.engine;

import android.util.Log;

import com.amazon.mShop.appgrade.AppgradeBackgroundCommand;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.ExtensionRegistry;

import java.util.Map;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * This class implements Command that runs the background handlers registered for its feature name.
 */
@Builder
@EqualsAndHashCode
@ToString
public class BackgroundTaskCommand implements Command {

    @Getter
    private String id;
    @Getter
    private String featureName;
    @Getter
    private Map<String, String> arguments;
    @Getter
    private ExtensionRegistry registry;
    @Getter
    private MetricsRecorder metricsRecorder;

    @Override
    public boolean isActive() {
        // A background command is never reported as active, so nothing waits on it after execute
        // returns.
        return false;
    }

    /**
     * @see Command#execute()
     */
    @Override
    public void execute() {
        // Every element under this extension point is checked, so several extensions may share one
        // feature name, and each one runs in the order the registry returns them.
        for (ConfigurationElement c : registry.getConfigurationElementsFor("com.amazon.mShop.android.appgrade.command")) {
            final String fn = c.getAttribute("feature-name");
            try {
                // Comparing from the command's own feature name means an element with no
                // "feature-name" attribute (null) simply does not match.
                if (featureName.equals(fn)) {
                    Log.i("BackgroundTaskCommand", "Executing the listener configured for feature-name : " + fn);
                    // A new extension object is created on every execution. A class that does not
                    // implement AppgradeBackgroundCommand fails the cast; that is not an
                    // ExtensionException, so this catch does not handle it.
                    AppgradeBackgroundCommand appgradeCommand = (AppgradeBackgroundCommand) c.createExecutableExtension("class");
                    appgradeCommand.execute(arguments);
                }
            } catch (final ExtensionException extensionException) {
                // The metric name carries the element's feature name, so failure counts can be
                // told apart per feature.
                String metricWithFeatureName = MetricName.COMMAND_EXECUTION_FAILED.stringWithId(fn);
                metricsRecorder.recordCounter(metricWithFeatureName);
                Log.e("BackgroundTaskCommand", "Failed to call  " + c.getAttribute("class"), extensionException);
            }
        }
    }

    /**
     * @see Command#cancel()
     */
    @Override
    public void cancel() {

    }

    /**
     * @see Command#dismiss()
     */
    @Override
    public void dismiss() {

    }
}
