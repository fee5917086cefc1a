package com.amazon.mShop.isswidgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.amazon.mShop.isswidgetinterface.ISSWidgetsContainerInterface;
import com.amazon.mShop.rvi.widget.RVIWidgetView;
import com.amazon.mShop.trendingsearches.TSWidgetView;
import com.amazon.mShop.util.WebUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import main.isswidgets.R;

public class ISSWidgetsContainer extends LinearLayout implements ISSWidgetsContainerInterface {

    /**
     * ISSWidgetHandler does not override equals, so every handler is a distinct entry, and
     * iteration order is unspecified.
     */
    private Set<ISSWidgetHandler> widgetHandlers;
    private Activity activity;
    private Context context;
    private View containerView;

    private Set<Interface> listeners;

    public ISSWidgetsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        widgetHandlers = new HashSet<>();
        listeners = new HashSet<>();
        this.context = context;

        inflateView();
    }

    private void inflateView() {
        // Inflates with this view as root, so the layout's children are attached directly to this
        // container.
        containerView = View.inflate(context, R.layout.iss_widgets_container, this);
        setWillNotDraw(false);
        init(containerView);
    }

    private void init(View containerView) {
        // A stub missing from the layout is skipped. Inflating a stub removes it from the
        // hierarchy, so a second lookup by the same id returns null.
        ViewStub rviStub = (ViewStub) findViewById(R.id.rvi_stub);
        if (null != rviStub) {
            rviStub.setLayoutResource(R.layout.iss_widget_rvi);
            // The layout root must be an RVIWidgetView, or this cast throws ClassCastException.
            RVIWidgetView rviWidget = (RVIWidgetView) rviStub.inflate();

            if (null != rviWidget) {
                widgetHandlers.add(new ISSWidgetHandler(rviWidget, this));
            }
        }

        ViewStub trendingSearchesStub = (ViewStub) findViewById(R.id.trending_searches_stub);
        if (null != trendingSearchesStub) {
            trendingSearchesStub.setLayoutResource(R.layout.iss_widget_trending_searches);
            TSWidgetView tsWidget = (TSWidgetView) trendingSearchesStub.inflate();

            if (null != tsWidget) {
                widgetHandlers.add(new ISSWidgetHandler(tsWidget, this));
            }
        }
    }

    public void registerListener(Interface listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(Interface listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyStateChanged() {
        // Listeners are called in unspecified order. They must not register or unregister from
        // inside a callback, because that modifies the set during iteration.
        for (Interface listener : listeners) {
            if (null != listener) {
                listener.onISSWidgetsStateChanged();
            }
        }
    }

    /**
     * Listeners receive only keyword and url.
     */
    private void notifySearchRequested(String keyword, String url, String refTag) {
        for (Interface listener : listeners) {
            if (null != listener) {
                listener.onISSWidgetsSearchRequested(keyword, url);
            }
        }
    }

    public static int getMaxRecentSearches() {
        // Integer.MAX_VALUE means there is no cap on recent searches.
        return Integer.MAX_VALUE;
    }


    /**
     * Called to enable the widgets. Usually called to make them appear / disappear.
     *
     * @param enable , true to enable the widgets, false to disable them.
     * @return true if, after performed the job, one or more widgets are enabled, false where none
     * of the widget has been enabled.
     */
    public boolean enableWidgets(boolean enable) {
        // The result depends on the flags each handler stores from this call.
        for (ISSWidgetHandler widget : widgetHandlers) {
            if (null != widget) {
                widget.enableWidget(enable);
            }
        }

        return changeVisibility();
    }

    /**
     * Called to make sure that if one or more widgets are still there.
     *
     * @return true if there's still at least one widget enabled, false if none of the widgets is
     * enabled.
     */
    private boolean someWidgetEnabled() {
        for (ISSWidgetHandler widget : widgetHandlers) {
            if (null != widget && widget.isWidgetEnabled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * If for one or more widgets we have the possibility to show something, show the views.
     * Otherwise, hide all the views.
     *
     * @return true if there's at least one widget enabled, false otherwise.
     */
    public boolean changeVisibility() {
        // GONE also removes the container's space from the layout.
        if (someWidgetEnabled()) {
            setVisibility(View.VISIBLE);
            return true;
        } else {
            setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Utility method to retrieve the activity given a context.
     *
     * @return the activity for the given context.
     */
    private Activity getActivity() {

        if (null == activity) {
            Context context = getContext();

            while (context instanceof ContextWrapper) {
                if (null != context && context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        return activity;
    }

    @Override
    public void onStateChanged(String widgetId) {
        // Uses the handler flags stored at the last enableWidgets call; a widget's own state
        // change does not refresh them. Listeners are told after visibility is updated.
        changeVisibility();
        notifyStateChanged();
    }

    @Override
    public void onSearchPageRequested(String keyword, String url, String widgetId) {
        startSearchPageActivity(keyword, url, widgetId);
    }

    @Override
    public void onSearchPageRequested(String keyword, String categoryId, String refTag, String widgetId) {
        startSearchPageActivity(keyword, categoryId, refTag, widgetId);
    }

    @Override
    public void onDetailPageRequested(final String asin, String refTag, String widgetId) {
        startDetailPageActivity(asin, refTag, widgetId);
    }

    /**
     * Builds the search page url and passes it to the listeners.
     *
     * @param keyword    the keyword to search for.
     * @param categoryId the search department id.
     */
    private void startSearchPageActivity(String keyword, String categoryId, String refTag, String widgetId) {
        // An empty keyword means no listener is notified.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        try {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("https")
                    .authority(ISSUtils.getAmazonDomain())
                    .path("/s");
            String query = "k=" + URLEncoder.encode(keyword, "utf-8");

            if (!TextUtils.isEmpty(categoryId)) {
                query += "&i=" + URLEncoder.encode(categoryId, "utf-8");
            }

            if (!TextUtils.isEmpty(refTag)) {
                query += "&ref=" + URLEncoder.encode(refTag, "utf-8");
            }

            String url = builder.encodedQuery(query).build().toString();

            notifySearchRequested(keyword, url, widgetId);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this is not expected to happen; if it does, no
            // listener is notified.
            e.printStackTrace();
        }
    }

    /**
     * Passes the search page url to the listeners, made absolute if it is relative.
     *
     * @param keyword the keyword to search for.
     * @param url     the url of the search page.
     */
    private void startSearchPageActivity(String keyword, String url, String widgetId) {
        // Both keyword and url are required, or nothing is sent.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(url)) {
            return;
        }

        // A relative url is made absolute, for example "/s?k=tv" becomes the base url followed by
        // "/s?k=tv".
        url = !TextUtils.isEmpty(url) && url.startsWith("/") ? ISSUtils.getAmazonBaseUrl() + url : url;

        notifySearchRequested(keyword, url, widgetId);
    }

    /**
     * Opens a web view to show a detail page.
     *
     * @param asin of the detail page to show.
     */
    private void startDetailPageActivity(String asin, String refTag, String widgetId) {
        if (TextUtils.isEmpty(asin)) {
            return;
        }

        // For example, asin "XYZ123" with refTag "abc" gives the base url followed by
        // "/gp/aw/d/XYZ123/ref=abc"; an empty refTag drops the "/ref=" part.
        String baseURL = TextUtils.isEmpty(refTag) ?
                ISSUtils.getAmazonBaseUrl() + "/gp/aw/d/{asin}".replace("{asin}", asin) :
                ISSUtils.getAmazonBaseUrl() + "/gp/aw/d/{asin}/ref={reftag}".
                        replace("{reftag}", refTag).
                        replace("{asin}", asin);

        startWebActivity(baseURL, widgetId);
    }

    private void startWebActivity(String url, String widgetId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        url = url.startsWith("/") ? ISSUtils.getAmazonBaseUrl() + url : url;

        // getActivity returns null when no Activity wraps this view's context.
        WebUtils.openWebview(getActivity(), url);
    }

    /**
     * Implemented by hosts that want widget state changes and search requests forwarded to them.
     */
    public interface Interface {
        void onISSWidgetsSearchRequested(String keyword, String url);

        void onISSWidgetsStateChanged();
    }
}
