package com.amazon.windowshop.implementationprovider;

import android.content.Context;

import com.amazon.windowshop.R;

/** Generates concrete implementations on demand for classes that loaded. */
public class ImplementationFactory {

    /**
     * Created lazily on the first getFactory call, under the class lock.
     */
    private static ImplementationFactory sFactory;
    private ImplementationProvider mImplementationProvider;

    private ImplementationFactory() {}

    /**
     * Gets an instance of the factory.
     *
     * @param context Context for retrieving resources
     * @return Factory for getting implementations
     */
    public static synchronized ImplementationFactory getFactory(final Context context) {
        if (sFactory == null) {
            try {
                // The provider class name comes from a string resource. That class must subclass
                // ImplementationProvider, or asSubclass throws ClassCastException, and it must
                // have an accessible no-argument constructor.
                final ImplementationProvider provider = Class.forName(
                        context.getResources().getString(R.string.implementation_provider))
                        .asSubclass(ImplementationProvider.class).newInstance();
                sFactory = new ImplementationFactory();
                sFactory.mImplementationProvider = provider;
                sFactory.mImplementationProvider.mapImplementations();
            } catch (final InstantiationException e) {
                throw new RuntimeException(e);
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return sFactory;
    }

    /**
     * Returns a new implementation or cached instance of an abstract type.
     *
     * @param <T> Class to get an instance of
     * @param abstractType Usually an interface
     * @return An instance of the implementation for the abstractType
     */
    public final <T> T getInstance(final Class<T> abstractType) {
        // Singleton caching lives in the one provider, so every caller of this factory shares it.
        return mImplementationProvider.getInstance(abstractType);
    }
}
