/*
 * Opens Alexa for routing requests whose URI's first path segment is "launchalexa", provided the
 * config service enables launching on gateway card taps. match decides eligibility, and handle
 * launches Alexa from the requesting activity and records a success or failure event metric; both
 * read fields injected during construction.
 */
package com.amazon.mShop.alexa.launch

import android.app.Activity
import android.util.Log

import androidx.annotation.Keep

import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.alexa.AlexaComponentProvider
import com.amazon.mShop.alexa.api.AlexaService
import com.amazon.mShop.alexa.config.ConfigService
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.routing.RoutingRule
import com.amazon.platform.service.ShopKitProvider

import javax.inject.Inject

/**
 * This class call Alexa when Alexa page is invoked from Gateway response card.
 */
@Keep
class LaunchAlexaRoutingHandler : RoutingRule {
    companion object {
        private const val MATCHER = "launchalexa"
        private val TAG = LaunchAlexaRoutingHandler::class.java.simpleName
    }

    @Inject
    internal lateinit var configService: ConfigService

    @Inject
    internal lateinit var mShopMetricsRecorder: MShopMetricsRecorder

    /**
     * Must run at construction, since match and handle read these lateinit fields.
     */
    init {
        val component = AlexaComponentProvider.getComponent()
        component.inject(this)
    }

    override fun match(routingRequest: RoutingRequest): Boolean {
        // A request with no URI never matches; for "/launchalexa/x" the first segment matches,
        // while an empty path gives null and fails the comparison.
        val uri = routingRequest.uri ?: return false
        val segments = uri.pathSegments
        val match = if (segments.size > 0) segments[0] else null
        return MATCHER == match && configService.isLaunchAlexaOnGatewayCardTapWeblabEnabled()
    }

    override fun handle(routingRequest: RoutingRequest): Boolean {
        try {
            // A missing AlexaService returns false without recording either metric.
            val alexa = ShopKitProvider.getServiceOrNull(AlexaService::class.java) ?: return false
            // A non-Activity context throws here and is reported as a failure by the catch below.
            alexa.launchAlexaFromUrl(routingRequest.context as Activity)
            mShopMetricsRecorder.record(EventMetric("Launch_Alexa_URL_Interception_Routing_Success"))
            return true
        } catch (ex: Exception) {
            Log.e(TAG, "Error in invoking alexa experience", ex)
            mShopMetricsRecorder.record(EventMetric("Launch_Alexa_URL_Interception_Routing_Failed"))
            return false
        }
    }
}
