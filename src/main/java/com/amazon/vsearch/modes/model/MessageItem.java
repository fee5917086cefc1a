package com.amazon.vsearch.modes.model;

/**
 * The message item of a decorator response ({@link DecoratorResponse#getMessageItem()}); nothing
 * reads its content yet.
 */
public class MessageItem {
}
