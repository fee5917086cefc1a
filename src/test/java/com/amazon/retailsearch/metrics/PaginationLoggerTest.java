/*
 * Drives PaginationLogger through threshold adds, start and end, increaseAllThresholds, and
 * resetThreshold. After each step it reads the current threshold.
 */
package com.amazon.retailsearch.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The results pagination keeps a current and one pending threshold: ending a page promotes the
 * pending one, and shifting the results moves only the thresholds that are set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaginationLoggerTest {

    @Test
    public void endingAPagePromotesThePendingThreshold() {
        final PaginationLogger logger = new PaginationLogger();
        // Three adds fill the slots. Because ending the page promotes 30 rather than 20, the third
        // add replaced the second as the pending threshold.
        logger.addThreshold(10);
        logger.addThreshold(20);
        logger.addThreshold(30);
        logger.start();
        assertTrue(logger.isStarted());

        // With nothing pending after the first end, a second end leaves a threshold of 0.
        logger.end();
        assertFalse(logger.isStarted());
        assertEquals(30, logger.getThreshold());

        logger.end();
        assertEquals(0, logger.getThreshold());
    }

    @Test
    public void shiftingMovesOnlyTheThresholdsThatAreSet() {
        final PaginationLogger logger = new PaginationLogger();
        // With no thresholds set, shifting leaves the threshold at 0 instead of moving it to 1.
        logger.increaseAllThresholds();
        assertEquals(0, logger.getThreshold());

        logger.addThreshold(10);
        logger.increaseAllThresholds();
        // The one threshold set, 10, moves by one to 11.
        assertEquals(11, logger.getThreshold());
        logger.end();
        assertEquals(0, logger.getThreshold());

        // Current 5 and pending 8 both shift, to 6 and 9. Ending then promotes 9.
        logger.resetThreshold(5);
        logger.addThreshold(8);
        logger.increaseAllThresholds();
        logger.end();
        assertEquals(9, logger.getThreshold());
    }
}
