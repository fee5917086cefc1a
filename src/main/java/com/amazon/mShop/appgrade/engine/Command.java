package com.amazon.mShop.appgrade.engine;

/**
 * This is the interface of Command which is to be triggered by the campaign commands from MAES.
 */
public interface Command {

    /** Gives the ID of the command **/
    String getId();

    /** return {@code true} if the command is still active. Else returns false. */
    boolean isActive();

    /**
     * executes the command.
     */
    void execute();

    /**
     * Method to cancel the command execution.
     */
    void cancel();

    /**
     * Method to dismiss the command.
     */
    void dismiss();
}
