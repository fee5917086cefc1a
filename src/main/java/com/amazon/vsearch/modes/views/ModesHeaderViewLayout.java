/*
 * Header container that inflates one of four layouts depending on its layout type and drives a
 * low-light notification inside it. show fades the notification in, and five seconds after the
 * fade-in ends it cancels itself. cancel fades it out and blocks further shows for ten seconds, or
 * until reset is called. Visibility of the notification view is the shared state: GONE means
 * hidden, while INVISIBLE during the fade-in already counts as showing. HORIZONTAL_IN has no
 * notification, so show, cancel and isShowing do nothing there.
 */
package com.amazon.vsearch.modes.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.cameraflash.LowLightNotification;
import com.amazon.vsearch.modes.cameraflash.LowLightNotificationC;

/**
 * Custom view layout to show multiple header view states.
 */
public class ModesHeaderViewLayout extends FrameLayout implements LowLightNotification {

    private static final long LOW_LIGHT_MILLIS = 5000;
    private static final long LOW_LIGHT_DISABLE_MILLIS = 10000;

    /**
     * Null while the constructors run, so the first init always builds the DEFAULT layout;
     * setLayoutType rebuilds it.
     */
    protected HeaderLayoutType layoutType;
    /**
     * Set only for the DEFAULT layout; horizontal layouts use lowLightNotificationHorizontal and
     * toolTipPointer instead.
     */
    private LowLightNotificationC lowLightNotification;
    private View lowLightNotificationHorizontal;
    private View toolTipPointer;
    private Animation mFadeInAnimation;

    /**
     * Set by cancel and cleared by the timer from scheduleEnable or by reset; while true, show
     * refuses.
     */
    private boolean mIsDisabled = false;

    public ModesHeaderViewLayout(Context context) {
        super(context);
        init();
    }

