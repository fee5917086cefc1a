package com.amazon.shopkit2;

import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.WeblabFactory;
import com.amazon.platform.extension.weblab.WeblabInitializer;
import com.amazon.platform.extension.weblab.WeblabProvider;
import com.amazon.platform.extension.weblab.WeblabRegistrar;
import com.amazon.platform.util.Preconditions;
import com.amazon.platform.util.ResourceIdParser;
import com.google.common.collect.ImmutableList;
import java.util.List;
import java.util.Map;

public class WeblabInitializerImpl implements WeblabInitializer {

    private List<WeblabProvider> getWeblabProviders() {
        // A new provider instance is built on every call, and the returned list is immutable.
        return new ImmutableList.Builder<WeblabProvider>()
                       .add(WeblabInitializerImpl.createWeblabProvider("com.amazon.mobile.ssnap.weblab.SsnapWeblabProvider"))
                       .build();
    }

    static Weblab createWeblab(String name, String defaultTreatment, WeblabFactory factory) {
        final Weblab weblab = factory.newWeblab(name, defaultTreatment);
        // A null from the factory is rejected here rather than being returned.
        if (weblab == null) {
            throw new NullPointerException("Factory returned a null weblab for weblab " + name);
        }
        return weblab;
    }

    static WeblabProvider createWeblabProvider(String className) {
        try {
            final Class<?> clazz = Class.forName(className);
            // Needs an accessible no-arg constructor; a class that is not a WeblabProvider fails
            // the cast with an unwrapped ClassCastException.
            return (WeblabProvider) clazz.newInstance();
        } catch (final java.lang.InstantiationException e) {
            throw new IllegalArgumentException("Failed to instantiate class", e);
        } catch (final IllegalAccessException e) {
            throw new IllegalArgumentException("Failed to access class", e);
        } catch (final ClassNotFoundException e) {
            throw new IllegalArgumentException("Failed to find class", e);
        }
    }

    private static final class WeblabRegistrarImpl implements WeblabRegistrar {
        private final Map<Object, Weblab> mWeblabs;
        private final WeblabFactory mFactory;
        private boolean mClosed; // == false by default

        WeblabRegistrarImpl(final Map<Object, Weblab> weblabs, final WeblabFactory factory) {
            mWeblabs = weblabs;
            mFactory = factory;
        }

        void close() {
            mClosed = true;
        }

        @Override
        public void addWeblab(final String name, final String defaultTreatment) {
            // Without an explicit alias, the name is resolved as its own alias.
            addWeblab(name, name, defaultTreatment);
        }

        @Override
        public void addWeblab(final String name, final String alias, final String defaultTreatment) {
            // Once close() has run, every further add fails, including through the two-argument
            // overload.
            if (mClosed) {
                throw new IllegalStateException("Already closed. Did you try to access a " + WeblabRegistrar.class.getSimpleName() + " after returning from WeblabProvider.onCreateWeblabs()?");
            }

            addToWeblabs(mWeblabs, mFactory, name, alias, defaultTreatment);
        }

        /**
         * Add a weblab to the 'weblabs' map, using the 'factory' to create a weblab
         * instance, keyed by the resource id resolved from the alias. It must not already exist.
         */
        private void addToWeblabs(Map<Object, Weblab> weblabs, WeblabFactory factory,
                String name, final String alias, final String defaultTreatment) {
            // Checked here because the alias is resolved before the shared overload runs its own
            // checks.
            Preconditions.notNull(alias, "alias");
            final Object resourceId = ResourceIdParser.resolve(alias);
            addToWeblabs(weblabs, factory, name, alias, resourceId, defaultTreatment);
        }

        private void addToWeblabs(Map<Object, Weblab> weblabs, WeblabFactory factory,
                String name, final String alias, Object resourceId,
                final String defaultTreatment) {
            Preconditions.notNull(name, "name");
            Preconditions.notNull(alias, "alias");
            Preconditions.notNull(defaultTreatment, "defaultTreatment");
            final String resolvedDefaultTreatment = ResourceIdParser.resolveString(defaultTreatment);
            // Duplicates are detected by resolved id, and the check runs before the factory is
            // called, so a rejected add leaves the map unchanged.
            if (weblabs.containsKey(resourceId)) {
                throw new IllegalArgumentException("Weblab '" + alias + "' already exists");
            }

            final Weblab weblab = factory.newWeblab(name, resolvedDefaultTreatment);
            if (weblab == null) {
                throw new NullPointerException("Factory returned a null weblab for weblab " + name);
            }

            // The same instance is stored under both the resolved id and the plain name, so
            // lookups by either key return one weblab.
            weblabs.put(resourceId, weblab);
            weblabs.put(name, weblab);
        }
    }
}
