package com.amazon.windowshop.storepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.storepicker.events.ContentEvents;
import com.amazon.windowshop.storepicker.events.GalleryEvents;
import com.amazon.windowshop.storepicker.events.RichMediaEvents;

/**
 * One call-to-action button of a store picker panel. Its styleable index selects which button of
 * the active panel it shows, and index 0 doubles as the rich media sample/stop button. It rests at
 * translationX OFF_SCREEN_X when hidden and at 0 when shown.
 */
public class CTAButton extends ButtonBase {
    /**
     * Hidden means translationX equals exactly this value. show() and the PanelReadyForDisplay
     * handler compare against it.
     */
    private static final float OFF_SCREEN_X = 700;

    private static final long SLIDE_IN_DELAY = 500;
    private static final long SLIDE_IN_DURATION = 500;
    private static final long SLIDE_OUT_DURATION = 250;
    private static final long SHOW_PRICE_DURATION = 1000;
    private static final long SAMPLE_TEXT_FADE_DURATION = 500;

    /**
     * ARGB textColor keyframes: -1 is opaque white and 0 is fully transparent, so the text fades
     * out, holds, and fades back in. They must be Integer objects for ArgbEvaluator.
     */
    private static final Object[] sTextFadeTransitions = new Integer[] { -1, 0, 0, -1 };
    private static final Interpolator sTextFadeInterpolator = new AccelerateDecelerateInterpolator();

    // 3 periods + 14 characters
    private static final int MAX_CTA_BUTTON_TEXT_LENGTH = 17;

    // Members
    private int mButtonIndex = -1;
    /**
     * When true, a click requests a rich media stop instead of firing the panel's intent.
     */
    private boolean mIsStopButton = false;
    /**
     * True until the first PanelReadyForDisplay. That first reveal snaps into place without
     * animating.
     */
    private boolean mNeedsStartup = true;
    // Animations
    private Animator mSlideIn;
    /**
     * Non-null while a slide out is running or pending. Its end listener clears it, and show() and
     * hide() check it to avoid starting a second one.
     */
    private Animator mSlideOut;
    /**
     * Kept so prepareToShow can end a running price fade before the panel changes.
     */
    private Animator mShowPrice;

