// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors;

import com.amazon.alexamediaplayer.api.commands.ICommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandProcessorRegistry {
    private final Map<Class<?>, CommandProcessor<?>> mProcessors = new ConcurrentHashMap<>();

    public <T extends ICommand> void register(Class<T> commandClass, CommandProcessor<? super T> processor) {
        mProcessors.put(commandClass, processor);
    }

    @SuppressWarnings("unchecked")
    public <T extends ICommand> CommandProcessor<T> get(Class<? extends ICommand> commandClass) {
        return (CommandProcessor<T>) mProcessors.get(commandClass);
    }
}
