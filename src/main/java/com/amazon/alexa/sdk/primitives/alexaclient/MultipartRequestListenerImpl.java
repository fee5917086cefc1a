package com.amazon.alexa.sdk.primitives.alexaclient;

import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.AttachedContentDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.UnknownDirectiveException;
import com.amazon.alexa.sdk.primitives.streamingclient.BytePart;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartRequestListener;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartResponse;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation of {@link MultipartRequestListener}.
 */
public class MultipartRequestListenerImpl implements MultipartRequestListener {

    /**
     * Header on each byte part whose value, minus its first and last character, is matched against
     * a directive's content id.
     */
    private static final String CONTENT_ID = "Content-ID";
    private static final String SEPARATOR = "_";
    private static final String TAG = MultipartRequestListenerImpl.class.getName();

    private final CompletionCallback mCompletionCallback;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    /**
     * @param completionCallback {@link CompletionCallback} to receive update for multipart request steps.
     * @param metricsRecorderRegistry {@link MetricsRecorderRegistry} to create metrics.
     */
    public MultipartRequestListenerImpl(
            final CompletionCallback completionCallback,
            final MetricsRecorderRegistry metricsRecorderRegistry) {

        Preconditions.checkNotNull(completionCallback);
        Preconditions.checkNotNull(metricsRecorderRegistry);

        mCompletionCallback = completionCallback;
        mMetricsRecorderRegistry = metricsRecorderRegistry;
    }

    @Override
    public void onSuccessResponse(final MultipartResponse multipartResponse) {
        try {
            // Directives are parsed in full before the callback runs. A JSON or IO error in any
            // part discards all directives, including those already parsed.
            List<Directive> directives = getDirectives(multipartResponse);

            mCompletionCallback.onCompletion(directives);
        } catch (JSONException | IOException e) {
            Logger.e(TAG, "Error parsing Directives in response from Alexa Service: ", e);
            EventMetric directiveParsingErrorMetric = new EventMetric("DirectiveParsing_Error");
            mMetricsRecorderRegistry.record(directiveParsingErrorMetric);

            // Report the parsing failure to the caller.
            mCompletionCallback.onError(e);
        }
    }

    @Override
    public void onError(final Throwable e) {
        mCompletionCallback.onError(e);
    }

    /**
     * Given the complete {@link MultipartResponse} from the AVS API, this helper method parses out
     * the {@link Directive} messages from the {@link MultipartResponse}. Any directives that are
     * received from AVS that we do not handle are ignored.
     *
     * @param response full multipart response that was received
     * @return list of recognized directives received in the response
     */
    private List<Directive> getDirectives(final MultipartResponse response) throws IOException, JSONException {
        List<Directive> directives = new ArrayList<>();
        // A null response yields an empty list, so the caller still gets onCompletion.
        if (response == null) {
            return directives;
        }

        List<JSONObject> jsonParts = response.getJsonParts();
        for (final JSONObject jsonPart : jsonParts) {
            Directive directive = getDirective(jsonPart, response);
            // Unrecognized directives come back as null and are dropped. The rest keep the order
            // of the JSON parts.
            if (directive != null) {
                directives.add(directive);
            }
        }

        return directives;
    }

    /**
     * Given a directive json object, and the complete multipart response, it will return a directive
     * if the jsonObject matches a known directive. If content is associated with a directive, then
     * the bytes will also be added in this call.
     *
     * @param directiveJson json object representing the directive
     * @param response complete response from AVS API call
     * @return Directive object if the directive json object is recognized, else returns null.
     * @throws IOException
     * @throws JSONException
     */
    private Directive getDirective(final JSONObject directiveJson, final MultipartResponse response) throws IOException, JSONException {
        Directive directive = null;

        try {
            // Only UnknownDirectiveException is absorbed here. JSONException and IOException
            // propagate and fail the whole response.
            directive = DirectiveFactory.getDirective(directiveJson);
            addAttachmentsToDirective(directive, response);

            // Recorded once per recognized directive, after its attachments are added.
            EventMetric parsedDirectiveMetric = new EventMetric("DirectiveParsing_Success");
            mMetricsRecorderRegistry.record(parsedDirectiveMetric);
        } catch (UnknownDirectiveException e) {
            Logger.w(TAG, "Unknown Directive received: ", e);

            EventMetric unknownDirective = new EventMetric("DirectiveParsing_UnknownDirective");
            mMetricsRecorderRegistry.record(unknownDirective);

            // Each unknown directive is counted twice: once overall and once under a name suffixed
            // with its class, e.g. DirectiveParsing_UnknownDirective_<class>.
            EventMetric unknownDirectiveEvent = new EventMetric("DirectiveParsing_UnknownDirective" + SEPARATOR + e.getDirectiveClass());
            mMetricsRecorderRegistry.record(unknownDirectiveEvent);
        }

        return directive;
    }

    /**
     * Given the directive and the full response, this method will add the attached content
     * in the response to the directive if such content exists.
     *
     * @param directive directive to add content to
     * @param response complete MultipartResponse that has been received
     */
    private void addAttachmentsToDirective(final Directive directive, final MultipartResponse response) {
        // Only directives that take attached content search the byte parts.
        if (directive instanceof AttachedContentDirective) {
            List<BytePart> byteParts = response.getByteParts();
            addContentToDirective((AttachedContentDirective) directive, byteParts);
        }
    }

    /**
     * Given a list of BytePart objects, iterate over the list to find the content that should be
     * associated with the given directive, and add it to the directive.
     *
     * @param directive directive that content should be added to
     * @param byteParts list of BytePart objects that should be searched through
     */
    private void addContentToDirective(final AttachedContentDirective directive, final List<BytePart> byteParts) {
        if (byteParts.isEmpty()) {
            return;
        }

        for (final BytePart bytePart : byteParts) {
            String contentId = (String) bytePart.getHeaders().get(CONTENT_ID);
            // Values of two or fewer characters throw IllegalArgumentException, which
            // onSuccessResponse does not catch. The first and last characters are stripped, e.g. a
            // 6-character value keeps its middle 4.
            Preconditions.checkArgument(contentId.length() > 2, "Content Id cannot be empty");
            contentId = contentId.substring(1, contentId.length() - 1);

            // The first matching part wins. If no part matches, no content is set.
            if (contentId.equals(directive.getContentID())) {
                directive.setAttachedContent(bytePart.getBytes());
                break;
            }
        }
    }
}
