package com.amazon.mShop.canary;

import android.text.TextUtils;

import com.amazon.mShop.canary.api.CanaryExecutor;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.config.CanaryConfig;
import com.amazon.mShop.canary.config.CanaryExperiment;
import com.amazon.mShop.canary.metrics.CanaryMetricsReporter;
import com.amazon.mShop.canary.store.CanaryStore;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExtensionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Picks at most one eligible canary experiment per run call and hands it to the executor
 * registered for its platform.
 */
class CanaryScheduler {
    private static final String TAG = CanaryScheduler.class.getSimpleName();
    private final Map<String, CanaryExecutor> mPlatformToCanaryExecutorMap = new HashMap<>();
    private final RedstoneWeblabController mRedstoneWeblabController;
    private CanaryStore mCanaryStore;
    private CanaryMetricsReporter mCanaryMetricsReporter;
    private long mLastExecutionTime;

    CanaryScheduler(ConfigurationElement[] canaryExecutorsConfigurationElements,
                    RedstoneWeblabController redstoneWeblabController,
                    CanaryStore canaryStore,
                    CanaryMetricsReporter canaryMetricsReporter) {
        mRedstoneWeblabController = redstoneWeblabController;
        mCanaryStore = canaryStore;
        mCanaryMetricsReporter = canaryMetricsReporter;
        readCanaryExecutor(canaryExecutorsConfigurationElements);
    }

    private void readCanaryExecutor(ConfigurationElement[] conElements) {
        // Only "executor" elements are read. A later element with the same platform replaces the
        // earlier executor, and one whose class fails to load is logged and left out.
        for (ConfigurationElement ce : conElements) {
            if ("executor".equals(ce.getName())) {
                String platform = ce.getAttribute("platform");
                try {
                    CanaryExecutor canaryExecutor = (CanaryExecutor) ce.createExecutableExtension("class");
                    mPlatformToCanaryExecutorMap.put(platform, canaryExecutor);
                } catch (ExtensionException ee) {
                    DebugUtil.Log.e(TAG, "Failed to create CanaryExecutor for platform:"
                            + platform + ", error:" + ee.getMessage());
                }
            }
        }
    }

    /**
     * Runs the Canary test if it is conducive to run based on various app policies like
     * max number of experiments to run per day etc.
     */
    void run(CanaryPage canaryPage, CanaryConfig config) {
        // Stop if canary page is not initialized properly
        if (canaryPage.getCanaryViewContainerId() <= 0) {
            return;
        }

        // Stop if there is no config.
        if (config == null) {
            return;
        }

        // Stop if the time interval between two experiments are not greater than the min duration set
        // in the config
        int minDurationInMinsBetweenEachExecution = config.getMinDurationInMinsBetweenEachExecution();
        // Example: a 5-minute minimum gives 300000 ms, so a run at exactly last + 300000 is still
        // rejected and the next millisecond is allowed. mLastExecutionTime starts at 0 and is kept
        // only in memory.
        long minDurationInMsBetweenEachExecution = TimeUnit.MINUTES.toMillis(minDurationInMinsBetweenEachExecution);
        if (System.currentTimeMillis() <= mLastExecutionTime + minDurationInMsBetweenEachExecution) {
            return;
        }

        // Stop if max experiments per day reached.
        if (mCanaryStore.getCountOfExecutionsDoneToday()
                >= config.getMaxExperimentsPerDay()) {
            return;
        }

        // Randomly pick up an experiment to run that hasn't exceed the max limit and satisfies all
        // the app conditions.
        CanaryExperiment nextEligibleExperiment = getNextEligibleExperiment(config);
        if (nextEligibleExperiment == null) {
            return;
        }

        // Run experiment. Stop if any of the REQUIRED app data is missing.
        String experimentId = nextEligibleExperiment.getId();
        String source = nextEligibleExperiment.getSource();
        if (experimentId == null || source == null) {
            return;
        }

        // Never null here, because experiments with no executor for their platform were dropped as
        // ineligible.
        CanaryExecutor canaryExecutor = mPlatformToCanaryExecutorMap.get(nextEligibleExperiment
                .getPlatform());
        CanaryRequestImpl canaryRequest = new CanaryRequestImpl(canaryPage, experimentId, source);
        // Update mLastExecutionTime
        mLastExecutionTime = System.currentTimeMillis();

        // Process the canary and return listener.
        canaryExecutor.executeCanary(canaryRequest, new CanaryPageLoadListenerImpl(
                nextEligibleExperiment, mCanaryMetricsReporter, mCanaryStore));
    }

