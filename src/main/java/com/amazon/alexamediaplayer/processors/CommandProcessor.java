package com.amazon.alexamediaplayer.processors;

import com.amazon.alexamediaplayer.api.commands.ICommand;

/**
 * Runs one kind of command on the player's thread: it may prepare the command ahead of time,
 * then handles it.
 */
public interface CommandProcessor<T extends ICommand> {

    void prepareCommand(T command);

    void handleCommand(T command);
}
