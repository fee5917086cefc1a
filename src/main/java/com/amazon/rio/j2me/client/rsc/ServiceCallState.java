package com.amazon.rio.j2me.client.rsc;

/**
 * The state of a service call:
 * <ul>
 * <li>NOT_STARTED: The service call has been created, but not yet executed.
 * <li>EXECUTING: The service call has started executing, but has not yet
 * completed or been cancelled.
 * <li>ERROR: The service has completed executing abnormally due to an error.
 * <li>COMPLETED: The service call has completed normally.
 * <li>CANCELLED: The service call has been cancelled.
 * </ul>
 */
public final class ServiceCallState {
    private final String name;

    /**
     * ERROR, COMPLETED and CANCELLED are terminal; NOT_STARTED and EXECUTING are not.
     */
    private final boolean terminalState;

    /**
     * The service call has been created, but not yet executed.
     */
    public static final ServiceCallState NOT_STARTED = new ServiceCallState(
            "NOT_STARTED", false);

    /**
     * The service call has started executing, but has not yet completed or been
     * cancelled.
     */
    public static final ServiceCallState EXECUTING = new ServiceCallState(
            "EXECUTING", false);

    /**
     * The service has completed executing abnormally due to an error.
     */
    public static final ServiceCallState ERROR = new ServiceCallState("ERROR",
            true);

    /**
     * The service call has completed normally.
     */
    public static final ServiceCallState COMPLETED = new ServiceCallState(
            "COMPLETED", true);

    /**
     * The service call has been cancelled.
     */
    public static final ServiceCallState CANCELLED = new ServiceCallState(
            "CANCELLED", true);

    /**
     * Constructor is private since all possible values are listed above.
     * 
     * @param name
     *            the name
     * @param terminalState
     *            <code>true</code> if the state is terminal, else
     *            <code>false</code>
     */
    private ServiceCallState(String name, boolean terminalState) {
        // The constructor is private, so the five constants are the only instances and can be
        // compared with ==.
        this.name = name;
        this.terminalState = terminalState;
    }

    /**
     * Gets an indication of whether this state is terminal.
     * 
     * @return <code>true</code> if the state is terminal, else
     *         <code>false</code>
     */
    public boolean isTerminalState() {
        return terminalState;
    }

    /**
     * Gets a string representation of this state.
     * 
     * @return the name
     */
    public String toString() {
        // Returns the same text as the constant's field name, such as "EXECUTING".
        return name;
    }
}
