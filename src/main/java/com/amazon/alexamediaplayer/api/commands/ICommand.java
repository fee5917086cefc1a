package com.amazon.alexamediaplayer.api.commands;

/**
 * A command for the media player, such as Play or Stop. Each kind has a processor registered for
 * its class.
 */
public interface ICommand {

    /**
     * Returns the command's name, for logs and metrics.
     */
    String getCommandName();
}
