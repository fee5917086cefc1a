package com.amazon.windowshop.fling.tray;

/**
 * Auxiliary class for collecting error type and operation type for running tasks(add, remove...)
 */
public class TrayListViewOperationErrorEntry
{
    /**
     * Collection of different error types.
     * NETWORK -- error when try to execute a network task.
     * OTHER   -- error happened due to other reasons when try to execute a task.
     */
    public enum ERROR_TYPE { NETWORK, OTHER };

    /**
     * Collection of different operation types.
     */
    public enum OPERATION_TYPE { ADD, REMOVE, REMOVEALL, MOVE, LOAD };

    /**
     * Both values are fixed at construction; the constructor accepts null for either.
     */
    private OPERATION_TYPE mOperationType;
    private ERROR_TYPE mErrorType;

    /**
     * Creates a new {@link TrayListViewOperationErrorEntry} instance.
     * @param operationType Operation type of the error entry.
     * @param errorType Error type of the error entry.
     */
    public TrayListViewOperationErrorEntry(OPERATION_TYPE operationType, ERROR_TYPE errorType) {
        mOperationType = operationType;
        mErrorType = errorType;
    }
}
