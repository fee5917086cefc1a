/*
 * Shows the active panel's background image and switches panels with a fade-and-slide transition.
 * It is also the store picker's Sippable, exposing the active panel's smart card. On PanelSelected
 * it starts the hide animation; its FadeOutListener then unloads the previously visible panel's
 * content and shows the new active panel with the show animation, logging an impression at the end
 * for a loaded panel. PanelReadyForDisplay fills in a background that finished loading after the
 * switch, without animating. mVisibleImageIndex tracks which panel is on screen, and event
 * subscriptions last from attach to detach.
 */
package com.amazon.windowshop.storepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.sipflow.SipFlowIntegration;
import com.amazon.windowshop.sipflow.Sippable;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.storepicker.events.ContentEvents;

import de.greenrobot.event.EventBus;

/**
 *
 * Displays the background of the active panel.  Shows a placeholder
 * background until the active panel is ready.
 *
 * Also configures itself for sips.
 *
 */
public class BackgroundView extends ImageView implements Sippable {

    /**
     * Durations in milliseconds for the two animator sets; SLIDE_OUT_OFFSET_Y is the translationY,
     * in pixels, that the view sits at while hidden.
     */
    private static final int HIDE_DURATION = 300;
    private static final int SHOW_DURATION = 340;
    private static final int SLIDE_OUT_OFFSET_Y = -5;

    private final EventBus mBus = EventBus.getDefault();
    private final Drawable mPlaceholderImage;
    private final Context mContext;

    private Animator mHideAnimation;
    private Animator mShowAnimation;

    /**
     * -1 means no panel image is known to be on screen; otherwise it is the index of the panel
     * whose image was last set.
     */
    private int mVisibleImageIndex = -1;

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context.getApplicationContext();
        mPlaceholderImage = getResources().getDrawable(R.drawable.storepicker_placeholder_background);

        initAnimations();

