package com.amazon.mShop.web.latency;

/**
 * Service api of the web first-paint latency logging, registered in com.amazon.service.registration
 * with WebLatencyLoggingServiceImpl as its impl. An experience is enabled first; only paints of
 * enabled experiences are logged.
 */
public interface WebLatencyLoggingService {

    void enableExperienceForLatencyLogging(String experience);

    void enableExperienceForLatencyLogging(String experience, String experienceId);

    boolean shouldLogForExperience(String experience);

    void logFirstPaintLatency(String experience, long startTime, long endTime,
            boolean isPrimaryAssetAtfPaint, boolean isExtraPaintEvent);
}
