package com.amazon.shopkit.runtime;

/**
 * Handed to a module when it is initialized: the Dagger subcomponent that resolves its
 * dependencies.
 */
public interface ModuleContext {
    /**
     * @return the module's subcomponent; the module casts it to its own subcomponent type
     */
    Object getSubcomponent();
}