    /**
     * Identifies the next Canary that should run by randomly picking from a list of eligible set
     * of experiments.
     *
     * @return The next Canary experiment to run.
     */
    private CanaryExperiment getNextEligibleExperiment(CanaryConfig config) {
        List<CanaryExperiment> eligibleExperiments = getEligibleExperiments(config.getExperiments());
        CanaryExperiment nextEligibleExperiment = null;
        // Some random generation logic
        if (eligibleExperiments != null && eligibleExperiments.size() > 0) {
            // Uniform pick among the eligible experiments.
            int randomlyPickedExperimentIndex = new Random().nextInt(eligibleExperiments.size());
            nextEligibleExperiment = eligibleExperiments.get(randomlyPickedExperimentIndex);
        }

        return nextEligibleExperiment;
    }

    /**
     * Validates if experiments are eligible to be run or not.
     *
     * @return The experiments that are eligible to run.
     */
    private List<CanaryExperiment> getEligibleExperiments(List<CanaryExperiment> experiments) {
        List<CanaryExperiment> eligibleExperiments = new ArrayList<CanaryExperiment>();
        for (CanaryExperiment experiment : experiments) {
            // 1. Do platform and platformVersion match?
            String platform = experiment.getPlatform();
            CanaryExecutor canaryExecutor = mPlatformToCanaryExecutorMap.get(platform);
            if (canaryExecutor == null) {
                DebugUtil.Log.d(TAG, " CanaryExecutor not present for given platform: "
                        + platform);
                continue;
            }

            // Platform version of the experiment should match current platform version.
            String platformVersion = experiment.getPlatformVersion();
            // Set before the version check, so ineligible experiments are updated too. An empty
            // platformVersion matches any executor version.
            experiment.setCurrentPlatformVersion(canaryExecutor.getPlatformVersion());
            if (!TextUtils.isEmpty(platformVersion) &&
                    !platformVersion.equals(canaryExecutor.getPlatformVersion())) {
                continue;
            }

            // 2. Are all the dependent weblabs in required treatment?
            if (!areDependentWeblabsInRequiredTreatments(experiment)) {
                continue;
            }

            // 3. Have we exceeded max run limit per day.
            if (mCanaryStore.getCountOfExecutionsDoneToday(experiment.getId())
                    >= experiment.getMaxExecutionsPerDay()) {
                continue;
            }

            // 4. Check the weblab controlling launch of experiment and get the corresponding node for
            // the current treatment.
            String launchWeblab = experiment.getLaunchWeblab();
            // The default treatment is "C". getTreatmentAndRecordTrigger comes after checks 1 to
            // 3, so a trigger is recorded only for experiments that passed them. A "C" treatment
            // skips the experiment.
            String treatment = mRedstoneWeblabController.getWeblab(launchWeblab, "C")
                    .getTreatmentAndRecordTrigger().getTreatment();

            if ("C".equals(treatment)) {
                continue;
            }

            String sourceForTreatment = experiment.getWeblabTreatmentToSourceMap().get(treatment);

            // The source is overwritten even when the lookup finds nothing, leaving an empty or
            // null source on the experiment.
            experiment.setSource(sourceForTreatment);
            if (TextUtils.isEmpty(sourceForTreatment)) {
                DebugUtil.Log.d(TAG, "Source not present for experiment " + experiment.getId());
                continue;
            }

            eligibleExperiments.add(experiment);
        }

        return eligibleExperiments;
    }

    // Goes through list of dependent weblabs and check their status
    private boolean areDependentWeblabsInRequiredTreatments(CanaryExperiment experiment) {
        // A null map means no dependencies and passes. Unlike the launch weblab, these are read
        // with getTreatmentAssignment, and the first mismatch fails the experiment.
        Map<String, String> dependentWeblabToTreatmentMap = experiment.getDependentWeblabs();
        if (dependentWeblabToTreatmentMap != null) {
            boolean areDependentWeblabsInRequiredTreatments = true;
            for (Map.Entry<String, String> weblabAndTreatment :
                    dependentWeblabToTreatmentMap.entrySet()) {
                String weblab = weblabAndTreatment.getKey();
                String expectedTreatment = weblabAndTreatment.getValue();
                String actualTreatment = mRedstoneWeblabController.getWeblab(weblab, "C")
                        .getTreatmentAssignment();
                if (!expectedTreatment.equals(actualTreatment)) {
                    areDependentWeblabsInRequiredTreatments = false;
                    break;
                }
            }

            return areDependentWeblabsInRequiredTreatments;
        }
        return true;
    }
}
