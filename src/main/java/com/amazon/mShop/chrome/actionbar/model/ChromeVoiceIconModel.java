/*
 * Models the action bar's voice icon. A click starts voice search through VoiceAssistantService
 * and logs metrics, and updateActionBarVoiceIcon(View) chooses the icon image and visibility from
 * service flags, the CXI experience, the business-user state and placement. Listeners are split
 * between two weakly held sets. Those implementing VoiceIconModelListener go to a separate set
 * that this class notifies itself in setVisibility, setImageDrawable and updateListeners; all
 * others go to the base set. A visibility given in the widget attributes marks the icon as
 * configured, which keeps updateResources and the non-CXI show branch from changing it.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Model for ActionBar's Voice Icon.
 */
public class ChromeVoiceIconModel extends ChromeWidgetModel {
    /**
     * Weakly held, so an entry drops out once nothing else references it. The base setBackground
     * notifies only the base set and never reaches these.
     */
    private Set<VoiceIconModelListener> voiceIconModelListeners =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * True when the attributes set a visibility. It blocks updateResources and the non-CXI show
     * branch, while the CXI branch and the non-CXI hide branch still apply.
     */
    private boolean visibilityConfigured;
    private boolean isInsideSearchBox;

    public interface VoiceIconModelListener extends ChromeWidgetModel.Listener {
        void updateActionBarVoiceIcon();
    }

    public ChromeVoiceIconModel(AmazonActivity activity, ViewGroup parent, boolean insideSearchBox, WidgetAttributes widgetAttrs) {
        super(activity, parent, widgetAttrs);
        if (widgetAttrs != null && widgetAttrs.getVisibility() != null) {
            visibilityConfigured = true;
        }
        isInsideSearchBox = insideSearchBox;
        // Starts voice search, then logs the voice metric and, only when the widget id is not the
        // default, the configurable-widget click.
        onClickListener = v -> {
            final VoiceAssistantService service = ShopKitProvider.getService(VoiceAssistantService.class);
            service.startVoice(activity,
                    false,
                    "ActionBar",
                    "InActionBar",
                    "hm_vos_in"
            );

            ActionBarUtils.logMetrics(activity,
                    "nav_c_v",
                    "voice");

            logConfigurableChromeWidgetClick(activity);
        };
    }

    @Override
    protected void updateResources() {
        super.updateResources();

        // A disabled widget stays GONE and a configured visibility is left alone; otherwise voice
        // listeners are asked to refresh the icon.
        if (!isDisabled() && !visibilityConfigured) {
            updateActionBarVoiceIcon();
        }
    }

    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        super.updateWithNewWidgetAttrs(widgetAttrs);

        // The flag follows the new attributes, as in the constructor.
        visibilityConfigured = widgetAttrs != null && widgetAttrs.getVisibility() != null;
        // Pushes the recomputed state to both listener sets, since the base update changes fields
        // without notifying.
        updateListeners();
    }

    @Override
    protected void updateListeners() {
        // The base call covers the plain listeners; voice listeners then get the same state plus a
        // request to refresh the icon.
        super.updateListeners();

        for (VoiceIconModelListener listener : voiceIconModelListeners) {
            listener.onVisibilityUpdated(visibility);
            listener.onBackgroundUpdated(background);
            listener.onImageDrawableUpdated(imageDrawable);
            listener.updateActionBarVoiceIcon();
        }
    }

    /**
     * Only signals the voice listeners; the overload that takes a View is what changes the image
     * and visibility.
     */
    public void updateActionBarVoiceIcon() {
        for (VoiceIconModelListener listener : voiceIconModelListeners) {
            listener.updateActionBarVoiceIcon();
        }
    }

    /**
     * Updates the voice icon image and visibility.
     * @param button the voice icon view
     */
    public void updateActionBarVoiceIcon(View button) {
        final VoiceAssistantService service = ShopKitProvider.getService(VoiceAssistantService.class);
        final boolean isVoiceIconEnabled = service.isVoiceLauncherAvailable();
        final boolean isVoiceInActionBarEnabled = service.isVoiceInActionBarTreatmentEnabled();

        // In CXI, placement is checked first, so an icon inside the search box gets the gray image
        // even for a business user. This branch sets visibility whether or not
        // visibilityConfigured is true.
        if (isCXIExperience()) {
            // action bar voice icon
            if (isVoiceIconEnabled) {
                if (isInsideSearchBox) {
                    setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.chrome_action_bar_voice_cxi_gray));
                } else if (isBusinessUser()) {
                    setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.ic_business_voice));
                } else {
                    setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.chrome_action_bar_voice_cxi));
                }
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            // Outside CXI both service flags must be on. A null button means nothing changes in
            // either branch.
            if (isVoiceIconEnabled && isVoiceInActionBarEnabled) {
                // action bar mic icon
                if (button != null && !visibilityConfigured) {
                    updateMicIcon(button);
                    // Checked first so that listeners are not notified again when the icon is
                    // already visible.
                    if (visibility != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // hide the action bar mic icon
                if (button != null) {
                    if (visibility != View.GONE) {
                        setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // Below methods are added to selectively update attached listener.

    @Override
    public void addListener(ChromeWidgetModel.Listener listener) {
        // Each listener lands in exactly one set, and null is ignored here, unlike in the base
        // removeListener.
        if (listener instanceof VoiceIconModelListener) {
            voiceIconModelListeners.add((VoiceIconModelListener) listener);
        } else if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChromeWidgetModel.Listener listener) {
        if (listener instanceof VoiceIconModelListener) {
            voiceIconModelListeners.remove(listener);
        } else if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The base setter may store GONE for a disabled widget, so voice listeners get the stored
        // field rather than the argument.
        super.setVisibility(visibility);
        for (VoiceIconModelListener listener : voiceIconModelListeners) {
            listener.onVisibilityUpdated(this.visibility);
        }
    }

    @Override
    public void setImageDrawable(Drawable imageDrawable) {
        // The base call has already notified the plain listeners; this adds the voice set.
        super.setImageDrawable(imageDrawable);
        for (ChromeWidgetModel.Listener listener : voiceIconModelListeners) {
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }

    private void updateMicIcon(View voiceIcon) {
        // getServiceOrNull lets the mic update be skipped when no Alexa service is registered or
        // the service reports that it is unavailable.
        AlexaService alexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        if (alexaService != null && alexaService.isAvailable()) {
            alexaService.updateActionBarVoiceIngress(amazonActivity.getApplicationContext(), voiceIcon);
        }
    }
}
