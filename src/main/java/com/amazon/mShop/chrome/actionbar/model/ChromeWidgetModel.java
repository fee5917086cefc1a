/*
 * Holds the display state of one action bar widget (visibility, background, border, image, click
 * handler, id and ref marker) and passes changes to weakly held listeners. The constructor
 * captures the view's visibility and background as defaults and then applies WidgetAttributes;
 * each missing attribute falls back to a default, and null attributes reset everything to
 * defaults. The setters for visibility, background and image notify listeners at once. Attribute
 * updates change fields silently and rely on updateListeners, which onAttachedToWindow calls after
 * updateResources. Subclasses hook in through updateResources, updateWithNavigationContext and the
 * click and image helpers.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.util.Maps;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

public class ChromeWidgetModel {
    /**
     * Marks a widget with no configured identifier; logConfigurableChromeWidgetClick skips clicks
     * on such widgets.
     */
    protected static String DEFAULT_WIDGET_ID = "cc_widget";

    private boolean disabled = false;
    protected int visibility;
    protected String refMarker;
    protected String id = DEFAULT_WIDGET_ID;
    protected Drawable background;
    protected Drawable borderDrawable;
    protected Drawable imageDrawable;
    protected Drawable defaultImageDrawable;
    /**
     * Backed by a WeakHashMap, so a listener is dropped once it is garbage collected, and adding
     * the same listener twice stores it once.
     */
    @Nonnull protected Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    protected View.OnClickListener onClickListener;
    protected View.OnClickListener defaultOnClickListener;
    protected Drawable defaultBackground;
    /**
     * Captured from the view at construction and restored whenever the attributes omit visibility
     * or are null.
     */
    protected int defaultVisibility;
    protected AmazonActivity amazonActivity;

    protected void updateResources() {

    }

    public void updateWithNavigationContext(ChromeNavigationContext navigationContext, VersionNumber firmwareVersion) {

    }

    public ChromeWidgetModel(AmazonActivity amazonActivity,
                             View widgetView,
                             WidgetAttributes widgetAttrs) {
        this.amazonActivity = amazonActivity;
        // widgetView must be non-null. The defaults are read before the attributes are applied
        // because both attribute paths fall back to them.
        this.defaultVisibility = widgetView.getVisibility();
        this.defaultBackground = widgetView.getBackground();
        internalUpdateWithNewWidgetAttrs(widgetAttrs);
    }

    private void internalUpdateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        if (widgetAttrs == null) {
            setToDefault();
        } else {
            updateAttrs(widgetAttrs);
        }
    }

    public void updateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        internalUpdateWithNewWidgetAttrs(widgetAttrs);
    }

    protected void onDetachedFromWindow() {

    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        // For example, setVisibility(VISIBLE) on a disabled widget stores GONE and reports GONE to
        // listeners.
        if (isDisabled()) { // If disabled, visibility for this widget is always fixed at GONE.
            visibility = View.GONE;
        }
        this.visibility = visibility;
        updateListenerVisibility(visibility);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        // Clearing the flag does not restore visibility; the widget stays GONE until the next
        // setVisibility.
        if (disabled) {
            // hide the widget and notify listeners
            setVisibility(View.GONE);
        }
    }

    public void onAttachedToWindow() {
        // Resources are refreshed first so that the full state pushed next already reflects them.
        updateResources();
        updateListeners();
    }

    public boolean isCXIExperience() {
        return ActionBarUtils.isCXIExperience();
    }

    public boolean isBusinessUser() {
        // Without a signed-in user, this returns false.
        return User.getUser() != null && User.getUser().isBusiness();
    }

    public Drawable getBorder() {
        return borderDrawable;
    }

    public void setBackground(Drawable background) {
        this.background = background;
        updateListenerBackground(background);
    }

    public Drawable getImageDrawable() {
        return this.imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
        updateListenerImageDrawable(imageDrawable);
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Sends the full current state to each listener. It is needed after attribute updates, which
     * set fields without notifying.
     */
    protected void updateListeners() {
        for (Listener listener : listeners) {
            listener.onVisibilityUpdated(visibility);
            listener.onBackgroundUpdated(background);
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }

    protected void updateListenerVisibility(int visibility) {
        for (Listener listener : listeners) {
            listener.onVisibilityUpdated(visibility);
        }
    }

    protected void updateListenerBackground(Drawable background) {
        for (Listener listener : listeners) {
            listener.onBackgroundUpdated(background);
        }
    }

    private void updateListenerImageDrawable(Drawable imageDrawable) {
        for (Listener listener : listeners) {
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }

    protected void updateImageDrawableIfNeeded(WidgetAttributes widgetAttributes) {
        if (widgetAttributes != null && widgetAttributes.getImageDrawable() != null) {
            // Assigns the field without notifying listeners. Attributes without an image fall back
            // to defaultImageDrawable.
            imageDrawable = widgetAttributes.getImageDrawable();
        } else {
            imageDrawable = defaultImageDrawable;
        }
    }

    protected void updateOnClickListenerIfNeeded(AmazonActivity amazonActivity, WidgetAttributes widgetAttrs) {
        if (widgetAttrs != null && widgetAttrs.getUri() != null) {
            // The lambda captures these attributes, so changing the target URI requires calling
            // this method again.
            onClickListener = v -> {
                AppNavigator.navigate(amazonActivity, AppNavigator.Target.webview, Maps.of("url", widgetAttrs.getUri()));
                logConfigurableChromeWidgetClick(amazonActivity);
            };
        } else {
            // Without a URI, the click falls back to defaultOnClickListener, which is null unless
            // it has been assigned.
            onClickListener = defaultOnClickListener;
        }
    }

    private void updateAttrs(WidgetAttributes widgetAttrs) {
        // Visibility has three states: null keeps the view's default, true gives VISIBLE and false
        // gives GONE.
        visibility = (widgetAttrs.getVisibility() == null) ? defaultVisibility
                : (widgetAttrs.getVisibility() ? View.VISIBLE : View.GONE);
        id = (widgetAttrs.getIdentifier() == null) ? DEFAULT_WIDGET_ID : widgetAttrs.getIdentifier();
        // For example, an identifier with no ref marker makes the identifier serve as the ref
        // marker in click metrics.
        refMarker = (widgetAttrs.getRefMarker() == null) ? id : widgetAttrs.getRefMarker();
        background = (widgetAttrs.getBackground() == null) ? defaultBackground : widgetAttrs.getBackground();
        // Taken as given, so attributes without a border clear any previous border.
        borderDrawable = widgetAttrs.getBorder();
    }

    /**
     * Resets only the id, ref marker, visibility and background; the border, image and click
     * handler keep their values.
     */
    private void setToDefault() {
        id = DEFAULT_WIDGET_ID;
        refMarker = id;
        visibility = defaultVisibility;
        background = defaultBackground;
    }

    public interface Listener {
        void onVisibilityUpdated(int visibility);
        void onBackgroundUpdated(Drawable background);
        void onImageDrawableUpdated(Drawable imageDrawable);
    }

    protected void logConfigurableChromeWidgetClick(AmazonActivity amazonActivity) {
        // Widgets with the default id skip logging, so only configured widgets report clicks, with
        // their refMarker and id.
        if (!id.equals(DEFAULT_WIDGET_ID)) {
            ActionBarUtils.logMetrics(amazonActivity, refMarker, id);
        }
    }
}
