/*
 * Sends in-app navigation to Amazon kids pages into the kids wishlist flow. As a routing rule,
 * match accepts navigations to an Amazon host whose path is the switch-account path or the kids
 * experience path. handle then converts the request and passes it to the navigation handler. That
 * handler picks a branch by path prefix. The switch-account branch logs in a child and then opens
 * the return URL. The kids branch opens the kids experience for a child account, or logs out and
 * shows the kids landing page otherwise.
 */
package com.amazon.mShop.kwl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

import java.util.EnumSet;

public class KidsWishlistHandler implements NavigationRequestHandler, RoutingRule {
  private static final String FIRST_MATCH_PATH = "/kids/switchAccountApp";
  private static final String SECOND_MATCH_PATH = "/kids-xp";

  /**
   * Only user navigations and redirects are matched, so other navigation types are left to other
   * rules.
   */
  private static final EnumSet MATCH_NAVIGATION_TYPESET =
      EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

  /**
   * The host pattern covers the listed Amazon domains, for example amazon.de, and amazon.co.uk
   * through the co.(jp|uk) group.
   */
  private static final NavigationRequestUrlMatcher FIRST_MATCHER =
      new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
          .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
          .setPath(FIRST_MATCH_PATH)
          .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
          .build();

  private static final NavigationRequestUrlMatcher SECOND_MATCHER =
      new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
          .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
          .setPath(SECOND_MATCH_PATH)
          .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
          .build();

  @Override
  public boolean handle(NavigationRequest request) {
    Uri uri = request.getUri();
    // A request without a URI is declined.
    if (uri == null) return false;
    final String path = uri.getPath();
    // Dispatch here checks only the path prefix; host and navigation type are checked in match.
    // For example, a path of /kids-xp/list goes to the kids branch.
    if (path.startsWith(FIRST_MATCH_PATH)) {
      return handleSwitchAccount(request);
    }

    if (path.startsWith(SECOND_MATCH_PATH)) {
      return handleKidsExperience(request);
    }

    return false;
  }

  private boolean handleSwitchAccount(NavigationRequest request) {
    // Either query parameter may be absent. Without returnToURL the child is still logged in, but
    // nothing opens afterwards.
    String directedId = request.getUri().getQueryParameter("directedId");

    final Context context = request.getContext();
    final String returnToURL = request.getUri().getQueryParameter("returnToURL");
    KidsWishlistController.getInstance()
        .loginChild(
            directedId,
            context,
            new KidsWishlistController.Callback() {
              @Override
              public void onSuccess() {
                if (returnToURL != null) {
                  KidsWishlistController.getInstance().openKidsWishlistExperience(returnToURL, context);
                }
              }
            });
    // Claims the request at once, though the child login finishes later through the controller;
    // its success opens the return address in the kids experience.
    return true;
  }

  private boolean handleKidsExperience(final NavigationRequest request) {
    // Requests made from inside the kids experience are declined, so they are not routed into the
    // experience again.
    if (requestIsFromKidsExperience(request)) return false;

    final Context context = request.getContext();
    // For a child account, the full request URL, query included, opens in the kids experience.
    // Otherwise logoutChildIfNeeded runs first, and the kids landing page opens only from its
    // logout callback.
    if (KidsWishlistController.getInstance().currentAccountIsChildSync(context)) {
      KidsWishlistController.getInstance()
          .openKidsWishlistExperience(request.getUri().toString(), context);
    } else {
      KidsWishlistController.getInstance()
          .logoutChildIfNeeded(
              context,
              new KidsWishlistController.LogoutCallback() {
                @Override
                public void onLogout() {
                  KidsWishlistController.getInstance().navigateToKidsLanding(context);
                }
              });
    }
    return true;
  }

  /**
   * Checks if the request started from the Kids Experience
   * @param request navigation request to check
   * @return true when the request has started from Kids Experience
   */
  private boolean requestIsFromKidsExperience(NavigationRequest request) {
    // True only when the context is the migration activity itself, or a fragment container
    // currently showing the kids fragment.
    final Context context = request.getContext();
    if (context instanceof KidsWishlistExperienceMigrationActivity) {
      return true;
    }
    if (context instanceof FragmentContainer &&
            ((FragmentContainer) context).getFragment() instanceof KidsWishlistExperienceFragment) {
      return true;
    }
    return false;
  }

  @Override
  public boolean match(RoutingRequest request) {
    // Each matcher gets its own converted request, and the second runs only when the first fails.
    return FIRST_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(request))
        || SECOND_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(request));
  }

  @Override
  public boolean handle(RoutingRequest request) {
    return handle(RoutingRequest.convertToSMASHNavRequest(request));
  }
}
