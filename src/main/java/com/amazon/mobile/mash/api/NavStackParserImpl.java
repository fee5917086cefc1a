/*
 * Runs a JSON array of navigation operations against the current transaction and reports each
 * operation as a metric event. A static table maps each "op" string to an Operation with two
 * halves: perform reads fields from the element and calls the matching transaction method, and
 * populateMetricEvent fills a metric event from the same fields. parse walks the shared
 * NavStackSequence forward from wherever its position currently stands, so the position it leaves
 * behind is where the next parse call resumes. logOperations rewinds that same sequence first and
 * then reports every element.
 */
package com.amazon.mobile.mash.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.transition.Transition;
import com.amazon.mobile.mash.transition.TransitionFactory;
import com.amazon.mobile.mash.transition.TransitionParser;
import com.amazon.mobile.mash.transition.TransitionType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse and execute a sequence of NavStack JSONObjects.
 */
final class NavStackParserImpl implements NavStackParser {

    /**
     * Keyed by the "op" value of an element. It is filled once by the static block and only read
     * afterwards, and parse rejects any opcode that is not a key here.
     */
    private static final Map<String, Operation> ALL_OPERATIONS = new HashMap<String, Operation>();

    static {
        add("back", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException, JSONException {
                // getInt throws JSONException when backAmount is absent or not numeric, so a
                // malformed element stops parse before the stack changes.
                int backAmount = element.getInt("backAmount");
                state.getTransaction().back(backAmount);
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException {
                // The step count is logged as text, e.g. a backAmount of 2 becomes the metric
                // value "2".
                metricEvent.setMetricValue(String.valueOf(element.getInt("backAmount")));
            }
        });

        add("backToBookmark", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException, JSONException {
                String bookmark = element.getString("bookmark");
                state.getTransaction().backToBookmark(bookmark);
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException {
                metricEvent.setMetricValue(element.getString("bookmark"));
            }
        });

        add("backToModalRoot", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException {
                // This operation reads no fields from the element and pops straight to the root.
                state.getTransaction().backToRoot();
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) {
                // There is no per-element data worth logging, so a fixed value records that the
                // operation was called.
                metricEvent.setMetricValue("invocation");
            }
        });

        add("replace", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException, JSONException, UnsupportedEncodingException {
                // The parameters are built from the element and the web view, and the sequence is
                // handed to the transaction along with them.
                NavigationParameters params = ParseState.parseParameters(element, webView);
                state.getTransaction().replace(params, state.getSequence());
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException {
                // The method falls back to GET when absent, but url is required, so an element
                // without one makes logging throw JSONException.
                metricEvent.setMetricValue(element.optString("method", "GET"));
                metricEvent.addMetadata("targetUri", element.getString("url"));
            }
        });

        add("forward", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException, JSONException, UnsupportedEncodingException {
                TransitionFactory factory = state.getTransaction().getTransitionFactory();
                // When the transaction has no transition factory, a local factory returning
                // Transition.UNDEFINED for every type is used, so TransitionParser always receives
                // a non-null factory.
                if (factory == null) {
                    factory = new TransitionFactory() {
                        @Override
                        public Transition newInstance(TransitionType transitionType) {
                            return Transition.UNDEFINED;
                        }
                    };
                }
                Transition transition = TransitionParser.parse(factory, element.opt("transitionEffect"));
                // The defaults mean no blocking, a timeout of 0 and no message, unless a
                // blockUserInteraction object is present.
                int blockUserInteractionTimeout = 0;
                String blockUserInteractionWaitMessage = null;
                JSONObject blockUserInteraction = element.optJSONObject("blockUserInteraction");
                if (blockUserInteraction != null) {
                    blockUserInteractionTimeout = blockUserInteraction.optInt("timeout");
                    // The null fallback leaves the message null when waitMessage is missing,
                    // rather than an empty string.
                    blockUserInteractionWaitMessage = blockUserInteraction.optString("waitMessage", null);
                }
                NavigationParameters params = ParseState.parseParameters(element, webView);
                state.getTransaction().forward(params, transition, blockUserInteractionTimeout,
                        blockUserInteractionWaitMessage, state.getSequence());
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException {
                JSONObject blockUserInteraction = element.optJSONObject("blockUserInteraction");
                // Only a positive timeout tags the event instance, so an object whose timeout is 0
                // or missing is logged like a plain forward.
                if (blockUserInteraction != null && blockUserInteraction.optInt("timeout", 0) > 0) {
                    metricEvent.setInstance("blockUserInteraction");
                }
                metricEvent.setMetricValue(element.optString("method", "GET"));
                metricEvent.addMetadata("targetUri", element.getString("url"));
            }
        });

