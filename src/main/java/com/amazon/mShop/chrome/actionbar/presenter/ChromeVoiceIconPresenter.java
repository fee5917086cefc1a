/*
 * Binds a voice icon view to a ChromeVoiceIconModel built in the constructor and registers itself
 * as the view's presenter. Unlike the search icon, it installs the model's click listener whatever
 * the placement, passing placement only to the model. While attached, model callbacks update the
 * inner image, visibility and background, and updateActionBarVoiceIcon hands the view back to the
 * model.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeVoiceIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeVoiceIconView;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeVoiceIconPresenter implements ChromeVoiceIconModel.VoiceIconModelListener {
    private ChromeVoiceIconView voiceIconView;
    private ChromeVoiceIconModel voiceIconModel;

    ChromeVoiceIconPresenter(final AmazonActivity activity, ChromeVoiceIconView chromeVoiceIconView, boolean isInSearchBox, WidgetAttributes widgetAttributes) {
        this.voiceIconView = chromeVoiceIconView;
        this.voiceIconModel = new ChromeVoiceIconModel(activity, this.voiceIconView, isInSearchBox, widgetAttributes);

        this.voiceIconView.setPresenter(this);
        // The click listener is installed whether or not the icon is inside the search box.
        chromeVoiceIconView.setOnClickListener(this.voiceIconModel.getOnClickListener());
    }

    public ChromeWidgetModel getModel() {
        return voiceIconModel;
    }

    /**
     * @param newAttrs new attributes
     */
    public void updateWithNewAttrs(WidgetAttributes newAttrs) {
        this.voiceIconModel.updateWithNewWidgetAttrs(newAttrs);
        this.voiceIconView.invalidate();
    }

    /**
     * Callback called when the native view is attached to the window
     * We use this timing to start listening to this model
     */
    public void onAttachedToWindow() {
        // The listener is added first, so callbacks the model fires during its attach handling
        // reach this presenter.
        voiceIconModel.addListener(this);
        voiceIconModel.onAttachedToWindow();
    }

    /**
     * Callback called when the native view is detached to the window
     * We use this timing to stop listening to this model
     */
    public void onDetachedFromWindow() {
        voiceIconModel.removeListener(this);
    }

    @Override
    public void onImageDrawableUpdated(Drawable image) {
        // The drawable goes to the inner ImageView, not the container whose visibility and
        // background are set below.
        final ImageView imageView = (ImageView) voiceIconView.findViewById(R.id.chrome_voice_btn_icon);
        BitmapUtil.setImageDrawable(imageView, image);
    }

    @Override
    public void onVisibilityUpdated(int visibility) {
        voiceIconView.setVisibility(visibility);
    }

    @Override
    public void onBackgroundUpdated(Drawable drawable) {
        voiceIconView.setBackground(drawable);
    }

    @Override
    public void updateActionBarVoiceIcon() {
        // The model receives the view itself and updates it directly, not through the image
        // callback.
        this.voiceIconModel.updateActionBarVoiceIcon(this.voiceIconView);
    }
}
