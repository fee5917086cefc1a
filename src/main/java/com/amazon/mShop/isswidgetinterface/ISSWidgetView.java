package com.amazon.mShop.isswidgetinterface;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base view for the widgets hosted inside an ISSWidgetsContainer.
 */
public abstract class ISSWidgetView extends RelativeLayout {

    protected boolean enabled = true;
    protected Context context;
    /**
     * Enumeration for defining the loading state of a widget.
     */
    public enum LOADING_STATE {
        UNKNOWN, LOADING, ERROR, LOADED
    }
    protected String widgetId;
    protected View mainView;
    protected LOADING_STATE state = LOADING_STATE.UNKNOWN;

    private ISSWidgetsContainerInterface issWidgetsContainer;

    protected Activity activity;

    /**
     * These hooks run inside the base constructor, before any subclass field initializer or
     * constructor body, so they must not rely on subclass fields.
     */
    public ISSWidgetView(Context context, AttributeSet attrs, String id) {
        super(context, attrs);
        widgetId = id;
        this.context = context;
        // When the widget is not needed, none of the init hooks run and mainView stays null.
        if (isWidgetNeeded()) {
            enabled = true;
            initWidgetComponents();

            mainView = inflateView();
            // inflateView may return null to defer inflation, and initView is then skipped here.
            if (null != mainView) {
                initView();
            }

        } else {
            enabled = false;
        }
    }

    public void setISSWidgetContainer(
            ISSWidgetsContainerInterface issWidgetsContainer) {
        this.issWidgetsContainer = issWidgetsContainer;
    }

    public ISSWidgetsContainerInterface getISSWidgetContainer() {
        return issWidgetsContainer;
    }



    /**
     * Checks whether this specific widget needs to be enabled at construction time. Basically checks
     * if the dependit conditions to make this widget appear where it needs to.
     *
     * @return true if the widget needs to be enabled, false otherwise.
     */
    public abstract boolean isWidgetNeeded();

    /**
     * Returns whatever changeVisibility reports, not the requested value; ISSWidgetHandler stores
     * that result as its enabled flag.
     */
    public boolean enableWidget(boolean enable) {
        enabled = enable;
        return changeVisibility();
    }

    protected abstract boolean changeVisibility();

    /**
     * After the view is inflated, perform various initialization tasks.
     */
    protected abstract void initView();

    /**
     * Widgets' components that are not directly WidgetView instances, must be initialized here.
     */
    protected abstract void initWidgetComponents();

    /**
     * Widgets that rely on inflating an xml layout should do so in this method, and return a
     * reference to the inflated view. If the view needs to be inflated later, then return null in
     * this method and inflate the view using mainView = inflateView() when appropriate.
     *
     * @return reference to the inflated xml layout.
     */
    protected abstract View inflateView();

    /**
     * Visibility is updated before the container is told, so the container sees this widget
     * already shown or hidden.
     */
    protected void onStateChanged() {
        changeVisibility();
        notifyContainerForStateChange();
    }

    /**
     * Notifies the hosting ISSWidgetsContainer, if any, that this widget changed its state.
     */
    protected void notifyContainerForStateChange() {
        // The container is set only by an ISSWidgetHandler, and only when isWidgetNeeded was true;
        // until then notifications are dropped.
        if (null != issWidgetsContainer) {
            issWidgetsContainer.onStateChanged(widgetId);
        }
    }

    protected void notifyContainerToLoadSearchPage(String keyword, String url) {
        if (null != issWidgetsContainer) {
            issWidgetsContainer.onSearchPageRequested(keyword, url, widgetId);
        }
    }

    protected void notifyContainerToLoadSearchPage(String keyword, String categoryId, String refTag) {
        if (null != issWidgetsContainer) {
            issWidgetsContainer.onSearchPageRequested(keyword, categoryId, refTag, widgetId);
        }
    }

    protected void notifyContainerToLoadDetailPage(String asin, String refTag) {
        if (null != issWidgetsContainer) {
            issWidgetsContainer.onDetailPageRequested(asin, refTag, widgetId);
        }
    }

    /**
     * Walks the wrapper chain until it finds an Activity and caches it. If none is found it
     * returns null, and the search runs again on the next call.
     */
    protected Activity getActivity() {
        if (null == activity) {
            Context context = getContext();

            // The loop stops at the first context that is not a ContextWrapper.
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

    /**
     * Sets the loading state of the widget.
     */
    protected void setLoadingState(LOADING_STATE _state) {
        // Setting the state does not call onStateChanged, so callers must trigger the visibility
        // update themselves.
        state = _state;
    }

    protected LOADING_STATE getLoadingState() {
        return state;
    }
}
