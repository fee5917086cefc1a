package com.amazon.superbowltypes.events;

/**
 * An event to send to the voice service; it names itself by namespace and name, and its fields
 * form the payload.
 */
public interface IEvent {

    String provideName();

    String provideNamespace();
}
