/*
 * Pairs the kind of tray operation that failed with the kind of error. The constructor stores both
 * values, and the class offers no accessors for them.
 */
package com.amazon.windowshop.fling.tray;

public class TrayErrorEntry {
    public enum OPERATION_TYPE {ADD,REMOVE,REMOVEALL,MOVE,LOAD};
    public enum ERROR_TYPE {NETWORK,OTHER};
    /**Operation type**/
    private OPERATION_TYPE mOperationType;
    /**Error type - Network, other***/
    private ERROR_TYPE mErrorType;
    
    public TrayErrorEntry(OPERATION_TYPE opType,ERROR_TYPE errType){
        mOperationType = opType;
        mErrorType = errType;
    }

}
