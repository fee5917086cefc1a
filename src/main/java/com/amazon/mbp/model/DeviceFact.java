package com.amazon.mbp.model;

/**
 * The facts about this device that the beta program service records with a report or a registration.
 */
public class DeviceFact {
}
