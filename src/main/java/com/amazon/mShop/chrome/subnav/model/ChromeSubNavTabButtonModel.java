/*
 * Holds the state of one sub nav tab button and pushes it to registered views or presenters
 * through listener callbacks. The constructor copies the label, uri, ref marker and sub nav type,
 * builds the click handler, and then reads the text color, rules and default underline through
 * updateWithNewWidgetAttrs. updateWithNavigationContext recomputes underline visibility from the
 * rules and the current URL. updateResources replays the stored values to the tab listeners, which
 * are held weakly.
 */
package com.amazon.mShop.chrome.subnav.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.extensions.rules.BooleanExpression;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.chrome.subnav.SubNavCommons;
import com.amazon.mShop.chrome.subnav.SubNavTabButtonAttrs;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * ChromeSubNavTabButtonModel is the model component in MVP for tab button of sub nav.
 * This is where business logics and all state of the tab button. All events go through this model
 * between model and view/presenter.
 * ChromeSubNavTabButtonModelListener is a listener interface so view or presenter gets notified with
 * tab button states.
 */
public class ChromeSubNavTabButtonModel extends ChromeWidgetModel {
    /**
     * Callbacks a tab view or presenter receives; each setter below loops over the registered tab
     * listeners and calls one of these.
     */
    public interface ChromeSubNavTabButtonModelListener extends Listener{
        void onButtonLabelUpdated(String text);
        void onUnderlineVisibilityUpdated(int visibility);
        void onMinimumWidthUpdated(int width);
        void onLayoutParamsUpdated(LinearLayout.LayoutParams linearLayoutParam);
        void onTextColorUpdated(String colorReference);
    }

    /**
     * Backed by a WeakHashMap, so a listener no longer referenced elsewhere drops out of the set
     * without a removeListener call.
     */
    private Set<ChromeSubNavTabButtonModelListener> tabButtonModelListeners =
            Collections.newSetFromMap(new WeakHashMap<ChromeSubNavTabButtonModelListener, Boolean>());


    /**
     * Context information for navigation and underline rules.
     */
    private String uri;
    private List<ChromeContextRules> rules;
    private SubNavCommons.SubNavType subNavType;

    /**
     * Resources for tab button
     */
    private String buttonLabel;
    private String textColor;
    /**
     * Last value computed by updateWithNavigationContext; before that it holds Java's default 0,
     * which equals View.VISIBLE.
     */
    private int underlineVisibility;
    /**
     * View.VISIBLE or View.GONE taken from the attributes, used only when the rule list is empty.
     */
    private int defaultUnderlineVisibility;
    private int minimumWidth;

    public ChromeSubNavTabButtonModel(AmazonActivity activity, ViewGroup buttonView, SubNavTabButtonAttrs buttonAttrs) {
        super(activity, buttonView, buttonAttrs);
        uri = buttonAttrs.getUri();
        buttonLabel = buttonAttrs.getLabel();
        refMarker = buttonAttrs.getRefMarker();
        subNavType = buttonAttrs.getSubNavType();
        onClickListener = view -> {
            // Branches on the sub nav type captured at construction; a type other than the two
            // handled here still reaches the metrics call.
            if (subNavType.equals(SubNavCommons.SubNavType.SIBLING_BASED_SUBNAV)) {
                // Navigate in webview
                if (WebUtils.isWebContext(activity)) {
                    // Sibling tabs navigate only when the activity is in a web context; otherwise
                    // the tap only logs metrics.
                    SubNavCommons.siblingBasedSubnavWebviewNavigation(activity, (MShopWebMigrationContext)activity, uri);
                }
            } else if(subNavType.equals(SubNavCommons.SubNavType.QUICK_LINK_SUBNAV)) {
                // Quick link tabs open the tab's uri in the webview target, passed under the "url"
                // key.
                AppNavigator.navigate(activity,
                        AppNavigator.Target.webview, Maps.of(
                                "url", uri));
            }
            // Logged on every tap whatever the type; the lambda reads the fields at tap time, so a
            // label changed through setButtonLabel is the one logged.
            ActionBarUtils.logMetrics(activity, refMarker, buttonLabel);
        };
        // Reads text color, rules and default underline through the same path used for later
        // attribute updates.
        updateWithNewWidgetAttrs(buttonAttrs);
    }

