/*
 * Turns the streamed multipart body of a directives response into Directive objects, one part at a
 * time. prepareToParseResponse must run first: it wraps the HTTP body and boundary in a
 * MultipartStream and skips to the first part. Each parseNextPart call then collects binary parts
 * by Content-ID and JSON parts as directives. It attaches binary content to directives that need
 * it and delivers every directive that is ready to the callback. Directives still waiting for
 * content, and attachments not yet matched, stay in the two collections across calls until a match
 * arrives or clear() empties them.
 */
package com.amazon.alexa.sdk.downchannel;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.MultipartRequestListenerImpl;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.AttachedContentDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.streamingclient.BytePart;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartRequestListener;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartResponse;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartResponseParserService;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartStream;
import com.amazon.alexa.sdk.primitives.streamingclient.NetworkResponse;
import com.amazon.alexa.sdk.utils.MultipartUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;

public class AvsMultipartParser {
    private static final String TAG = AvsMultipartParser.class.getSimpleName();
    private static final String CONTENT_ID = "Content-ID";
    /**
     * Buffer size in bytes handed to MultipartStream for reading the body.
     */
    private static final int MULTIPART_BUFFER_SIZE = 512;

    private final MultipartResponseParserService mMultipartResponseParserService;
    private MultipartRequestListener mMultipartRequestListener;
    private MultipartStream mMultipartStream;
    /**
     * Directives parsed but not yet delivered, in arrival order; attached-content directives wait
     * here until their bytes arrive.
     */
    private final Queue<Directive> mIncompleteDirectiveQueue;
    /**
     * Binary parts keyed by Content-ID with the angle brackets removed; an entry is removed when a
     * directive takes its bytes.
     */
    private final Map<String, BytePart> mAttachments;
    
    /**********************************************************************************************/
    //region Constructors

    public AvsMultipartParser(final MultipartResponseParserService multipartResponseParserService) {
        mIncompleteDirectiveQueue = new LinkedList<>();
        mAttachments = new ArrayMap<>();
        mMultipartResponseParserService = multipartResponseParserService;
    }

    //endregion
    /**********************************************************************************************/
    //region "Public" parsing methods

    boolean prepareToParseResponse(final Response response,
                                   final CompletionCallback pollingCompletionCallback,
                                   final MetricsRecorderRegistry metricsRecorderRegistry) {
        // The listener is built from this response's callback and is how every parse error is
        // reported, here and in later parseNextPart calls.
        mMultipartRequestListener = new MultipartRequestListenerImpl(pollingCompletionCallback,
                metricsRecorderRegistry);
        try {
			final NetworkResponse networkResponse = createNetworkResponse(response);
			mMultipartStream = new MultipartStream(networkResponse.getBody(),networkResponse.getBoundary().
					getBytes(MultipartUtils.getUTF8Charset()),MULTIPART_BUFFER_SIZE);

			// Skips the preamble before the first boundary, so parseNextPart starts at a part.
			mMultipartStream.skip();

			return true;

		} catch (Exception e) {
			Log.e(TAG, "prepareToParseResponse exception " + e.getMessage());
            mMultipartRequestListener.onError(e);

            return false;
		}
    }

    boolean parseNextPart(final CompletionCallback pollingCompletionCallback) {
        try {
			final MultipartResponse response= mMultipartResponseParserService.parseNextPart(mMultipartStream);

			// Attachments and directives from this part are both collected before matching, so
			// content can arrive before or after its directive, in this part or an earlier one.
			if (response != null) {
                extractByteParts(response);
                extractJsonParts(response);
                matchAttachementsWithDirectives();
                // Called for every part, even when the returned list is empty.
                pollingCompletionCallback.onCompletion(mapAttachments());

			} else {
                // A null part is reported as an error and ends the parse loop by returning false.
                final Exception e = new Exception("parseNextPart returns null");
				mMultipartRequestListener.onError(e);
                return false;
			}
		} catch (Exception e) {
			Log.e(TAG, "processResponse exception " + e);
            mMultipartRequestListener.onError(e);
            return false;
		}

        return true;
    }

