package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.utils;

import amazon.speech.model.audioplayer.ClearQueueDirective;
import amazon.speech.model.audioplayer.PlayDirective;
import amazon.speech.model.audioplayer.StreamFormat;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirectiveProgressReport;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirectiveStream;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.v2.ClearQueuePayload;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.v2.PlayPayload;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.net.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * AudioPlayerDirectiveConverter.java
 *
 * This class exposes methods used for converting Play and ClearQueue Directive (V1 objects) to Play and ClearQueue directives (V2 objects).
 */
public class AudioPlayerDirectiveConverter {
    /**
     * Converts Play directive of type V1 to a new Play directive of type V2
     * @param playDirective PlayDirective object of type V1
     * @return PlayDirective object of type V2(amazon.speech)
     * @throws JsonProcessingException if the payload cannot be serialized
     */
    public static PlayDirective convertToV2Play(com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective playDirective) throws JsonProcessingException {
        // Payload, audio item and stream must all be non-null; any missing link throws
        // NullPointerException.
        PlayDirectiveStream sourceStream = playDirective.getPayload().getAudioItem().getStream();

        // The flag records whether the source had a progress report. The empty report is added
        // afterwards only so the delay and interval getters below have an object to read, and it
        // stays attached to the caller's directive.
        boolean isProgressReportEnabled = (sourceStream.getProgressReport() != null);
        if (!isProgressReportEnabled) {
            PlayDirectiveProgressReport progressReport = new PlayDirectiveProgressReport();
            sourceStream.setProgressReport(progressReport);
        }
        // Streams are always described as MPEG audio
        String mediaProtocol = MediaType.MPEG_AUDIO.toString();
        // When no report was given, the delay and interval come from the defaults of a new
        // PlayDirectiveProgressReport.
        PlayDirective.Stream newStream = new PlayDirective.Stream(sourceStream.getUrl(),
                StreamFormat.getValue(mediaProtocol),
                sourceStream.getOffsetInMilliseconds(),
                sourceStream.getExpiryTime(),
                isProgressReportEnabled,
                sourceStream.getProgressReport().getProgressReportDelayInMilliseconds(),
                sourceStream.getProgressReport().getProgressReportIntervalInMilliseconds(),
                sourceStream.getToken());
        // The V2 audio item always carries exactly one stream.
        List<PlayDirective.Stream> streams = new ArrayList<>();
        streams.add(newStream);
        PlayDirective.AudioItem audioItem = new PlayDirective.AudioItem(playDirective.getPayload().getAudioItem().getAudioItemId(), streams);

        PlayPayload playPayload = new PlayPayload();
        playPayload.setAudioItem(audioItem);
        // The navigation token is the audio item id, not the stream token.
        playPayload.setNavigationToken(playDirective.getPayload().getAudioItem().getAudioItemId());
        playPayload.setPlayBehavior(playDirective.getPayload().getPlayBehavior());

        // Serialized only after every field is set, so the raw payload agrees with the typed
        // values passed beside it.
        String rawPayload = ObjectMapperUtils.getObjectWriter().writeValueAsString(playPayload);
        return new PlayDirective(rawPayload, sourceStream.getToken(), playPayload.getPlayBehavior(), audioItem);
    }

    /**
     * Converts ClearQueue directive of type V1 to a new ClearQueue directive of type V2
     * @param clearQueueDirective ClearQueueDirective object of type V1
     * @return ClearQueue object of type V2(amazon.speech)
     * @throws JsonProcessingException if the payload cannot be serialized
     */
    public static ClearQueueDirective convertToV2ClearQueue(com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective clearQueueDirective) throws JsonProcessingException {
        ClearQueuePayload clearQueuePayload = new ClearQueuePayload();
        // Mapped by constant name: a V1 behavior with no V2 constant of the same name throws
        // IllegalArgumentException, and a null behavior throws NullPointerException.
        ClearQueueDirective.ClearBehavior clearBehavior = ClearQueueDirective.ClearBehavior.valueOf(clearQueueDirective.getPayload().getClearBehavior().toString());

        clearQueuePayload.setClearBehavior(clearBehavior);

        String rawPayload = ObjectMapperUtils.getObjectWriter().writeValueAsString(clearQueuePayload);
        return new ClearQueueDirective(rawPayload, clearBehavior);
    }
}
