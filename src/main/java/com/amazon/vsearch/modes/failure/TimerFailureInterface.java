package com.amazon.vsearch.modes.failure;

/**
 * The timer after which a search that found nothing fails.
 */
public interface TimerFailureInterface {

    void startTimer();

    void stopTimer();

    void reStartTimer();
}
