/*
 * Holds the data of an audio-player "Play" directive: a navigation token, a play behavior, an
 * audio item made of streams, and optional cluster info and notification id. The constructors
 * chain down to the six-argument one, filling each omitted value with null and passing the fixed
 * name "Play" with the message id to the base class. The nested AudioItem and Stream classes store
 * their values as given, with no checks, and supply defaults from their shorter constructors.
 * Equality and hashing come wholly from the superclass.
 */
package amazon.speech.model.audioplayer;

import amazon.speech.model.ClusterInfo;

import java.util.List;

public class PlayDirective extends AudioPlayerDirective {
    private final String mNavigationToken;
    private final AudioItem mAudioItem;
    private final PlayBehavior mPlayBehavior;
    private final String mNotificationId;
    /**
     * The only non-final field of the directive; it stays null when the four-argument constructor
     * is used.
     */
    private ClusterInfo mClusterInfo;

    /**
     * Chosen by the caller and stored unchanged; nothing in this class acts on the value.
     */
    public enum PlayBehavior {
        REPLACE_PREVIOUS,
        WAIT_FOR_PREVIOUS_TO_COMPLETE,
        REPLACE_QUEUE
    }

    public static class AudioItem {
        private final String mAudioItemId;
        private final List<Stream> mStreams;
        /**
         * Not final, unlike the other fields; it holds -1 when the two-argument constructor is
         * used.
         */
        private long mPlayAtCommonTime;

        public AudioItem(String audioItemId, List<Stream> streams, long playAtCommonTime){
            this.mAudioItemId = audioItemId;
            // The list reference is kept rather than copied, so later changes the caller makes to
            // that list show up here.
            this.mStreams = streams;
            this.mPlayAtCommonTime = playAtCommonTime;
        }

        public AudioItem(String audioItemId, List<Stream> streams){
            this(audioItemId, streams, -1L);
        }
    }

    public static class Stream {
        private final String mStreamUrl;
        private final StreamFormat mStreamFormat;
        private final long mOffsetInMilliseconds;
        private final long mOffsetAdjustInMilliseconds;
        private final String mExpiryTime;
        private final boolean mProgressReportRequired;
        private final long mProgressReportDelayInMilliseconds;
        private final long mProgressReportIntervalInMilliseconds;
        private final String mStreamId;
        private final boolean mMixable;

        public Stream(final String streamUrl, final StreamFormat streamFormat,
                      final long offsetInMilliseconds, final String expiryTime,
                      final boolean progressReportRequired, final long progressReportDelayInMilliseconds,
                      final long progressReportIntervalInMilliseconds, final String streamId){
            // Short form: the offset adjustment becomes 0 and mixable becomes true, so for example
            // an offset of 5000 ms is kept with no adjustment.
            this(streamUrl, streamFormat, offsetInMilliseconds, 0L, expiryTime,
                    true, progressReportRequired, progressReportDelayInMilliseconds,
                    progressReportIntervalInMilliseconds, streamId);
        }

        /**
         * The two booleans sit next to each other with mixable before progressReportRequired, so
         * swapping the arguments still compiles; durations are stored without range checks.
         */
        public Stream(final String streamUrl, final StreamFormat streamFormat,
                       final long offsetInMilliseconds, final long offsetAdjustInMilliseconds,
                       final String expiryTime, final boolean mixable,
                       final boolean progressReportRequired, final long progressReportDelayInMilliseconds,
                       final long progressReportIntervalInMilliseconds, final String streamId){
            this.mStreamUrl = streamUrl;
            this.mStreamFormat = streamFormat;
            this.mOffsetInMilliseconds = offsetInMilliseconds;
            this.mOffsetAdjustInMilliseconds = offsetAdjustInMilliseconds;
            this.mExpiryTime = expiryTime;
            this.mProgressReportRequired = progressReportRequired;
            this.mProgressReportDelayInMilliseconds = progressReportDelayInMilliseconds;
            this.mProgressReportIntervalInMilliseconds = progressReportIntervalInMilliseconds;
            this.mStreamId = streamId;
            this.mMixable = mixable;
        }
    }

    public PlayDirective(final String messageId, String navigationToken,
                         final PlayBehavior playbackBehavior, final AudioItem audioItem) {
        this(messageId, navigationToken, playbackBehavior, audioItem, null);
    }

    public PlayDirective(final String messageId, String navigationToken,
                         final PlayBehavior playbackBehavior, final AudioItem audioItem,
                         ClusterInfo clusterInfo) {
        // Adds a null notification id to whatever cluster info was passed in.
        this(messageId, navigationToken, playbackBehavior, audioItem, clusterInfo, null);
    }

    public PlayDirective(final String messageId, String navigationToken,
                         final PlayBehavior playbackBehavior, final AudioItem audioItem,
                         ClusterInfo clusterInfo, final String notificationId) {
        super("Play", messageId);
        this.mNavigationToken = navigationToken;
        this.mPlayBehavior = playbackBehavior;
        this.mAudioItem = audioItem;
        this.mClusterInfo = clusterInfo;
        this.mNotificationId = notificationId;
    }

    @Override
    public boolean equals(Object o) {
        // Only the base-class state is compared; the token, behavior, audio item, cluster info and
        // notification id declared here do not affect equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals so that equal directives hash alike.
        return super.hashCode();
    }
}
