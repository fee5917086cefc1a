/*
 * Routing rule that claims requests whose URI path is /gp/p13n-mobile/mission and, when the
 * P13N_MISSION_BUTTON weblab treatment is T1, opens them in a MissionWebFragment through the
 * NavigationService. Each collaborator it uses comes from a package-private method.
 */
package com.amazon.mobile.p13n.mission;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class P13NMissionButtonRoutingRuleHandler implements RoutingRule {
    private static final String TAG = P13NMissionButtonRoutingRuleHandler.class.getSimpleName();

    /* package */ NavigationService getNavigationService() {
        return ShopKitProvider.getService(NavigationService.class);
    }

    @Override
    public boolean match(final RoutingRequest routingRequest) {
        // Only the path is compared, ignoring case, so scheme, host and query play no part; a null
        // URI never matches.
        if (routingRequest.getUri() != null) {
            final String path = routingRequest.getUri().getPath();
            return "/gp/p13n-mobile/mission".equalsIgnoreCase(path);
        }

        return false;
    }

    @Override
    public boolean handle(final RoutingRequest routingRequest) {
        boolean isP13NMissionButtonWeblabEnabled;
        // A weblab lookup that throws, or any treatment other than T1, makes handle return false,
        // so this rule does not take the request.
        try {
            isP13NMissionButtonWeblabEnabled = "T1".equalsIgnoreCase(Weblabs.getWeblab("P13N_MISSION_BUTTON").getTreatment());
        } catch (Exception ex) {
            Log.w(TAG, "Error getting weblab (defaulting to original behavior) - " + ex);
            return false;
        }

        if (!isP13NMissionButtonWeblabEnabled) {
            return false;
        }

        final FragmentGenerator fragmentGenerator = getFragmentGenerator(routingRequest.getUri(), getDelegate());
        final NavigationOrigin navigationOrigin = getNavigationOrigin();
        // The generator gets the whole request URI as a string, and the Intent passed along is
        // empty.
        getNavigationService().navigate(routingRequest.getContext(), getIntent(), fragmentGenerator, navigationOrigin);

        return true;
    }

    /* package */ FragmentGenerator getFragmentGenerator(Uri uri, MissionWebViewDelegate delegate) {
        String url = (uri != null) ? uri.toString() : null;
        return new MissionWebFragmentGenerator(url, delegate);
    }

    /* package */ MissionWebViewDelegate getDelegate() {
        List<Pattern> patterns = new ArrayList<Pattern>();
        // Allows http or https, at least one subdomain label, one or two suffixes of two or three
        // letters (a two-part suffix such as .co.uk uses the group twice), an optional port, and
        // any path that starts with the mission path. A host with no subdomain label fails the
        // match, so MissionWebView hands its loads to routing.
        patterns.add(Pattern.compile("^https?://([a-z0-9-]+\\.)+amazon(\\.[a-z]{2,3}){1,2}(:\\d+)?/gp/p13n-mobile/mission.*$",
                Pattern.CASE_INSENSITIVE));
        return new MissionWebViewDelegate(patterns);
    }

    /* package */ Intent getIntent() {
        return new Intent();
    }

    /* package */ NavigationOrigin getNavigationOrigin() {
        return new NavigationOrigin(P13NMissionButtonRoutingRuleHandler.class);
    }
}