        add("modalClose", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws NavigationFailedException {
                // With a FragmentStack delegate, the modal runs as its own activity, so closing it
                // means finishing that activity with result code 10001 and the sequence in the
                // "sequence" extra. Otherwise the transaction closes the modal in place.
                if (state.getTransaction().getNavigationDelegate() instanceof FragmentStack) {
                    Activity activity = state.getTransaction().getCordovaInterface().getActivity();
                    Intent resIntent = new Intent();
                    resIntent.putExtra("sequence", state.getSequence());
                    activity.setResult(10001, resIntent);
                    activity.finish();
                } else {
                    state.getTransaction().closeModal(state.getSequence());
                }
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) {
                metricEvent.setMetricValue("invocation");
            }
        });

        add("modalOpen", new Operation() {
            @Override
            public void perform(ParseState state, JSONObject element, WebView webView)
                    throws UnsupportedEncodingException, JSONException, NavigationFailedException {
                NavigationParameters params = ParseState.parseParameters(element, webView);
                // With a FragmentStack delegate, the modal is started as a separate activity under
                // request code 10003. A null launch intent from the Cordova interface aborts with
                // UnsupportedOperationException.
                if (state.getTransaction().getNavigationDelegate() instanceof FragmentStack) {
                    Intent intent = state.getTransaction().getCordovaInterface().getModalLaunchIntent(params);
                    if (intent == null) {
                        throw new UnsupportedOperationException("This app does not support modal dialogs");
                    }
                    state.getTransaction().startActivityForResult(intent, 10003);
                } else {
                    state.getTransaction().openModal(params);
                }
            }

            @Override
            public void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException {
                metricEvent.setMetricValue(element.optString("method", "GET"));
                metricEvent.addMetadata("targetUri", element.getString("url"));
            }
        });
    }

    /**
     * A second registration under the same opcode would replace the first in the map.
     */
    private static void add(final String opcode, Operation op) {
        ALL_OPERATIONS.put(opcode, op);
    }

    /**
     * perform changes navigation state, while populateMetricEvent only reads the element. Both
     * rely on the same element keys.
     */
    private interface Operation {
        void perform(ParseState state, JSONObject element, WebView webView) throws JSONException,
                UnsupportedEncodingException, NavigationFailedException;

        void populateMetricEvent(MetricEvent metricEvent, JSONObject element) throws JSONException;
    }

    @Override
    public void parse(ParseState state, WebView webView) throws JSONException,
            UnsupportedEncodingException, NavigationFailedException {

        // Parse all the operations.
        String opcode;
        // Each pass advances the position before reading, so the first element handled is the one
        // after the current position. For example, [forward, modalClose, back] from -1 runs
        // forward and modalClose, then returns with the position at 1, leaving back for a later
        // call.
        do {
            JSONObject element = state.getSequence().incrementIndexAndGetElement();
            if (element == null) {
                // Running out of elements ends parsing quietly, with no error.
                return;
            }

            // getString throws JSONException when the element has no "op" key.
            opcode = element.getString("op");

            Operation operation = ALL_OPERATIONS.get(opcode);
            if (operation == null) {
                // The reported position has already been advanced, so it is the index of the
                // offending element.
                throw new IllegalArgumentException("Unknown operation '" + opcode + "' in element #"
                        + state.getSequence().position() + ": " + element.toString());
            }

            // Perform the operation.
            operation.perform(state, element, webView);

            // Continue looping until we hit a modalClose operation.
        } while (!opcode.equals("modalClose"));
    }

    @Override
    public void logOperations(NavStackSequence sequence, MetricSender metricSender)
            throws JSONException {
        // Rewinding to -1 makes logging cover the whole array no matter where parse stopped.
        // Afterwards the position rests on the last index.
        sequence.reset();

        Operation operation;
        JSONObject element;
        String opcode;

        while ((element = sequence.incrementIndexAndGetElement()) != null) {

            opcode = element.getString("op");
            operation = ALL_OPERATIONS.get(opcode);

            // One event is sent per element, with a fixed service name and the opcode as the
            // method name.
            MetricEvent metricEvent = metricSender.obtainEvent();
            metricEvent.setServiceName("MASH.NavStackInvocation");
            metricEvent.setMethodName(opcode);
            operation.populateMetricEvent(metricEvent, element);

            metricSender.sendEvent(metricEvent);
        }
    }
}
