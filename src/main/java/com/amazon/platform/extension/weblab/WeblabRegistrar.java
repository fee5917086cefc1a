package com.amazon.platform.extension.weblab;

/**
 * <p>
 * A registrar for weblabs. An extension can declare a {@link WeblabProvider} and in the
 * {@link WeblabProvider#onCreateWeblabs(WeblabRegistrar)} register the weblabs for that extension.
 * The weblabs are then created by the factory with the name and treatment provided to the register
 * method.
 * </p>
 */
public interface WeblabRegistrar
{
    /**
     * The name also serves as the alias. A second weblab that resolves to the same key throws
     * IllegalArgumentException.
     */
    public void addWeblab(String name, String defaultTreatment);

    /**
     * Adds a weblab stored under the resource id resolved from the alias and under its name.
     */
    public void addWeblab(String name, String alias, String defaultTreatment);
}
