/*
 * Turns one incoming message into a Directive object. getDirective reads the header of the
 * message's directive. When the namespace equals the shopping constant, a ShoppingDirective is
 * built straight from the header and payload JSON. Otherwise the header name is looked up in
 * DirectiveTypes, and the whole directive JSON is bound by Jackson to the registered class. Local
 * application directives then get their raw payload set as the action. Shopping and local
 * application directives also report latency through the registered UPL publisher and start named
 * timers on the shared MetricTimer.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.localapplication.LocalApplicationDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.shopping.ShoppingDirective;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directive Factory class that abstracts the creation of different directives.
 */

public class DirectiveFactory {
    private static final String TAG = DirectiveFactory.class.getName();

    /**
     * Throws JSONException when the directive, header, namespace, name or shopping payload is
     * missing, IOException when Jackson cannot bind the JSON, and UnknownDirectiveException for
     * names that are not registered.
     */
    public static Directive getDirective(JSONObject message)
            throws IOException, JSONException, UnknownDirectiveException {
        Preconditions.checkNotNull(message);

        JSONObject directiveJson = message.getJSONObject("directive");
        JSONObject headerJson = directiveJson.getJSONObject("header");

        Directive directive;

        // The namespace is checked before the name, so every shopping-namespace directive takes
        // this path whatever its name; DIRECTIVE_CLASS_MAP has no shopping entry.
        if (DirectiveTypes.SHOPPING.equals(headerJson.getString("namespace"))) {
            // The metric is reported and the timers are started before the payload is read, so
            // they run even if the payload lookup then throws.
            reportShoppingUPL();
            JSONObject payloadJson = directiveJson.getJSONObject("payload");
            directive = new ShoppingDirective(headerJson, payloadJson);
        } else {
            String directiveName = headerJson.getString("name");

            Class<? extends Directive> directiveClass = getDirectiveClass(directiveName);

            // A null class means the name is absent from DIRECTIVE_CLASS_MAP, for example "speak"
            // in lowercase. The error is logged, then thrown with the name attached.
            if (directiveClass == null) {
                Logger.e(TAG, "Directive class not registered: " + directiveName);
                throw new UnknownDirectiveException("Directive class not registered: " + directiveName, directiveName);
            }

            ObjectReader objectReader = ObjectMapperUtils.getObjectReader(directiveClass);
            // Binds the full directive object, header included, and not only the payload.
            directive = objectReader.readValue(directiveJson.toString());

            if (directive instanceof LocalApplicationDirective) {
                reportLocalApplicationUPL();

                LocalApplicationDirective localApplicationDirective = (LocalApplicationDirective) directive;
                // The action must be set before the latency lookup below, which reads
                // properties.metricName from it.
                mapLocalApplicationAction(localApplicationDirective, directiveJson);
                reportDirectiveLatencyForLocalApplication(localApplicationDirective.getAction());
            }
        }

        return directive;
    }

    private static Class<? extends Directive> getDirectiveClass(String directiveName) {
        return DirectiveTypes.getDirectiveClass(directiveName);
    }

    private static void mapLocalApplicationAction(LocalApplicationDirective localApplicationDirective, JSONObject directiveJson) throws JSONException {
        localApplicationDirective.setAction(directiveJson.getJSONObject("payload"));
    }

    private static void reportShoppingUPL() {
        reportLatency("ShoppingDirective_Latency");
        MetricTimer.instance().startTimer("ReactNativeActivityLaunch_Latency");
        MetricTimer.instance().startTimer("ReactNativeActivityHandleDirective_Latency");
    }

    /**
     * Reports only when the action has a properties object that contains metricName. JSON errors
     * are logged as a warning and swallowed, so directive creation still succeeds.
     */
    private static void reportDirectiveLatencyForLocalApplication(JSONObject action) {
        try {
            if (action.has("properties")) {
                JSONObject properties = action.getJSONObject("properties");

                if (properties != null && properties.has("metricName")) {
                    reportDirectiveLatency(properties);
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, "exception while parsing json");
        }
    }

    private static void reportDirectiveLatency(JSONObject properties) throws JSONException {
        UplPublisher uplPublisher = UIProviderRegistry.instance().getUplPublisher();
        if (uplPublisher != null) {
            // The metric name comes from the directive's own payload and is paired with a fixed
            // processing-latency label.
            uplPublisher.reportDirectiveLatency(properties.getString("metricName"), "LocalApplicationDirectiveProcessing_Latency");
        }
    }

    private static void reportLocalApplicationUPL() {
        reportLatency("LocalApplication_Latency");
        MetricTimer.instance().startTimer("WebGatewayOnResume_Latency");
    }

    /**
     * Shared by both UPL helpers; when no publisher is registered, the metric is skipped without
     * error.
     */
    private static void reportLatency(String metricName) {
        UplPublisher uplPublisher = UIProviderRegistry.instance().getUplPublisher();
        if (uplPublisher != null) {
            uplPublisher.reportLatency(metricName);
        }
    }
}
