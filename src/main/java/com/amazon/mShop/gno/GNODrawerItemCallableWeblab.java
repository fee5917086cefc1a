/*
 * Maps weblab treatments to drawer item overrides and exposes a Callable that chooses one override
 * at call time. Each call reads the current treatment, records a trigger and returns the override
 * registered for that treatment, or null. The builder alternates between two interfaces, so each
 * overrideTreatment must be followed by withOverride before build becomes available again.
 */
package com.amazon.mShop.gno;

import android.util.Log;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class GNODrawerItemCallableWeblab {
    private static final String TAG = GNODrawerItemCallableWeblab.class.getSimpleName();

    private Weblab mWeblab;
    /**
     * Keyed by treatment name and filled only through the builder.
     */
    private Map<String, GNODrawerItemOverride> mOverrides = new HashMap<>();
    private Callable<GNODrawerItemOverride> mCallable;

    private GNODrawerItemCallableWeblab(final Weblab weblab) {
        mWeblab = weblab;
    }

    /**
     * The Callable is created on the first request and reused after that. It reads mOverrides at
     * call time, so entries added later are still seen.
     */
    public Callable<GNODrawerItemOverride> getCallable() {
        if (mCallable == null) {
            mCallable = createCallable();
        }

        return mCallable;
    }

    private Callable<GNODrawerItemOverride> createCallable() {
        return new Callable<GNODrawerItemOverride>() {
            @Override
            public GNODrawerItemOverride call() throws Exception {
                GNODrawerItemOverride result = null;
                final IMobileWeblab weblab = mWeblab.getWeblab();
                // If no weblab is available, no trigger is recorded and the result is null.
                if (weblab != null) {
                    final String currTreatment = weblab.getTreatmentAssignment();
                    // A trigger is recorded on every call, not just the first.
                    weblab.recordTrigger();

                    Log.d(TAG, "Triggering weblab " + weblab.getName() + " with treatment " + currTreatment);

                    // A treatment with no registered override, such as the default, gives null.
                    result = mOverrides.get(currTreatment);
                }

                return result;
            }
        };
    }

    public static IBuilderTreatment forWeblab(final Weblab weblab) {
        return new WeblabBuilder(weblab);
    }

    private static class WeblabBuilder implements IBuilderOverride, IBuilderTreatment {

        private final GNODrawerItemCallableWeblab instance;

        private String currentTreatment;

        public WeblabBuilder(final Weblab weblab) {
            instance = new GNODrawerItemCallableWeblab(weblab);
        }

        @Override
        public IBuilderOverride overrideTreatment(final String treatment) {
            currentTreatment = treatment;
            return this;
        }

        @Override
        public IBuilderTreatment withOverride(final GNODrawerItemOverride override) {
            // Registering the same treatment again replaces its earlier override.
            instance.mOverrides.put(currentTreatment, override);
            currentTreatment = null;
            return this;
        }

        @Override
        public GNODrawerItemCallableWeblab build() {
            // Every build call returns the same shared instance, so overrides added afterwards
            // also change it.
            return instance;
        }
    }

    public interface IBuilderOverride {
        IBuilderTreatment withOverride(final GNODrawerItemOverride override);
    }

    public interface IBuilderTreatment {
        IBuilderOverride overrideTreatment(final String treatment);
        GNODrawerItemCallableWeblab build();
    }
}
