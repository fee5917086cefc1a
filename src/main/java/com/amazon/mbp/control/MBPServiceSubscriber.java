package com.amazon.mbp.control;

/**
 * Receives the result of a beta program service call (MBPCoralService).
 */
public interface MBPServiceSubscriber {
}
