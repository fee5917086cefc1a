package com.amazon.mShop.runtimeconfig.di;

/**
 * A provider class for the RuntimeConfigComponent.
 *
 * To override the RuntimeConfigComponent, client must call {@link #setComponent(RuntimeConfigComponent)} method.
 * Note: It should be done before {@link #getComponent()} is called.
 */
public final class RuntimeConfigComponentProvider {
  private static RuntimeConfigComponent runtimeConfigComponent;

  private RuntimeConfigComponentProvider() {
  }

  /**
   * Lazily builds the default component on first call. Being synchronized, concurrent first calls
   * still build just one. After setComponent(null), the next call builds a fresh one.
   */
  public synchronized static RuntimeConfigComponent getComponent() {
    if (runtimeConfigComponent == null) {
      DaggerRuntimeConfigComponent.Builder daggerConfigComponentBuilder = DaggerRuntimeConfigComponent.builder();
      setComponent(daggerConfigComponentBuilder.build());
    }

    return runtimeConfigComponent;
  }

  /**
   * Replacing the component does not affect references that callers already obtained from
   * getComponent.
   */
  public synchronized static void setComponent(RuntimeConfigComponent component) {
    runtimeConfigComponent = component;
  }
}