    void clear() {
        mIncompleteDirectiveQueue.clear();
        mAttachments.clear();
    }

    //endregion
    /**********************************************************************************************/
    //region "Private" helper methods

    private void extractByteParts(final MultipartResponse response) {
        for (BytePart part : response.getByteParts()) {
            final String contentId = (String) part.getHeaders().get(CONTENT_ID);

            // At least three characters are needed so something remains after dropping the first
            // and last: "<abc>" becomes the key "abc". Parts without a usable Content-ID are
            // dropped.
            if (!TextUtils.isEmpty(contentId) && contentId.length() > 2) {
                // strip the enclosing angle brackets from the Content-ID
                String strippedContentId = contentId.substring(1, contentId.length() - 1);
                mAttachments.put(strippedContentId, part);
            }
        }
    }

    private void extractJsonParts(final MultipartResponse response) {
        // A JSON part that DirectiveFactory rejects is logged and skipped, and the remaining parts
        // are still processed.
        for (JSONObject part : response.getJsonParts()) {
            try {
                Directive incompleteDirective = DirectiveFactory.getDirective(part);
                mIncompleteDirectiveQueue.add(incompleteDirective);

            } catch (Exception e) {
                Log.e(TAG, "extractJsonParts exception " + e.getMessage());
            }
        }
    }

    private void matchAttachementsWithDirectives() {
        // at this point mIncompleteDirectiveQueue is either filled or empty
        // will never be null since it is instantiated in the constructor.
        for (Directive incompleteDirective : mIncompleteDirectiveQueue) {
            // Only attached-content directives look for bytes. Each match is removed from
            // mAttachments, so one binary part fills at most one directive.
            if (incompleteDirective instanceof AttachedContentDirective) {
                addContentToDirective((AttachedContentDirective) incompleteDirective, mAttachments);
            }
        }
    }

    private List<Directive> mapAttachments() {
        final Iterator<Directive> iterator = mIncompleteDirectiveQueue.iterator();
        final List<Directive> removeDirectivesList = new ArrayList<>();

        // Inserting the eligible incomplete directives to list so that we can remove them from queue
        while (iterator.hasNext()) {
            Directive incompleteDirective = iterator.next();
            // Ready directives are collected first and removed afterwards; the returned list keeps
            // their queue order.
            if (shouldAddDirective(incompleteDirective)) {
                removeDirectivesList.add(incompleteDirective);
            }
        }

        // Removing the eligible directives from the incomplete directive queue
        mIncompleteDirectiveQueue.removeAll(removeDirectivesList);
        return removeDirectivesList;
    }

    private boolean shouldAddDirective(final Directive incompleteDirective) {
        // A directive is ready when it needs no attachment, already has its content, or is a
        // PlayDirective, which is delivered even with no bytes.
        return !(incompleteDirective instanceof AttachedContentDirective)
                || ((AttachedContentDirective) incompleteDirective).getAttachedContent() != null
                || incompleteDirective instanceof PlayDirective;
    }

    private void addContentToDirective(final AttachedContentDirective requiredContentDirective,
                                       final Map<String, BytePart> attachments) {
        // With nothing to match yet, the directive simply stays queued.
        if (attachments.isEmpty()) {
            return;
        }

        // Looked up by the directive's content id, which must equal the bracket-stripped
        // Content-ID key.
        final BytePart part = attachments.remove(requiredContentDirective.getContentID());

        if (part != null) {
            requiredContentDirective.setAttachedContent(part.getBytes());
        }
    }

    private NetworkResponse createNetworkResponse(Response response) {
        Headers headers = response.headers();
        final int headerCount = headers.size();
        final Map<String, String> headerMap = new ArrayMap<>(headerCount);

        // Copies the headers by index into a map; when a name repeats, the last value wins.
        for (int i = 0; i < headerCount; i++) {
            headerMap.put(headers.name(i), headers.value(i));
        }

        // The body is passed as an unread stream, so parts can be parsed as they arrive.
        return new NetworkResponse(headerMap, response.body().byteStream(), response.code());
    }

    //endregion
}
