/*
 * Launches Alexa from Simple Search by first checking EULA acceptance and microphone permission,
 * then setting an initial state in AlexaStateManager. If the EULA is not yet accepted, the launch
 * runs only from the callback of the server EULA refresh. Otherwise, an expired preference
 * triggers a refresh, but the launch goes ahead without waiting for it. The initial state is
 * LaunchAlexa when onboarding is ready, the tutorial error screen when mic permission is hard
 * denied, and otherwise NotActive after a permission request.
 */
package com.amazon.mShop.alexa.simplesearch

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.amazon.mShop.alexa.AlexaState
import com.amazon.mShop.alexa.AlexaStateManager
import com.amazon.mShop.alexa.onboarding.OnboardingService

import javax.inject.Inject
import javax.inject.Singleton

/** Class contains logic to launch Alexa for Simple Search */
@Singleton
class SimpleSearchAlexaLauncher
@Inject
constructor(
    private val simpleSearchMetricEmitter: SimpleSearchMetricEmitter,
    private val alexaStateManager: AlexaStateManager,
    private val onBoardingService: OnboardingService
) {

    /**
     * Function responsible for validating both service and platform level requirements to launch
     * Alexa.
     *
     * May fire off a request for microphone permission.
     */
    fun launchAlexa(activity: Activity?) {
        // With no activity, only a metric is recorded and no state changes.
        if (activity == null) {
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_Caller_ActivityIsNull")
            return
        }
        // Only a FragmentActivity is registered as the parent, but plain activities still go on to
        // launch.
        if (activity is FragmentActivity) {
            alexaStateManager.registerAlexaParentActivity(activity)
        }

        if (!onBoardingService.hasUserAcceptedEula()) {
            // The callback ignores its argument and launches anyway, so the state changes only
            // once this callback runs.
            onBoardingService.updateEulaPreferencesFromServer {
                launchState(activity)
            }
        } else {
            // An expired preference does not hold up the launch: launchState is called next
            // without waiting for the refresh callback.
            if (onBoardingService.hasEulaPreferenceExpired()) {
                performEulaInvalidationCheck()
            }
            launchState(activity)
        }
    }

    private fun launchState(activity: Activity) {
        alexaStateManager.changeState(findInitialLaunchState(activity))
    }

    /** Function responsible for finding the initial launch state for Alexa. */
    private fun findInitialLaunchState(activity: Activity): AlexaState {
        // The checks run in order, so readiness takes priority over a hard-denied microphone.
        return when {
            onBoardingService.isReadyToLaunchAlexa() -> {
                AlexaState.LaunchAlexa
            }
            onBoardingService.isMicrophonePermissionHardDenied(activity) -> {
                AlexaState.TutorialErrorScreen
            }
            else -> {
                simpleSearchMetricEmitter.recordMetric(
                    "SimpleSearch_RequestMicNoOnboarding")
                // Returns NotActive, so Alexa stays inactive while the permission request is
                // handled.
                onBoardingService.requestMicrophonePermissions(activity, null, alexaStateManager)
                AlexaState.NotActive
            }
        }
    }

    // Only records a metric when the server result is false. It never changes the Alexa state.
    private fun performEulaInvalidationCheck() {
        onBoardingService.updateEulaPreferencesFromServer {
            if (!it) {
                simpleSearchMetricEmitter.recordMetric(
                    "SimpleSearch_EulaResetByServer")
            }
        }
    }
}
