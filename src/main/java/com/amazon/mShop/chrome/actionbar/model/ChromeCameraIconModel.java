/*
 * Models the camera scan button, which is usable only when ActivityUtils reports the flow or auth
 * scan feature as enabled; otherwise it is disabled and gets no click handler. Listeners of the
 * CameraIconModelListener type are kept apart from the inherited listeners in a weakly keyed set.
 * For that reason the overrides of updateListeners, setVisibility and setImageDrawable forward
 * each change to that set as well. The CXI icon is picked by updateActionBarCameraIconDrawable,
 * while updateActionBarCameraIcon only asks the camera listeners to refresh.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ChromeCameraIconModel extends ChromeWidgetModel {

    public interface CameraIconModelListener extends ChromeWidgetModel.Listener {
        void updateActionBarCameraIcon();
    }

    /**
     * Backed by a WeakHashMap, so the set does not keep a listener alive, and an entry can vanish
     * once nothing else references it. Adding the same listener twice keeps one entry.
     */
    private Set<CameraIconModelListener> cameraIconModelListeners = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Set only when the camera is supported and the attributes give a visibility. Once set,
     * updateResources no longer asks the camera listeners to refresh the icon.
     */
    private boolean visibilityConfigured;
    private boolean isInsideSearchBox;

    public ChromeCameraIconModel(AmazonActivity amazonActivity, ViewGroup viewGroup, boolean isInsideSearchBox,
                                 WidgetAttributes widgetAttributes) {
        super(amazonActivity, viewGroup, widgetAttributes);
        if (isCameraSupported(amazonActivity)) {
            if (widgetAttributes != null && widgetAttributes.getVisibility() != null) {
                visibilityConfigured = true;
            }
            this.isInsideSearchBox = isInsideSearchBox;
            onClickListener = view -> {
                final VoiceAssistantService voiceAssistantService =
                        ShopKitProvider.getService(VoiceAssistantService.class);
                voiceAssistantService.startScanIt(amazonActivity, "nav_c_sc");
            };
        } else {
            setDisabled(true);
        }
    }

    /**
     * Either check is enough: with flow disabled but auth scan enabled, the camera still counts as
     * supported.
     */
    private boolean isCameraSupported(final Context context) {
        if (ActivityUtils.isFlowEnabled() || ActivityUtils.isAuthScanEnabled(context)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void updateResources() {
        super.updateResources();
        // A disabled widget never triggers the refresh, whether or not visibility was configured.
        if (!isDisabled() && !visibilityConfigured) {
            updateActionBarCameraIcon();
        }
    }

    @Override
    protected void updateListeners() {
        super.updateListeners();
        for (CameraIconModelListener listener : cameraIconModelListeners) {
            listener.onVisibilityUpdated(visibility);
            listener.onBackgroundUpdated(background);
            listener.onImageDrawableUpdated(imageDrawable);
            listener.updateActionBarCameraIcon();
        }
    }

    // CALLBACKS

    public void updateActionBarCameraIcon() {
        for (CameraIconModelListener cameraIconModelListener : cameraIconModelListeners) {
            cameraIconModelListener.updateActionBarCameraIcon();
        }
    }

    public void updateActionBarCameraIconDrawable() {
        if (isCXIExperience()) {
            // Inside the search box the gray icon wins, even for business users. Outside the CXI
            // experience the drawable is left unchanged.
            if(isInsideSearchBox){
                setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.chrome_action_bar_camera_cxi_gray));
            } else if (isBusinessUser()){
                setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.ic_business_camera));
            } else {
                setImageDrawable(amazonActivity.getResources().getDrawable(R.drawable.chrome_action_bar_camera_cxi));
            }
        }
    }

    // LISTENER METHODS

    @Override
    public void addListener(Listener listener) {
        // A null listener fails both instanceof and the null check, so it is ignored. Camera
        // listeners go only to the weak set, not to the inherited listeners.
        if (listener instanceof CameraIconModelListener) {
            CameraIconModelListener cameraIconModelListener = (CameraIconModelListener) listener;
            cameraIconModelListeners.add(cameraIconModelListener);
        } else if(listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        if (listener instanceof CameraIconModelListener) {
            CameraIconModelListener cameraIconModelListener = (CameraIconModelListener) listener;
            cameraIconModelListeners.remove(cameraIconModelListener);
        } else if(listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The base setter runs first, so this.visibility already holds whatever it stored before
        // the value is forwarded.
        super.setVisibility(visibility);
        for (CameraIconModelListener cameraIconModelListener : cameraIconModelListeners) {
            cameraIconModelListener.onVisibilityUpdated(this.visibility);
        }
    }

    @Override
    public void setImageDrawable(Drawable imageDrawable) {
        super.setImageDrawable(imageDrawable);
        for(Listener listener : cameraIconModelListeners) {
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }
}