    public CTAButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get attributes
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CTAButton);
        // Stays -1 if the attribute is absent.
        mButtonIndex = arr.getInteger(0, mButtonIndex);
        arr.recycle();

        // Make button initially hidden
        setTranslationX(OFF_SCREEN_X);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Register for events
        mBus.register(this, AppEvents.AppResumed.class);
        // Every type registered here must also be unregistered in onDetachedFromWindow, or the bus
        // keeps calling this view after it is gone.
        mBus.register(this, AppEvents.AppAutoAdvanceTriggered.class);
        mBus.register(this, AppEvents.AppOrientationChanged.class);
        mBus.register(this, ContentEvents.PanelFetchCompleted.class);
        mBus.register(this, ContentEvents.PanelSelected.class);
        mBus.register(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.register(this, ButtonEvents.PriceReceived.class);
        mBus.register(this, ButtonEvents.ButtonActivated.class);
        mBus.register(this, RichMediaEvents.RichMediaLoading.class);
        mBus.register(this, RichMediaEvents.RichMediaStarted.class);
        mBus.register(this, RichMediaEvents.RichMediaStopped.class);
        mBus.register(this, GalleryEvents.GalleryTouched.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregister for events
        mBus.unregister(this, AppEvents.AppResumed.class);
        mBus.unregister(this, AppEvents.AppAutoAdvanceTriggered.class);
        mBus.unregister(this, AppEvents.AppOrientationChanged.class);
        mBus.unregister(this, ContentEvents.PanelFetchCompleted.class);
        mBus.unregister(this, ContentEvents.PanelSelected.class);
        mBus.unregister(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.unregister(this, ButtonEvents.PriceReceived.class);
        mBus.unregister(this, ButtonEvents.ButtonActivated.class);
        mBus.unregister(this, RichMediaEvents.RichMediaLoading.class);
        mBus.unregister(this, RichMediaEvents.RichMediaStarted.class);
        mBus.unregister(this, RichMediaEvents.RichMediaStopped.class);
        mBus.unregister(this, GalleryEvents.GalleryTouched.class);
    }

    /**
     * Hide button until update gallery completes and top buttons are ready
     *
     * @param event AppResumed event
     */
    public void onEvent(AppEvents.AppResumed event) {
        // Jumps off screen without animating. A later PanelReadyForDisplay brings the button back.
        setTranslationX(OFF_SCREEN_X);
    }

    /**
     * Hide button and delay before sliding back on screen
     *
     * @param event AppAutoAdvanceTriggered event
     */
    public void onEvent(AppEvents.AppAutoAdvanceTriggered event) {
        hide();
    }

    /**
     * When orientation changes, make sure to set offset/layout margins
     *
     * @param event AppOrientationChanged event
     */
    public void onEvent(AppEvents.AppOrientationChanged event) {
        // Only button 0 has its top margin updated on rotation.
        if (mButtonIndex == 0) {
            final int newOffsetY = getResources().getDimensionPixelOffset(R.dimen.storepicker_button_y_offset);

            // If we don't have margins already, then we probably haven't been initialized yet, so create them
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

            if (layoutParams == null) {
                final int width = getResources().getDimensionPixelSize(
                                                                                R.dimen.storepicker_button_width);
                final int height = findViewById(R.id.storepicker_button_top).getHeight();
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            }

            // Only the top margin changes; the other margins are carried over.
            layoutParams.setMargins(layoutParams.leftMargin, newOffsetY, layoutParams.rightMargin,
                    layoutParams.bottomMargin);
        }
    }

    /**
     * As data gets ready, check for panel selection to see if this button fits in
     *
     * @param event PanelFetchComplete event
     */
    public void onEvent(ContentEvents.PanelFetchCompleted event) {
        // Uses the model's active panel index.
        prepareToShow(ContentModel.getInstance(getContext()).getActivePanelIndex());
    }

    /**
     * When a panel is changed, prepare for presentation by loading drawables, etc.
     *
     * @param event PanelSelected event
     */
    public void onEvent(ContentEvents.PanelSelected event) {
        Utils.d("CTAButton:PanelSelected: " + event.panelIndex);
        prepareToShow(event.panelIndex);
    }

    /**
     * When content from the panel is ready to be rendered and animations are complete
     *
     * @param event Model specifying which panel is revealed and will be active
     */
    public void onEvent(ContentEvents.PanelReadyForDisplay event) {
        final boolean isRequestedPanelActive =
                                                       ContentModel.getInstance(getContext()).getActivePanelIndex() == event.panelIndex;
        final boolean hasButtonDataForPanel =
                                                      ButtonModel.getInstance(getContext()).hasButtonData(event.panelIndex, mButtonIndex);

        // A button with no data for the panel slides out only if it is at least partly on screen.
        if (isRequestedPanelActive && hasButtonDataForPanel) {
            if (mNeedsStartup) {
                setTranslationX(0);
            } else {
                show(event.panelIndex);
            }
        } else if (!hasButtonDataForPanel && getTranslationX() < OFF_SCREEN_X) {
            hide();
        }

        // Cleared on every event, even when this button was not shown, so only the very first
        // ready panel skips the animation.
        mNeedsStartup = false;
    }

    /**
     * Handle displaying dynamic price when retrieved from mShop via the rio content service
     * @param event PriceReceived event
     */
    public void onEvent(ButtonEvents.PriceReceived event) {
        showDynamicPrice(event.panelIndex, event.buttonIndex, event.price);
    }

    /**
     * When gallery is touched, fade and drop rich media button
     * @param event GalleryTouched event
     */
    public void onEvent(GalleryEvents.GalleryTouched event) {
        // Restores the sample button's normal look before it slides away.
        resetRichMediaButton();
        hide();
    }

    /**
     * When rich media is loading, show loading message on rich media cta button 0. Also disable the button by making
     * it not clickable and not enabled.
     * @param event RichMediaLoading event
     */
    public void onEvent(RichMediaEvents.RichMediaLoading event) {
        if (mButtonIndex == 0) {
            Utils.d("CTAButton: Showing rich media loading text. Disabling button interaction.");
            // Button 0 stays disabled until RichMediaStarted or a reset re-enables it.
            disableInteraction();
            final String loadingText = getResources().getString(R.string.storepicker_sample_loading);
            getTextFadeOutInAnimator(loadingText).start();
        }
    }

    /**
     * When rich media is started, set the button to be enabled and clickable, and instead of showing the regular
     * button background, show a stop button background and the sample playing text.
     * @param event RichMediaStartedEvent
     */
    public void onEvent(RichMediaEvents.RichMediaStarted event) {
        if (mButtonIndex == 0) {
            Utils.d("CTAButton: Showing stop button for rich media. Re-enabling button interaction.");
            mIsStopButton = true;
            // The stop background replaces the panel's background until resetRichMediaButton
            // restores it.
            setBackgroundResource(R.drawable.stop_button_dark);
            enableInteraction();
            final String samplePlaying = getResources().getString(R.string.storepicker_sample_playing);
            getTextFadeOutInAnimator(samplePlaying).start();
        }
    }

    /**
     * When rich media is stopped, become the regular button again.
     * @param event RichMediaStopped event
     */
    public void onEvent(RichMediaEvents.RichMediaStopped event) {
        if (mButtonIndex == 0) {
            Utils.d("CTAButton: Resetting rich media button.");
            mIsStopButton = false;
            resetRichMediaButton();
        }
    }

    /**
     * Sets a number of properties for the button: title, drawable, intents, etc. based on active panel
     *
     * @param panelIndex PanelIndex associated with the event
     */
    private void prepareToShow(int panelIndex) {
        // A running price fade keeps calling setText from its update listener. Ending it here,
        // rather than leaving it running, stops the old price from overwriting the new panel's
        // text below.
        if (mShowPrice != null && mShowPrice.isStarted()) {
            mShowPrice.end();
        }

        // Get the button model
        final ButtonModel buttonModel = ButtonModel.getInstance(getContext());

        // If we have button data, show it
        if (buttonModel.hasButtonData(panelIndex, mButtonIndex)) {
            Utils.d("CTAButton:PrepareToShow: " + mButtonIndex);

            // Set background drawable
            final Drawable background = buttonModel.getButtonBackground(panelIndex, mButtonIndex);
            setBackgroundDrawable(background);

            // Start me over the edge
            setTranslationX(OFF_SCREEN_X);

            // Set button text
            final Panel panel = ContentModel.getInstance(getContext()).getPanel(panelIndex);
            final String text;

            // panel is non-null here because hasButtonData succeeded for the same index. The
            // dynamic-price button shows loading text until PriceReceived replaces it.
            if (panel.getButtonWithDynamicPrice() == mButtonIndex) {
                text = getResources().getString(R.string.loading);
            } else {
                text = buttonModel.getButtonTitle(panelIndex, mButtonIndex);
            }

            setText(text);

            // accessibility
            setContentDescription(text + " " + panel.getDescription());

            // Posted only when this button has data for the panel.
            mBus.post(new ButtonEvents.ButtonWillAppear(panelIndex, mButtonIndex));
        }
    }

    /**
     * When rich media has stopped, we need to reset the button back to it's regular appearance.
     */
    private void resetRichMediaButton() {
        if (mButtonIndex == 0) {
            final int activePanelIndex = ContentModel.getInstance(getContext()).getActivePanelIndex();

            if (ButtonModel.getInstance(getContext()).hasButtonData(activePanelIndex, mButtonIndex)) {
                final ButtonModel buttonModel = ButtonModel.getInstance(getContext());
                final Drawable background =
                        buttonModel.getButtonBackground(activePanelIndex, mButtonIndex);
                setBackgroundDrawable(background);
                final String buttonTitle = buttonModel.getButtonTitle(activePanelIndex, mButtonIndex);

                getTextFadeOutInAnimator(buttonTitle).start();
                enableInteraction();
            }
        }
    }

    /**
     * Set button to be clickable and enabled. Used specifically for rich media displayed on cta button index 0.
     */
    private void enableInteraction() {
        setClickable(true);
        setEnabled(true);
    }

    /**
     * Set button to be not clickable and not enabled. Used specifically for rich media displayed on cta button index 0.
     */
    private void disableInteraction() {
        setClickable(false);
        setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // In stop mode the panel intent is ignored entirely.
        if (mIsStopButton) {
            mBus.post(new RichMediaEvents.RichMediaStopRequested());
        } else {
            // Post the touch event with touch intent
            final int activePanelIndex = ContentModel.getInstance(getContext()).getActivePanelIndex();
            final Intent touchIntent = ButtonModel.getInstance(getContext()).getButtonTouchIntent(
                    activePanelIndex, mButtonIndex);

            // Without an intent, nothing is posted or logged.
            if (touchIntent != null) {
                mBus.post(new ButtonEvents.ButtonActivated(touchIntent, activePanelIndex, mButtonIndex));
                // Button 0 is tagged as "sample" and any other index as "detail".
                Utils.logRefTag("cta_tap_" + (mButtonIndex == 0 ? "sample" : "detail"));
            }
        }
    }

    /**
     * Show self; first cancel other show/hide operations currently in progress, then check for current button data;
     * if none, return, otherwise, if we're adrift, then slide in, but if not slide out first, then slide in.
     *
     * @param panelIndex Panel index
     */
    private void show(final int panelIndex) {
        // Cancel slide in
        if (mSlideIn != null) {
            mSlideIn.cancel();
        }

        // If button has data
        if (ButtonModel.getInstance(getContext()).hasButtonData(panelIndex, mButtonIndex)) {
            // A slide out is already running. Its listeners are swapped for one that clears
            // mSlideOut itself and calls show() again, so the button finishes sliding out and then
            // slides in.
            if (mSlideOut != null) {
                // Show again once the running slide out completes
                mSlideOut.removeAllListeners();

                mSlideOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSlideOut = null;
                        show(panelIndex);
                    }
                });
            } else if (getTranslationX() != OFF_SCREEN_X) {
                if (mSlideOut == null) {
                    mSlideOut = getSlideOutAnimation();
                }

                mSlideOut.removeAllListeners();

                mSlideOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSlideOut = null;
                        show(panelIndex);
                    }
                });

                if (!mSlideOut.isStarted()) mSlideOut.start();
            } else {
                // Instantiate slide in
                mSlideIn = getSlideInAnimation(getDefaultStartDelay());
                mSlideIn.start();
            }
        }
    }

    /**
     * Hide self; cancel other operations, initialize slide out animation and start it
     */
    private void hide() {
        if (mSlideIn != null) {
            mSlideIn.cancel();
        }

        // If a slide out is already running, it is left alone rather than restarted.
        if (mSlideOut == null) {
            mSlideOut = getSlideOutAnimation();
            mSlideOut.start();
        }
    }

    /**
     * Swap button text for dynamic or live price and fade text out then immediately back in
     *
     * @param panelIndex Panel index the price was requested for
     * @param buttonIndex Button index the price was requested for
     * @param price Price text
     */
    private void showDynamicPrice(int panelIndex, int buttonIndex, final String price) {
        // Prices for a panel that is no longer active, or for another button, are dropped.
        if (panelIndex == ContentModel.getInstance(getContext()).getActivePanelIndex()
            && buttonIndex == mButtonIndex) {
            String buttonText = ButtonModel.getInstance(getContext()).getButtonTitle(panelIndex, buttonIndex);

            // If button text with the price in place of the three periods exceeds the maximum length, then
            // make button text the default buy now text; otherwise, just swap in dynamic price for '...' substring
            if ((buttonText.length() + price.length()) - 3 > MAX_CTA_BUTTON_TEXT_LENGTH) {
                buttonText = getContext().getResources().getString(R.string.buy_box_buy_now);
            } else {
                buttonText = buttonText.replace("...", price);
            }

            mShowPrice = getTextFadeOutInAnimator(buttonText);
            // Slower than the default 500 ms fade.
            mShowPrice.setDuration(SHOW_PRICE_DURATION);
            mShowPrice.start();
        }
    }

    /**
     * Compute default delay
     *
     * @return SLIDE_IN_DELAY + button index * 166 ms
     */
    private long getDefaultStartDelay() {
        // For example, index 0 waits 500 ms, index 1 waits 666 ms and index 2 waits 832 ms.
        return SLIDE_IN_DELAY + mButtonIndex * 166;
    }

    /**
     * Slide view in - used only for initial reveal of a panel and its buttons
     *
     * @return Animator to slide in left button
     */
    private Animator getSlideInAnimation(long startDelay) {
        // Animates to 0 from whatever the current translation is.
        ObjectAnimator thisSlideIn = ObjectAnimator.ofFloat(this, "translationX", 0);

        thisSlideIn.setDuration(SLIDE_IN_DURATION);
        thisSlideIn.setStartDelay(startDelay);
        thisSlideIn.setInterpolator(new DecelerateInterpolator());

        thisSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSlideIn = null;
            }
        });

        return thisSlideIn;
    }

    /**
     * Slide view out - used to hide current panel then slide new one in
     *
     * @return Animator to slide out left button
     */
    private Animator getSlideOutAnimation() {
        ObjectAnimator thisSlideOut =
                ObjectAnimator.ofFloat(this, "translationX", OFF_SCREEN_X);

        thisSlideOut.setDuration(SLIDE_OUT_DURATION);
        thisSlideOut.setInterpolator(new AccelerateInterpolator());

        thisSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs on cancel, because cancel ends the animator.
                mSlideOut = null;
            }
        });

        return thisSlideOut;
    }

    /**
     * Returns the animator unstarted. The text is swapped while it is transparent, then fades back
     * in.
     */
    private ObjectAnimator getTextFadeOutInAnimator(final String updateText) {
        ObjectAnimator textFadeInOut = ObjectAnimator.ofObject(this, "textColor", new ArgbEvaluator(),
                sTextFadeTransitions);
        textFadeInOut.setDuration(SAMPLE_TEXT_FADE_DURATION);
        textFadeInOut.setInterpolator(sTextFadeInterpolator);
        textFadeInOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();

                // Swap the text while it is faded out
                if (progress >= 0.5) {
                    setText(updateText);
                }
            }
        });

        return textFadeInOut;
    }
}
