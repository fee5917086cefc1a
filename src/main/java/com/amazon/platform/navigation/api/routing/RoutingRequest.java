/*
 * Holds the inputs for one routing attempt: a required context and rule type, plus an optional
 * URI, origin, SMASH navigation type, start time, origin web view and ref marker. Callers get a
 * Builder from builder(), set the values they need and call build(), which passes every value to
 * the private constructor; the request has no setters and its fields are final.
 * convertToSMASHNavRequest then maps a request onto the URL-rules NavigationRequest, choosing the
 * constructor by the kind of web view that started the navigation.
 */
package com.amazon.platform.navigation.api.routing;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.google.common.base.Preconditions;

/**
 * The encapsulation of a navigation routing intent.
 *
 * At minimum, a context and a rule type are required.
 *
 * Construct routing requests via RoutingRequest.builder().
 */
public class RoutingRequest {

//- enums ------------------------------------------------------------------------------

    /**
     * Describes the type of the routing request.
     */
    public enum RuleType {
        URL_INTERCEPTION,
        DEEPLINK
    }

//- members ----------------------------------------------------------------------------

    private final Context mContext;
    private final RuleType mRuleType;
    private final Uri mUri;
    private final NavigationStackInfo mNavigationStackInfo;
    private final NavigationOrigin mNavigationOrigin;
    private final NavigationType mSMASHNavType;
    /**
     * Stays 0 when the builder's withNavigationStartTime is never called, because the builder
     * field is a plain long that defaults to zero.
     */
    private final long mNavigationStartTime;
    /**
     * May be null; its runtime type decides which NavigationRequest constructor
     * convertToSMASHNavRequest uses.
     */
    private final WebView mOriginWebView;
    private final String mRefMarker;

//- constructors -----------------------------------------------------------------------

    /**
     * Creates a builder for a RoutingRequest.
     */
    public static Builder builder(Context context, RuleType ruleType) {
        // Context and rule type are taken here but are checked for null only when build() runs the
        // constructor.
        return new Builder(context, ruleType);
    }

    private RoutingRequest(Context context, RuleType ruleType, Uri uri,
                           NavigationStackInfo stackInfo, NavigationOrigin origin,
                           NavigationType navType, long navigationStartTime,
                           WebView originWebView, String refMarker) {
        // Guava's checkNotNull throws NullPointerException, so build() fails at once if either
        // required value is null; every other field may stay null.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(ruleType);

        mContext = context;
        mRuleType = ruleType;
        mUri = uri;
        mNavigationStackInfo = stackInfo;
        mNavigationOrigin = origin;
        mSMASHNavType = navType;
        mNavigationStartTime = navigationStartTime;
        mOriginWebView = originWebView;
        mRefMarker = refMarker;
    }

//- methods ----------------------------------------------------------------------------

    public Context getContext() { return mContext; }
    public RuleType getRuleType() { return mRuleType; }
    public Uri getUri() { return mUri; }
    public NavigationOrigin getNavigationOrigin() { return mNavigationOrigin; }
    public NavigationType getSMASHNavType() { return mSMASHNavType; }
    public long getNavigationStartTime() { return mNavigationStartTime; }
    public WebView getOriginWebView() {
        return mOriginWebView;
    }
    public String getRefMarker() {
        return mRefMarker;
    }

    /**
     * Only the URI, nav type, start time and one origin (context or web view) go into the new
     * request; the rule type and ref marker are not carried over.
     */
    public static NavigationRequest convertToSMASHNavRequest(RoutingRequest routingRequest) {
        WebView originWebView = routingRequest.getOriginWebView();
        // With no web view the Context overload is used, for example for a deeplink request built
        // without withOriginWebView.
        if (originWebView == null) {
            return new NavigationRequest(
                    routingRequest.getUri(),
                    routingRequest.getSMASHNavType(),
                    routingRequest.getNavigationStartTime(),
                    routingRequest.getContext());
        } else if (originWebView instanceof MASHWebView) {
            // The cast makes Java pick the MASHWebView overload, since overloads are chosen by
            // static type and the plain WebView branch below would otherwise take every web view.
            return new NavigationRequest(
                    routingRequest.getUri(),
                    routingRequest.getSMASHNavType(),
                    routingRequest.getNavigationStartTime(),
                    (MASHWebView) routingRequest.getOriginWebView());
        } else {
            // Any other WebView subclass goes to the generic WebView overload.
            return new NavigationRequest(
                    routingRequest.getUri(),
                    routingRequest.getSMASHNavType(),
                    routingRequest.getNavigationStartTime(),
                    routingRequest.getOriginWebView());
        }
    }

//- public builder class ---------------------------------------------------------------

    public static final class Builder {
        private Context mContext;
        private RuleType mRuleType;
        private Uri mUri;
        private NavigationStackInfo mNavigationStackInfo;
        private NavigationOrigin mNavigationOrigin;
        private NavigationType mSMASHNavType;
        private long mNavigationStartTime;
        private WebView mOriginWebView;
        private String mRefMarker;

        /**
         * Private, so builder() is the only way to get one; the required values are set here and
         * have no builder setters.
         */
        private Builder(Context context, RuleType ruleType) {
            mContext = context;
            mRuleType = ruleType;
        }

        public Builder withUri(Uri uri) {
            this.mUri = uri;
            return this;
        }

        public Builder withNavigationOrigin(NavigationOrigin navigationOrigin) {
            this.mNavigationOrigin = navigationOrigin;
            return this;
        }

        public Builder withSMASHNavType(NavigationType smashNavType) {
            this.mSMASHNavType = smashNavType;
            return this;
        }

        public Builder withNavigationStartTime(long navigationStartTime) {
            this.mNavigationStartTime = navigationStartTime;
            return this;
        }

        public Builder withOriginWebView(WebView originWebView) {
            this.mOriginWebView = originWebView;
            return this;
        }

        public Builder withRefMarker(String refMarker) {
            this.mRefMarker = refMarker;
            return this;
        }

        /**
         * Each call builds a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public RoutingRequest build() {
            return new RoutingRequest(mContext, mRuleType, mUri, mNavigationStackInfo,
                                      mNavigationOrigin, mSMASHNavType, mNavigationStartTime,
                                      mOriginWebView, mRefMarker);
        }
    }
}
