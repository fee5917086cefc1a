package com.amazon.mShop.startup.sequence.api;

/**
 * Startup checkpoints and the lead times derived from them. The calculate methods read the marks
 * as they stand, so a checkpoint not yet marked feeds its reset value into the difference. The
 * implementation clears the interaction total and the later checkpoints when the home activity is
 * created. It also subtracts all added user interaction time, so time spent waiting on the user is
 * not counted as startup latency.
 */
public interface StartupTimeManager {
    /**
     * Mark the timestamp of ApplicationContext creation start and finish.
     * 
     * @param startTime
     *            The ApplicationContext creation start time.
     * @param endTime
     *            The ApplicationContext creation finish time.
     */
    void markContextLoadTime(long startTime, long endTime);

    /**
     * Mark the timestamp of completion of loading mShop specific resource.
     */
    void markApplicationLoadingCompletedTime();

    /**
     * Mark time when the Activity started to create.
     */
    void markHomeActivityCreationTime();

    /**
     * Mark time before gateway started.
     */
    void markBeforeGatewayTime();

    /*
     * Mark the timestamp of starting navigation to loading gateway.
     */
    void markMainPageNavigationStartTime();

    /*
     * Mark the timestamp of the start of loading Main Page.
     */
    void markMainPageStartedTime();

    /**
     * Mark the timestamp of the main page being half rendered and report the startup latency
     */
    void markMainPageHalfRenderedTime();
    
    /**
     * 
     * @return Getting time when Application's context starts to load.
     */
    long getContextLoadingStartTime();

    /**
     * Calculate the time we spend on application context loading.
     * 
     * @return The time spent on application context loading.
     */
    long calculateApplicationContextLoadTime();

    /**
     * Calculate the time before application is initialized.
     * 
     * @return The time spent on application initialization.
     */
    long calculateApplicationInitializationLeadTime();

    /**
     * Calculate the time before gateway loading started.
     * 
     * @return The time before gateway loading started.
     */
    long calculateGatewayLeadTime();

    /**
     * Calculate the time before WebView loading started.
     * 
     * @return The time before webview loading started
     */
    long calculateWebViewLeadTime();

    /**
     * Calculate the time before main page loading started.
     * 
     * @return The time before main page loading started
     */
    long calculateMainPageLeadTime();

    /**
     * Calculate the time before half rendering.
     * 
     * @return The time before half rendering started
     */
    long calculateHalfRenderingLeadTime();

    /**
     * 
     * @param duration
     *            Time of one user interaction.
     */
    void addUserInteractionTime(long duration);

    /**
     * 
     * @return Calculate the latency time of mShop start up.
     */
    long calculateStartupLatency();

}
