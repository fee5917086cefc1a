package com.amazon.shopkit.runtime;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Optional service. Analogous to Java 8 Optional.
 *
 * You can inquire if a service is present or not using this API. In case the service
 * is not present we need an alert fallback. eg. notify the user that a feature is not
 * available.
 *
 *
 * @param <T> the interface type of the service.
 */
@ParametersAreNonnullByDefault
public abstract class OptionalService<T> {

  /**
   * @param serviceInstance instance of the service.
   * @return an optional service that is present.
   */
  public static <T> OptionalService<T> of(T serviceInstance) throws NullPointerException {
    // Unlike ofNullable, a null instance is rejected here instead of producing an empty service.
    if (serviceInstance == null) {
      throw new NullPointerException("Provided optional service cannot be null.");
    }
    return new Present<>(serviceInstance);
  }

  /**
   *
   * @param serviceInstance instance of the service.
   * @return an optional service that is present if the instance is not null, otherwise
   * empty.
   */
  public static <T> OptionalService<T> ofNullable(@Nullable T serviceInstance) {
    if (serviceInstance == null) {
      return OptionalService.<T>empty();
    }
    return new Present<>(serviceInstance);
  }

  /**
   * @param dynamicServiceProvider the dynamic service provider which will be queried at runtime to check for the service.
   * @param moduleInformation the target module information.
   * @return an optional service that is determined at runtime using the dynamic provider.
   */
  public static <T> OptionalService<T> of(
    DynamicServiceProvider<T> dynamicServiceProvider,
    ModuleInformation moduleInformation
  ) throws NullPointerException {
    if (dynamicServiceProvider == null) {
      throw new NullPointerException("The dynamic service provider cannot be null.");
    }
    if (moduleInformation == null) {
      throw new NullPointerException("The caller information must be present.");
    }
    return new Dynamic<>(dynamicServiceProvider, moduleInformation);
  }

  /**
   * @return an <b>absent</b> optional service instance for the required
   * interface type.
   */
  public static <T> OptionalService<T> empty() {
    // One shared Absent serves every T. The unchecked cast cannot go wrong because Absent holds no
    // T and its get() always throws.
    return (OptionalService<T>)Absent.INSTANCE;
  }

  /**
   * Gets the instance of the service.
   *
   * @return the instance of the service.
   *
   * @throws IllegalStateException if the optional service is {@code absent}.
   * You must call {@link OptionalService#isPresent()} first.
   */
  public abstract T get() throws IllegalStateException;

  /**
   * @return {@code true} if the service is available in the runtime.
   * {@code false} otherwise.
   */
  public abstract boolean isPresent();

  /**
   * Never holds null, because of() and ofNullable() both check for null before constructing it.
   */
  private static class Present<T> extends OptionalService<T> {

    private final T mServiceInstance;

    public Present(T serviceInstance) {
      this.mServiceInstance = serviceInstance;
    }

    @Override
    public T get() throws IllegalStateException {
      return mServiceInstance;
    }

    @Override
    public boolean isPresent() {
      return true;
    }
  }

  private static class Absent<T> extends OptionalService<T> {
    public static final Absent INSTANCE = new Absent();

    @Override
    public T get() throws IllegalStateException{
      throw new IllegalStateException(
        "Optional Service is not available. Did you remember to call isPresent() first?"
      );
    }

    @Override
    public boolean isPresent() {
      return false;
    }
  }

  /**
   * Unlike Present and Absent, the answer can change between calls, because every isPresent() asks
   * the provider again.
   */
  private static class Dynamic<T> extends OptionalService<T> {
    private final DynamicServiceProvider<T> mDynamicServiceProvider;
    private final ModuleInformation mModuleInformation;
    /**
     * This holds only the result of the latest isPresent(). It stays null until isPresent()
     * returns true.
     */
    private T mCurrentServiceInstance;

    private Dynamic(DynamicServiceProvider<T> dynamicServiceProvider, ModuleInformation moduleInformation) {
      mDynamicServiceProvider = dynamicServiceProvider;
      mModuleInformation = moduleInformation;
    }

    @Override
    public T get() throws IllegalStateException{
      // Calling get() before any isPresent() throws here even if the provider would supply an
      // instance.
      if (null == mCurrentServiceInstance) {
        throw new IllegalStateException("Optional Service is not available.");
      }
      return mCurrentServiceInstance;
    }

    @Override
    public boolean isPresent() {
      // Queries the provider and remembers the result for the following get()
      mCurrentServiceInstance = mDynamicServiceProvider.get(mModuleInformation);
      return mCurrentServiceInstance != null;
    }
  }
}