    public ModesHeaderViewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ModesHeaderViewLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }


    protected void init() {
        // Clears any earlier layout, so switching type does not stack inflated headers.
        removeAllViewsInLayout();

        if (layoutType == HeaderLayoutType.HORIZONTAL) {
            inflate(getContext(), R.layout.activity_modes_header_horizontal, this);
            toolTipPointer = findViewById(R.id.tooltip_pointer);
            lowLightNotificationHorizontal = findViewById(R.id.low_light_notification_user_message);
        } else if (layoutType == HeaderLayoutType.HORIZONTAL_V2) {
            inflate(getContext(), R.layout.activity_modes_header_horizontal_v2, this);
            toolTipPointer = findViewById(R.id.tooltip_pointer);
            lowLightNotificationHorizontal = findViewById(R.id.low_light_notification_user_message);
        } else if (layoutType == HeaderLayoutType.HORIZONTAL_IN) {
            //inflate the layout
            inflate(getContext(), R.layout.activity_modes_header_horizontal_in, this);
            // Detached placeholder views so these fields are not null; they never become visible
            // because the later branches ignore HORIZONTAL_IN.
            toolTipPointer = new View(getContext());
            lowLightNotificationHorizontal = new View(getContext());
        } else {
            inflate(getContext(), R.layout.activity_modes_header, this);
            // Normalises a null type to DEFAULT so later branches find the matching view.
            layoutType = HeaderLayoutType.DEFAULT;
            lowLightNotification = (LowLightNotificationC) findViewById(R.id.modes_header_flash_low_light_message);
        }
        setupLowLightNotification();

    }

    private void setupLowLightNotification() {
        // Starts the notification hidden; a tap dismisses it through this layout's cancel, which
        // also starts the ten-second disable.
        if (layoutType == HeaderLayoutType.HORIZONTAL || layoutType == HeaderLayoutType.HORIZONTAL_V2 ) {
            toolTipPointer.setVisibility(View.GONE);
            lowLightNotificationHorizontal.setVisibility(View.GONE);
            lowLightNotificationHorizontal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        } else if (layoutType == HeaderLayoutType.DEFAULT) {
            lowLightNotification.setVisibility(View.GONE);
            lowLightNotification.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the notification view's own cancel, not this layout's, so this
                    // path does not set mIsDisabled.
                    lowLightNotification.cancel();
                }
            });
        }
    }



    /**
     * Rebuilds the whole header for the new type; the previous views are discarded, so repeated
     * calls are allowed.
     */
    public void setLayoutType(HeaderLayoutType layoutType) {
        this.layoutType = layoutType;
        init();
        invalidate();
    }

    @Override
    public boolean show() {
        // Returns true only when a fade-in is actually started; a disabled or already visible
        // notification is left as is.
        if (!mIsDisabled && !isShowing()) {
            animateIn();
            return true;
        }
        return false;
    }

    @Override
    public void cancel() {
        // Only a visible or fading-in notification is cancelled, so repeated cancels or a late
        // auto-cancel do nothing.
        if (!isShowing()) {
            return;
        }
        mIsDisabled = true;
        animateOut();
        scheduleEnable();
    }

    @Override
    public boolean isShowing() {
        // Any state other than GONE counts as showing, including INVISIBLE during the fade-in,
        // which keeps a second show from restarting it.
        if (layoutType == HeaderLayoutType.HORIZONTAL || layoutType == HeaderLayoutType.HORIZONTAL_V2) {
            return lowLightNotificationHorizontal.getVisibility() != View.GONE;
        } else if (layoutType == HeaderLayoutType.DEFAULT) {
            return lowLightNotification.getVisibility() != View.GONE;
        }
        return false;
    }

    @Override
    public void reset() {
        this.mIsDisabled = false;
    }

    private void animateIn() {
        if (layoutType == HeaderLayoutType.HORIZONTAL || layoutType == HeaderLayoutType.HORIZONTAL_V2) {
            // INVISIBLE rather than VISIBLE while fading, so isShowing is already true but the
            // views appear only when the animation ends.
            lowLightNotificationHorizontal.setVisibility(View.INVISIBLE);
            toolTipPointer.setVisibility(View.INVISIBLE);
        } else if (layoutType == HeaderLayoutType.DEFAULT) {
            lowLightNotification.setVisibility(View.INVISIBLE);
        } else {
            // HORIZONTAL_IN has nothing to animate, so no timers are started.
            return;
        }
        // The fade is applied to the whole layout; the reference is kept so animateOut can stop a
        // fade-in still running.
        mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (layoutType == HeaderLayoutType.HORIZONTAL || layoutType == HeaderLayoutType.HORIZONTAL_V2) {
                    lowLightNotificationHorizontal.setVisibility(View.VISIBLE);
                    toolTipPointer.setVisibility(View.VISIBLE);
                } else if (layoutType == HeaderLayoutType.DEFAULT) {
                    lowLightNotification.setVisibility(View.VISIBLE);
                }
                // The auto-dismiss timer starts only after the fade-in completes, so a fade-in cut
                // short by cancel never schedules one.
                scheduleCancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(mFadeInAnimation);
    }

    private void animateOut() {
        // Stops a fade-in still running so its end callback does not make the views visible after
        // they are hidden.
        if (mFadeInAnimation != null) {
            mFadeInAnimation.cancel();
        }
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (layoutType == HeaderLayoutType.HORIZONTAL || layoutType == HeaderLayoutType.HORIZONTAL_V2) {
                    lowLightNotificationHorizontal.setVisibility(View.GONE);
                    toolTipPointer.setVisibility(View.GONE);
                } else if (layoutType == HeaderLayoutType.DEFAULT) {
                    // Views become GONE only when the fade-out ends, so isShowing stays true until
                    // then.
                    lowLightNotification.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fadeOutAnimation);
    }

    private void scheduleCancel() {
        // Interval equals the total time, so only onFinish matters: it fires once after five
        // seconds and calls cancel.
        new CountDownTimer(LOW_LIGHT_MILLIS, LOW_LIGHT_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // For example, a fade-in ending at time t leads to cancel at t plus 5 s, which
                // blocks shows until about t plus 15 s.
                ModesHeaderViewLayout.this.cancel();
            }
        }.start();
    }

    private void scheduleEnable() {
        // One-shot ten-second timer that lifts the block set by cancel; reset can lift it sooner.
        new CountDownTimer(LOW_LIGHT_DISABLE_MILLIS, LOW_LIGHT_DISABLE_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mIsDisabled = false;
            }
        }.start();
    }

    /**
     * DEFAULT is also used when no type has been set.
     */
    public enum HeaderLayoutType {
        DEFAULT, HORIZONTAL, HORIZONTAL_IN, HORIZONTAL_V2
    }
}
