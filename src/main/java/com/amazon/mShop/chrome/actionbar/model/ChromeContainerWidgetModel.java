package com.amazon.mShop.chrome.actionbar.model;

import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.extensions.rules.BooleanExpression;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Container model for hosting multiple widgets within the same container view / layout.
 * It has visibility rules which are used to determine visibility flag based on the
 * provided navigation context.
 */
public class ChromeContainerWidgetModel extends ChromeWidgetModel{

    protected List<ChromeWidgetModel> childWidgetModels = new ArrayList<>();
    protected List<ChromeContextRules> rules = new ArrayList<>();

    /**
     * Initializes container model with optional visibility rules.
     *
     * @param amazonActivity is current activity
     * @param view is the layout holding the container view
     * @param widgetAttrs
     */
    public ChromeContainerWidgetModel(final AmazonActivity amazonActivity, View view, final WidgetAttributes widgetAttrs) {
        super(amazonActivity, view, widgetAttrs);
        // Rules from the attributes replace the empty default. Without rules, navigation context
        // never changes visibility.
        if (widgetAttrs != null && widgetAttrs.getRules() != null) {
            this.rules = widgetAttrs.getRules();
        }
        // use default background if background drawable is not set
        if (background == null) {
            SkinConfig skinConfig = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
            defaultBackground = amazonActivity.getResources().getDrawable(skinConfig.getActionBarBackground());
            background = defaultBackground;
        }
    }

    public void addChildWidgetModel(ChromeWidgetModel childWidgetModel) {
        childWidgetModels.add(childWidgetModel);
    }

    @Override
    public void updateWithNavigationContext(ChromeNavigationContext navigationContext, VersionNumber version) {
        // With rules present, the container is GONE unless at least one rule evaluates true for
        // the URL and version.
        if (!this.rules.isEmpty()) {
            // Make the visibility GONE by default if there is at least one rule
            this.visibility = View.GONE;
        }
        for (ChromeContextRules rule : this.rules) {
            // Create context matching using all the rules
            if (rule.getRules() != null) {
                BooleanExpression re = rule.getRules();
                // An evaluation error logs a metric and counts as no match for that rule only. The
                // remaining rules are still evaluated.
                try {
                    if (re.evaluate(navigationContext.getUrl(), version)) {
                        this.visibility = View.VISIBLE;
                    }
                } catch (Exception e) {
                    LogMetricsUtil.getInstance().logMetrics("cc_fail_engine_eval", AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                            AppChromeNexusMetricsLogger.Category.CHROME);
                }

            }
        }
        // Listeners are notified on every call, even when visibility did not change.
        updateListenerVisibility(this.visibility);
    }
}
