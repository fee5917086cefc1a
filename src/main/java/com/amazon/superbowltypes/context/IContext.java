package com.amazon.superbowltypes.context;

/**
 * A piece of device context for the voice service; it names itself by namespace and name, and its
 * fields form the payload.
 */
public interface IContext {

    String provideName();

    String provideNamespace();
}
