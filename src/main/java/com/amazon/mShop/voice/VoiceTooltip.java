/*
 * Fills a bottom tooltip panel's title, message, mic and close buttons from an OpenToolTip action,
 * then slides the panel up from below its parent and back down. setToolTip chooses text styles and
 * visibility by tooltip type, looking up each child view by id and skipping any that are missing.
 * showWithAnimation places the panel at the parent's bottom edge and animates it up by its own
 * height. When that ends, it marks the panel fully visible and, unless the duration is -1, starts
 * hideWithAnimation with that duration as the delay. mIsFullyVisible is the only state shared
 * between the two animations and callers.
 */
package com.amazon.mShop.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;

public class VoiceTooltip extends LinearLayout {
    private static final String TAG = VoiceTooltip.class.getSimpleName();

    /**
     * Used by both the show and hide animations, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final float TOOLTIP_ALPHA = 0.93f;
    private static final float ORANGE_TOOLTIP_ALPHA = 1.0f;

    /**
     * Becomes true only when the show animation ends and false when a hide animation starts, so it
     * stays false during the slide-in.
     */
    private boolean mIsFullyVisible = false;

    public VoiceTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns if the tooltip is shown on screen and is visible
     * This is set at onAnimationEnd
     */
    public boolean isFullyVisible() {
        return mIsFullyVisible;
    }

    /**
     * Sets the tooltip content from the open tooltip action
     * @param toolTipAction
     */
    public void setToolTip(OpenToolTip toolTipAction) {
        String title = toolTipAction.getHeader();
        TextView titleTextView = (TextView) findViewById(R.id.va_tooltip_title);
        if (titleTextView != null) {
            // A null or empty header sets the title to GONE so it takes no space in the layout.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }

        String message = toolTipAction.getMessage();
        TextView messageTextView = (TextView) findViewById(R.id.va_tooltip_message);
        if (messageTextView != null) {
            if (!TextUtils.isEmpty(message)) {
                // If the tool tip is educational, don't wrap the message w/ the quotation marks.
                if (toolTipAction.getType() == OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL) {
                    messageTextView.setTextAppearance(getContext(), R.style.VoiceOrangeEducationalTooltipMessage);
                } else if (toolTipAction.getType() == OpenToolTip.ToolTipType.EDUCATIONAL) {
                    messageTextView.setTextAppearance(getContext(), R.style.VoiceEducationalTooltipMessage);
                } else {
                    // if it is an informational tooltip case, then wrap the message w/ the quotation marks.
                    messageTextView.setTextAppearance(getContext(), R.style.VoiceInformationalTooltipMessage);
                    // For example, a message of Buy milk is shown as “Buy milk”.
                    message = "\u201C" + message + "\u201D";
                }

                messageTextView.setText(message);
                messageTextView.setVisibility(View.VISIBLE);
            } else {
                messageTextView.setVisibility(View.GONE);
            }
        }

        ImageView micButton = (ImageView) findViewById(R.id.va_tooltip_mic_button);
        ImageView closeButton = (ImageView) findViewById(R.id.va_tooltip_close_button);

        // Both buttons must be found; if either is missing, neither button's visibility is
        // changed.
        if(micButton != null && closeButton != null) {
            // With the mic shown, only advanced educational tooltips may show the close button.
            // Without the mic, isShowCloseButton decides it for every type.
            if(toolTipAction.isShowVoiceIconEnabled()) {
                micButton.setVisibility(View.VISIBLE);

                if(toolTipAction.getType() ==  OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL) {
                    closeButton.setVisibility(toolTipAction.isShowCloseButton() ? View.VISIBLE : View.GONE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            } else {
                micButton.setVisibility(View.GONE);
                closeButton.setVisibility(toolTipAction.isShowCloseButton() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Sets the microphone onclick listener
     * @param onClickListener
     */
    public void setMicrophoneOnClickListener(OnClickListener onClickListener) {
        ImageView micButton = (ImageView) findViewById(R.id.va_tooltip_mic_button);
        if (micButton != null) {
            micButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets the close button onclick listener
     * @param onClickListener
     */
    public void setCloseOnClickListener(OnClickListener onClickListener) {
        ImageView closeButton = (ImageView) findViewById(R.id.va_tooltip_close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Fades in and animate the tooltip from the bottom up
     */
    public void showWithAnimation(final OpenToolTip.ToolTipType tooltipType, final int duration) {
        // Set the position of the tool tip underneath the bottom of the screen
        try{
            // If the view has not been laid out yet this is 0, and the panel then slides no
            // distance.
            int tooltipHeight = getHeight();
            setY(tooltipHeight);

            View parentView = (View) getParent();
            if(parentView != null && parentView.getHeight() != 0) {
                // For example, with a parent 1000 high and a tooltip 200 high, Y starts at 1000
                // and the animation ends at 800, bottom flush with the parent.
                setY(parentView.getHeight());
            } else {
                setY(tooltipHeight);
            }

            // Advanced educational tooltips end fully opaque; every other type ends at 0.93, so
            // content behind shows slightly through.
            float toolTipAlpha = TOOLTIP_ALPHA;
            if(tooltipType == OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL) {
                toolTipAlpha = ORANGE_TOOLTIP_ALPHA;
            }

            // Fade in the tool tip
            animate()
            .setStartDelay(0)
            .alpha(toolTipAlpha)
            .translationYBy(-tooltipHeight)
            .setDuration(ANIMATION_DURATION)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Raises the panel above its siblings in the parent so later-added views do
                    // not cover it during the slide.
                    VoiceTooltip.this.bringToFront();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsFullyVisible = true;
                    // If duration is not -1, then also hide the tooltip
                    if(duration != -1) {
                        // The duration becomes the hide start delay: 5000 keeps the panel fully
                        // shown for five seconds before the slide down.
                        VoiceTooltip.this.hideWithAnimation(duration);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while positioning or animating is only logged, never rethrown to the
            // caller.
            DebugUtil.Log.e(TAG, "Failed to open voice tooltip", e);
        }
    }


    /**
     * Moves down by the current height from wherever the panel is, so after a full show it returns
     * to the start position below the parent; delay is in milliseconds.
     */
    public void hideWithAnimation(long delay) {
        animate()
        .setStartDelay(delay)
        .translationYBy(getHeight())
        .setDuration(ANIMATION_DURATION)
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the hide with animation is called, set mIsFullyVisible to false;
                mIsFullyVisible = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the panel from layout and touch handling, but it stays attached to
                // its parent.
                setVisibility(View.GONE);
            }
        });
    }

}
