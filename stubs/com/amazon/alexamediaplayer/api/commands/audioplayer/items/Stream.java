// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer.items;

@lombok.Builder
@lombok.Getter
@lombok.AllArgsConstructor
public class Stream {
    private final String streamUrl;
    private final long offsetInMilliseconds;
    private final String expiryTime;
    private final boolean mixable;
    private final boolean progressReportRequired;
    private final long progressReportDelayInMilliseconds;
    private final long progressReportIntervalInMilliseconds;
    private final String token;
    private final String expectedPreviousToken;
}
