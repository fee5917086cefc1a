package com.amazon.mShop.fling.tray;

/**
 * An entry for <code> TrayListViewOperationErrorQueue </code>.
 */
public class TrayListViewOperationErrorEntry {
    /**
     * An enum for operation type.
     */
    public enum OPERATION_TYPE {
        ADD,
        REMOVE,
        MOVE,
        LOAD,
    }

    /**
     * An enum for error type.
     */
    public enum ERROR_TYPE {
        NETWORK,
        OTHER,
    }

    private OPERATION_TYPE mOperationType;
    private ERROR_TYPE mErrorType;

    /**
     * Pairs the failed operation with its cause. Neither value is reassigned after construction.
     */
    public TrayListViewOperationErrorEntry(OPERATION_TYPE operationType, ERROR_TYPE errorType) {
        mOperationType = operationType;
        mErrorType = errorType;
    }

    public OPERATION_TYPE getOperationType() {
        return mOperationType;
    }

    public ERROR_TYPE getErrorType() {
        return mErrorType;
    }
}