    @Override
    public void updateWithNewWidgetAttrs(final WidgetAttributes widgetAttributes) {
        // The base class handles the shared attributes first; the tab fields change only for
        // SubNavTabButtonAttrs, and otherwise keep their previous values.
        super.updateWithNewWidgetAttrs(widgetAttributes);

        if (widgetAttributes instanceof SubNavTabButtonAttrs) {
            final SubNavTabButtonAttrs subNavTabButtonAttrs = (SubNavTabButtonAttrs) widgetAttributes;
            textColor = subNavTabButtonAttrs.getTextColor();
            rules = subNavTabButtonAttrs.getRules();
            defaultUnderlineVisibility = subNavTabButtonAttrs.getUnderlineVisibility() ? View.VISIBLE : View.GONE;
        }
    }

    @Override
    public void addListener(Listener listener) {
        // A tab listener goes only into the weak set, never into the inherited listeners; a null
        // listener fails both the instanceof test and the null check and is ignored.
        if (listener instanceof ChromeSubNavTabButtonModelListener) {
            tabButtonModelListeners.add((ChromeSubNavTabButtonModelListener)listener);
        } else {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        if (listener instanceof ChromeSubNavTabButtonModelListener) {
            tabButtonModelListeners.remove(listener);
        } else {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    public void setButtonLabel(String label) {
        buttonLabel = label;
        for (ChromeSubNavTabButtonModelListener tabButtonModelListener : tabButtonModelListeners) {
            tabButtonModelListener.onButtonLabelUpdated(buttonLabel);
        }
    }

    /**
     * Only notifies listeners; the stored underlineVisibility is changed by
     * updateWithNavigationContext, not here.
     */
    public void setUnderlineVisibility(int visibility) {
        for (ChromeSubNavTabButtonModelListener tabButtonModelListener : tabButtonModelListeners) {
            tabButtonModelListener.onUnderlineVisibilityUpdated(visibility);
        }
    }

    public void setMinimumWidth(int width) {
        minimumWidth = width;
        for (ChromeSubNavTabButtonModelListener tabButtonModelListener : tabButtonModelListeners) {
            tabButtonModelListener.onMinimumWidthUpdated(minimumWidth);
        }
    }

    public void setLayoutParams(LinearLayout.LayoutParams linearLayoutParam) {
        for (ChromeSubNavTabButtonModelListener tabButtonModelListener : tabButtonModelListeners) {
            tabButtonModelListener.onLayoutParamsUpdated(linearLayoutParam);
        }
    }

    public void updateListenersWithTextColorChange() {
        for (ChromeSubNavTabButtonModelListener tabButtonModelListener : tabButtonModelListeners) {
            tabButtonModelListener.onTextColorUpdated(textColor);
        }
    }

    /**
     * Replays label, underline, minimum width, layout and text color to every tab listener, so a
     * listener added after the values were set can catch up.
     */
    @Override
    protected void updateResources() {
        setButtonLabel(buttonLabel);
        setUnderlineVisibility(underlineVisibility);
        setMinimumWidth(minimumWidth);
        // Width wraps the content and height matches the parent.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        updateListenersWithTextColorChange();
    }

    @Override
    public void updateWithNavigationContext(ChromeNavigationContext chromeNavigationContext, VersionNumber versionNumber) {
        // With no rules the configured default applies; with rules the underline starts hidden and
        // any rule evaluating true shows it. Example: rules A and B, where A throws and B is true,
        // give VISIBLE. This logs one failure metric.
        if (rules.isEmpty()) {
           underlineVisibility = defaultUnderlineVisibility;
        } else {
            underlineVisibility = View.GONE;
        }

        for (ChromeContextRules chromeContextRules : rules) {
            // A rule whose expression is null is skipped and counts as false.
            if (chromeContextRules.getRules() != null) {
                BooleanExpression expression = chromeContextRules.getRules();
                try {
                    if (expression.evaluate(chromeNavigationContext.getUrl(), versionNumber)) {
                        underlineVisibility = View.VISIBLE;
                    }
                } catch (final Exception ex) {
                    // A failing evaluation is logged and treated as false; the loop continues with
                    // the remaining rules.
                    LogMetricsUtil.getInstance().logMetrics("cc_fail_engine_eval",
                                                            AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                                                            AppChromeNexusMetricsLogger.Category.CHROME);
                }
            }
        }

        // Listeners are notified once with the final result rather than once per rule.
        setUnderlineVisibility(underlineVisibility);
    }
}
