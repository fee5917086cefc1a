/*
 * Asks for a VLAD call of the given type, naming the event that triggered it.
 */
package com.amazon.vsearch.modes.listeners;

public interface TriggerVLADListener {

    void triggerVLADCall(String vladType, String triggeringEvent);
}
