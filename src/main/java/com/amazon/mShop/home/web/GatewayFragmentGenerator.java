package com.amazon.mShop.home.web;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.amazon.mShop.net.NetworkAccessManager;
import com.amazon.mShop.net.NetworkAccessPolicy;
import com.amazon.mShop.net.NetworkAccessPolicyProvider;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.SwitchTransaction;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.platform.navigation.api.state.NavigationLocation;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.UUID;

public class GatewayFragmentGenerator extends FragmentGenerator
                                      implements NetworkAccessPolicyProvider, ContentTypeProvider, FragmentStateHandlerProvider  {

    /**
     * Not final, so setInstance can replace it. Callers still holding the old instance keep using
     * it.
     */
    private static GatewayFragmentGenerator sInstance = new GatewayFragmentGenerator();

    // Random fragment tag, generated once per process.
    private static final String GATEWAY_TAG = UUID.randomUUID().toString();

    // Navigation parameters for the gateway fragment
    private NavigationParameters parameters = NavigationParameters.get(ActivityUtils.getHTMLGatewayUrl(null));
    /**
     * Set by setNavigationParameters, and cleared only after activate has actually applied a
     * reset.
     */
    private boolean shouldResetGateway;
    private String sourceOfOrigin;

    @Override
    public GatewayMigrationFragment newInstance() {
        return GatewayMigrationFragment.newInstance(parameters);
    }

    @Override
    protected String getFragmentTag() {
        return GATEWAY_TAG;
    }

    /**
     * Activate this generator, restoring its ability to generate new fragments.
     * In addition, if new NavigationParameters were assigned since the last reset,
     * call reset() on the generated fragment.
     *
     * @param swapTransaction this {@link SwitchTransaction} that will be active to swap in the this generator
     * @param newLocation this {@link NavigationLocation} that will be active once to swap in this generator
     */
    @Override
    public Fragment activate(final Context context, final SwitchTransaction swapTransaction, final NavigationLocation newLocation) {
        Fragment fragment = super.activate(context, swapTransaction, newLocation);
        if (fragment instanceof GatewayMigrationFragment) {
            // If activate yields a fragment of another type, the pending reset waits for the next
            // activation that produces a GatewayMigrationFragment.
            if (shouldResetGateway) {
                ((GatewayMigrationFragment)fragment).reset();
                shouldResetGateway = false;
            }
        }
        return fragment;
    }

    public void setNavigationParameters(NavigationParameters navigationParameters) {
        // Any assignment schedules a reset, even of equal or null parameters. The network policy
        // tolerates null parameters.
        parameters = navigationParameters;
        shouldResetGateway = true;
    }

    public void setSourceOfOrigin(String sourceOfOrigin) {
        this.sourceOfOrigin = sourceOfOrigin;
    }

    public NavigationParameters getNavigationParameters() {
        return parameters;
    }

    public String getSourceOfOrigin() {
        return sourceOfOrigin;
    }

    public static void setInstance(GatewayFragmentGenerator instance) {
        sInstance = instance;
    }

    public static GatewayFragmentGenerator getInstance() {
        return sInstance;
    }

    @Override
    public NetworkAccessPolicy getNetworkAccessPolicy() {
        // Builds a new policy on each call. The policy reads the parameters at check time, so
        // later assignments also apply to policies created earlier.
        return new GetwayFragmentNetworkPolicy(this);
    }

    private static final class GetwayFragmentNetworkPolicy implements NetworkAccessPolicy {

        /**
         * Held weakly so a policy kept elsewhere does not keep the generator alive. Once the
         * generator is collected, only whitelisted paths pass.
         */
        private final WeakReference<GatewayFragmentGenerator> generatorWeakRef;

        GetwayFragmentNetworkPolicy(final GatewayFragmentGenerator generator) {
            generatorWeakRef =
                new WeakReference<GatewayFragmentGenerator>(generator);
        }

        /**
         * We must permit networking to any resource targeted by the
         * last NavigationParameters assigned to the GatewayFragmentGenerator.
         * In addition, we must permit the paths whitelisted by the NetworkAccessManager.
         */
        @Override
        public boolean isNetworkingAllowed(final URI uri) {
            final Uri targetUri = getTargetUri();
            // && binds tighter than ||, so a whitelisted path passes whatever the target is. The
            // target match compares full URI strings, query included.
            if (targetUri != null && targetUri.toString().equals(uri.toString())
                || NetworkAccessManager.DEFAULT_WHITELIST.contains(uri.getPath())) {
                return true;
            }
            return false;
        }

        /**
         * Dig into the GatewayFragmentGenerator's last NavigationParameters assignment
         * and return its target Uri.  Return null if no generator already exists, or if
         * that generator's NavigationParameters were assigned null, or if those
         * NavigationParameters' have a null target Uri.
         *
         * @return Uri stored in the last NavigationParameters assigned to the Generator
         */
        private Uri getTargetUri() {
            final GatewayFragmentGenerator generator = generatorWeakRef.get();
            if (generator != null) {
                final NavigationParameters navigationParameters = generator.getNavigationParameters();
                if (navigationParameters != null) {
                    return navigationParameters.getTargetUri();
                }
            }
            return null;
        }
    }

    @Override
    public FragmentStateHandler get() {
        // Builds a new fragment from the current parameters on each call.
        return newInstance();
    }

    @Override
    public String getContentType() {
        return "gateway";
    }
}