        // This is a Sippable, set thyself up
        SipFlowIntegration.getIntegrator().hookupStorePicker(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mBus.register(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.register(this, ContentEvents.PanelSelected.class);
        mBus.register(this, AppEvents.AppResumed.class);
        mBus.register(this, AppEvents.AppOrientationChanged.class);
        mBus.register(this, ContentEvents.SmartCardReceived.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBus.unregister(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.unregister(this, ContentEvents.PanelSelected.class);
        mBus.unregister(this, AppEvents.AppResumed.class);
        mBus.unregister(this, AppEvents.AppOrientationChanged.class);
        mBus.unregister(this, ContentEvents.SmartCardReceived.class);
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only when no panel image is shown is the placeholder reloaded from resources, so it
        // matches the new configuration; a shown panel background is left as it is.
        if (mVisibleImageIndex == -1 || getDrawable() == null) {
            Drawable placeholder = getResources().getDrawable(R.drawable.storepicker_placeholder_background);
            setImageDrawable(placeholder);
        }
    }

    private void initAnimations() {
        // Each animator has only an end value, so it animates from the view's current alpha or
        // translation rather than from a fixed start.
        ObjectAnimator hideFadeAnim = ObjectAnimator.ofFloat(this, "alpha",0.0f);
        ObjectAnimator hideTransAnim = ObjectAnimator.ofFloat(this, "translationY", SLIDE_OUT_OFFSET_Y);
        AnimatorSet hideAnimSet = new AnimatorSet();
        hideAnimSet.playTogether(hideFadeAnim, hideTransAnim);
        hideAnimSet.setDuration(HIDE_DURATION);
        hideAnimSet.setInterpolator(new AccelerateInterpolator());
        mHideAnimation = hideAnimSet;

        ObjectAnimator showFadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f);
        ObjectAnimator showTransAnim = ObjectAnimator.ofFloat(this, "translationY", 0);
        AnimatorSet showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(showFadeAnim, showTransAnim);
        showAnimSet.setDuration(SHOW_DURATION);
        showAnimSet.setInterpolator(new DecelerateInterpolator());
        mShowAnimation = showAnimSet;
    }

    public void onEvent(AppEvents.AppResumed event) {
        // Resetting to -1 makes the already-visible test in shouldShowRequestedPanel fail, so the
        // next PanelReadyForDisplay redraws the background.
        mVisibleImageIndex = -1;
    }

    public void onEvent(AppEvents.AppOrientationChanged event) {
        mVisibleImageIndex = -1;
    }

    public void onEvent(ContentEvents.PanelReadyForDisplay event) {
        if (shouldShowRequestedPanel(event.panelIndex)) {
            Utils.d("BackgroundView:PanelReadyForDisplay: " + event.panelIndex);
            showActivePanel(false);
        }
    }

    public void onEvent(ContentEvents.PanelSelected event) {
        // Reselecting the visible panel does nothing. If the fade is already running, only its
        // listener is replaced; for example, selecting panel 2 and then 3 during one fade from
        // panel 1 unloads panel 1 and then shows panel 3.
        if (!(mVisibleImageIndex == event.panelIndex)) {
            Utils.d("BackgroundView:PanelSelected: " + event.panelIndex);
            mHideAnimation.removeAllListeners();
            mHideAnimation.addListener(new FadeOutListener(mVisibleImageIndex));
            if (!mHideAnimation.isStarted()) {
                mHideAnimation.start();
            }

            final Panel panel = ContentModel.getInstance(getContext()).getPanel(event.panelIndex);
            // The smart card switches at once, before the fade ends, so getSmartCard returns the
            // newly selected panel's card during the transition.
            setSmartCard(panel.getSmartCard());
        }
    }

    public void onEvent(ContentEvents.SmartCardReceived event) {
        final ContentModel cm = ContentModel.getInstance(getContext());
        // Ignores cards for panels that are no longer active, and skips the update if the model
        // has no panel at the active index.
        if(cm.getActivePanelIndex() == event.panelIndex && cm.getPanel(cm.getActivePanelIndex()) != null) {
            setSmartCard(cm.getPanel(cm.getActivePanelIndex()).getSmartCard());
        }
    }

    private boolean shouldShowRequestedPanel(int requestedPanelIndex) {
        boolean shouldShow = true;
        int activePanelIndex = ContentModel.getInstance(mContext).getActivePanelIndex();
        boolean activePanelAlreadyVisible = (mVisibleImageIndex == activePanelIndex);
        boolean requestedPanelStillActive = (activePanelIndex == requestedPanelIndex);

        // Skips while the hide animation runs, since FadeOutListener shows the active panel when
        // it ends. It also skips when the active panel is already visible or the ready panel is no
        // longer active.
        if (mHideAnimation.isStarted() ||
            activePanelAlreadyVisible ||
            !requestedPanelStillActive) {
            shouldShow = false;
        }

        return shouldShow;
    }

    private void showActivePanel(boolean animated) {
        int activePanelIndex = ContentModel.getInstance(mContext).getActivePanelIndex();
        final Panel panel = ContentModel.getInstance(mContext).getPanel(activePanelIndex);

        // Falls back to the placeholder while the panel or its background for the current
        // orientation isn't loaded.
        Drawable image = mPlaceholderImage;
        if (panel != null && panel.getBackgroundForOrientation() != null) {
            // Panel is loaded
            image = panel.getBackgroundForOrientation();
        }

        Utils.d("BackgroundView:ShowActivePanel: " + activePanelIndex);
        setImageDrawable(image);
        mVisibleImageIndex = activePanelIndex;

        if (animated){
            // The view is reset to the hidden pose first, because the show animators carry only
            // end values.
            setAlpha(0.0f);
            setTranslationY(SLIDE_OUT_OFFSET_Y);
            // Removes the previous show's listener, so an earlier panel's impression isn't logged
            // when this animation ends.
            mShowAnimation.removeAllListeners();
            if (panel != null) {
                mShowAnimation.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                    panel.logImpression();
                    }
                });
            }
            mShowAnimation.start();
        }
    }

    /**
     * Waits until animation finishes to unload content and show current panel
     */
    private class FadeOutListener extends AnimatorListenerAdapter {

        int previousPanelIndex;

        FadeOutListener(int previousPanelIndex) {
            this.previousPanelIndex = previousPanelIndex;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Utils.d("BackgroundView:FadeOutCompleted");
            // The hide animation object is reused, so this listener removes itself to keep a later
            // fade from calling it again.
            mHideAnimation.removeAllListeners();
            // Skips unloading when nothing was shown (-1); otherwise the outgoing panel's content
            // is unloaded before the new panel is displayed.
            if (previousPanelIndex >= 0) {
                ContentModel.getInstance(mContext).unloadPanelContent(previousPanelIndex);
            }
            showActivePanel(true);
        }
    }

    /**
     * Card of the active panel, set on selection or when a card arrives for it; null until then.
     */
    private SmartCard mSmartCard;

    @Override
    public SmartCard getSmartCard() {
        return mSmartCard;
    }

    @Override
    public void setSmartCard(SmartCard card) {
        mSmartCard = card;
    }

    @Override
    public View getView() {
        return this;
    }
}
