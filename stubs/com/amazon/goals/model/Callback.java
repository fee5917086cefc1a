package com.amazon.goals.model;

/**
 * Stand-in for the GOALS region monitoring SDK's callback type (outside code that no registry
 * serves). The app's callers implement no member of it, so it declares none.
 */
public interface Callback<T> {
}
