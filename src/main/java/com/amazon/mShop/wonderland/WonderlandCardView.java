/*
 * Shows one card image in a FrameLayout that also acts as the Picasso Target for that image.
 * initializeWonderlandCard must run first: it injects the navigation and metrics services, builds
 * both gesture detectors, starts the image load and attaches the touch listeners. Touches on the
 * image go to a tap detector and a drag tracker. A mostly vertical drag takes the touch stream
 * from the parent and reports scroll progress to the listener. Taps are passed to the listener,
 * and handleClick logs metrics, plays a bounce and then navigates to the landing page.
 */
package com.amazon.mShop.wonderland;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.wonderland.model.WonderlandData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.inject.Inject;

/**
 * Encapsulates the wonderland Card
 *
 */
public class WonderlandCardView extends FrameLayout implements Target {

    private static final String TAG = WonderlandCardView.class.getSimpleName();

    /**
     * This and the next service are null until initializeWonderlandCard injects them.
     */
    @Inject
    NavigationService mNavigationService;

    @Inject
    LogMetricsUtil mLogMetricsUtil;
    
    /**
     * Null until initializeWonderlandCard; handleClick and onBitmapFailed read it.
     */
    private WonderlandData mWonderlandData;

    private ImageView mWonderlandCardImage;
    /**
     * May be null; every callback checks it before use.
     */
    private WonderlandCardEventListener mWonderlandCardEventListener;

    private GestureDetector mWonderlandCardTouchDetector;
    private GestureDetector mImageTouchDetector;

    /**
     * True once the current gesture is judged mostly vertical, until the finger lifts or the
     * gesture is cancelled.
     */
    private boolean mDraggingY;

    /**
     * Zero means no load start was recorded, and onBitmapLoaded then logs no timing.
     */
    private long mWonderlandCardImageLoadStartTime;

    /**
     * Last raw touch position, and the drag distance summed since ACTION_DOWN, in screen pixels.
     */
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;
    private float mDistanceX = 0;
    private float mDistanceY = 0;


    class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onImageClicked();
            return super.onSingleTapConfirmed(e);
        }
    }

    private View.OnTouchListener mWonderlandCardTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Gives the whole event stream to the card detector, whose result decides
                    // whether the card consumes the event.
                    boolean retVal = mWonderlandCardTouchDetector.onTouchEvent(ev);
                    return retVal;
                }
    };

    private View.OnTouchListener mImageTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // The detector sees the event before the drag tracking, and its result is what
                    // this listener returns.
                    boolean retVal = mImageTouchDetector.onTouchEvent(ev);

                    final int action = MotionEventCompat.getActionMasked(ev);

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            // Raw screen coordinates keep the deltas correct even if the card
                            // itself moves during the drag.
                            final float x = ev.getRawX();
                            final float y = ev.getRawY();

                            // Remember where we started (for dragging)
                            mLastTouchX = x;
                            mLastTouchY = y;
                            mDistanceX = 0;
                            mDistanceY = 0;

                            break;
                        }
                        // Lifting a second finger also ends the drag, as do cancel and up.
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {

                            // Lets the parent intercept touches again after a vertical drag took
                            // them.
                            requestDisallowInterceptTouchEvent(false);

                            // The end is reported only for drags that were claimed as vertical.
                            if (mDraggingY && mWonderlandCardEventListener != null) {
                                mWonderlandCardEventListener.onWonderlandCardScrollEnd(mDistanceX,
                                        mDistanceY);
                            }

                            mDraggingY = false;

                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {

                            final float x = ev.getRawX();
                            final float y = ev.getRawY();
                            // Calculate the distance moved
                            final float dx = x - mLastTouchX;
                            final float dy = y - mLastTouchY;

                            mDistanceX = mDistanceX + dx;
                            mDistanceY = mDistanceY + dy;

                            // Remember this touch position for the next move event
                            mLastTouchX = x;
                            mLastTouchY = y;

                            // The angle uses the total distance since the down event, not the last
                            // step. For example, a total of 10 across and 30 down gives atan2(30,
                            // 10), about 71.6 degrees, so the drag becomes vertical; 20 across and
                            // 30 down gives about 56.3 degrees, so it does not.
                            double mPosXAbs = Math.abs(mDistanceX);
                            double mPosYAbs = Math.abs(mDistanceY);

                            // A mostly vertical drag takes over the touch stream from the parent
                            double tan = Math.atan2(mPosYAbs, mPosXAbs);
                            double angle = Math.toDegrees(tan);
                            if (angle > 65 && !mDraggingY) {
                                // Once claimed, the drag stays vertical and the parent stays
                                // blocked until the up, cancel or pointer-up case resets it.
                                requestDisallowInterceptTouchEvent(true);
                                mDraggingY = true;
                            }
                            if (mDraggingY && mWonderlandCardEventListener != null) {
                                // Reports both the step since the last move and the running total.
                                mWonderlandCardEventListener.onWonderlandCardScroll(dx, dy, mDistanceX, mDistanceY);
                            }

                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    return retVal;
                }
    };

    public WonderlandCardView(Context context) {
        super(context);
    }

    public WonderlandCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WonderlandCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialize card with given data
     *
     * @param data data for the card
     */
    public void initializeWonderlandCard(WonderlandData data) {
        // Injection happens here rather than in the constructors, so the services are null until
        // this is called.
        ChromeShopkitModule.getSubcomponent().inject(this);
        mWonderlandData = data;

        mImageTouchDetector = new GestureDetector(getContext(), new ImageGestureListener());

        mWonderlandCardTouchDetector = new GestureDetector(getContext(), new WonderlandCardGestureListener());

        // Needs a child ImageView with this id; without it the next line fails with a
        // NullPointerException.
        mWonderlandCardImage = (ImageView) findViewById(R.id.wonderland_image);
        // Color.parseColor throws IllegalArgumentException if the background colour string cannot
        // be parsed.
        mWonderlandCardImage.setBackgroundColor(Color.parseColor(mWonderlandData.getBackgroundColor()));

        String dpiAdjustedURL = WonderlandUtil.getDPIAdjustedImageURL(mWonderlandData.getImageUrl());

        // Cleared so that a load that ends without onPrepareLoad running first logs no time.
        mWonderlandCardImageLoadStartTime = 0;
        Picasso.with(getContext()).load(dpiAdjustedURL).into(this);
        mWonderlandCardImage.setOnTouchListener(mImageTouchListener);

        setOnTouchListener(mWonderlandCardTouchListener);
    }

    /**
     * Measure dimensions of Card
     *
     * @param widthMeasureSpec the width
     * @param heightMeasureSpec the height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the specs whatever their mode, so the card fills the space offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            if (child.getVisibility() != GONE) {

                // Children keep a 2:3 width to height ratio
                height = (int)((float)width/0.6666667F);

                int contentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int contentHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                child.measure(contentWidthSpec, contentHeightSpec);
            }
        }
    }

    /**
     * Pass null to stop all callbacks.
     */
    public void setWonderlandCardEventListener(WonderlandCardEventListener listener) {
        mWonderlandCardEventListener = listener;
    }

    /**
     * Handle gestures on card
     */
    class WonderlandCardGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true keeps the gesture with this detector so a single tap on the card can be
         * confirmed.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap fires only after the double-tap timeout passes with no second
            // tap.
            if (null != mWonderlandCardEventListener) {
                mWonderlandCardEventListener.onWonderlandCardClicked(WonderlandCardView.this);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Called from ImageGestureListener when a single tap on the image is confirmed.
     */
    private void onImageClicked() {
        if (null != mWonderlandCardEventListener) {
            mWonderlandCardEventListener.onWonderlandImageClicked(this);
        }
    }


    /**
     * Handle click on Card
     */
    public void handleClick() {

        clickAnimation();

        // Two click metrics are logged. With refmarker "abc" and card order 3 they are "wl_c_abc"
        // and "wl_co_3_abc". This needs initializeWonderlandCard to have run first.
        String refmarker = String.format("wl_c_%s", mWonderlandData.getRefmarker());
        String refmarkerWithCardOrder = String.format("wl_co_%s_%s", mWonderlandData.getCardOrder(), mWonderlandData.getRefmarker());

        mLogMetricsUtil.logMetrics(refmarker, AppChromeNexusMetricsLogger.MetricType.CLICK, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        mLogMetricsUtil.logMetrics(refmarkerWithCardOrder, AppChromeNexusMetricsLogger.MetricType.CLICK, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        
        // The URL is read now, so the delayed task uses the value from the moment of the click.
        final String landingPageUrl = mWonderlandData.getLandingPageUrl();
        // Navigate after a short delay so the click animation can start
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mNavigationService.navigateByUrl(getContext(), landingPageUrl, null);
            }
        }, 150L);
    }

    /**
     * Animation for click on cards
     */
    public void clickAnimation() {
        Animation cardClickAnumation = AnimationUtils.loadAnimation(getContext(), R.anim.wnd_trans_bounce);

        // define the interpolator with desired amplitude and frequency
        WonderlandBounceInterpolator interpolator = new WonderlandBounceInterpolator(0.2, 20);
        // This replaces whatever interpolator the loaded animation had.
        cardClickAnumation.setInterpolator(interpolator);

        startAnimation(cardClickAnumation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returns null before initializeWonderlandCard.
     */
    public WonderlandData getWonderlandCardData() {
        return mWonderlandData;
    }

    /**
     * Implements on {@link Target#onBitmapLoaded(Bitmap, Picasso.LoadedFrom)}
     *
     * @param bitmap Image content
     * @param from Network or Disk
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is shown first. The time from onPrepareLoad is then logged: a start at 1000
        // and a load at 1250 logs 250 ms, logged a second time under the network metric if the
        // image came from the network.
        mWonderlandCardImage.setImageBitmap(bitmap);

        // Log message
        long deltaTime = System.currentTimeMillis() - mWonderlandCardImageLoadStartTime;

        boolean isValidStart = (mWonderlandCardImageLoadStartTime != 0);

        if (isValidStart) {
            mLogMetricsUtil.logTimerMetrics(WonderlandEvent.WND_IMG_LOAD_TIME.toString(), deltaTime,
                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);

            if (from == Picasso.LoadedFrom.NETWORK) {
                mLogMetricsUtil.logTimerMetrics(WonderlandEvent.WND_IMG_LOAD_NET_TIME.toString(), deltaTime,
                        AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            }
        }
    }

    /**
     * Implements on {@link Target#onBitmapFailed(Drawable)}.
     *
     * @param errorDrawable See on {@link Target#onBitmapFailed(Drawable)} for details
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // The listener receives the card's data, so it can tell which card failed to load.
        if (mWonderlandCardEventListener!=null) {
            mWonderlandCardEventListener.onWonderlandCardBitmapFailedWithData(mWonderlandData);
        }
    }

    /**
     * Implements on {@link Target#onPrepareLoad(Drawable)}
     *
     * @param placeHolderDrawable Placeholder drawable which get set on target
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Marks the start of the load, which onBitmapLoaded measures against.
        mWonderlandCardImageLoadStartTime = System.currentTimeMillis();
    }

    /**
     * Callbacks from the card. The scroll callbacks fire only during vertical drags and use raw
     * screen pixels.
     */
    public interface WonderlandCardEventListener {
        void onWonderlandImageClicked(WonderlandCardView wndCard);

        void onWonderlandCardClicked(WonderlandCardView wndCard);

        void onWonderlandCardScrollEnd(float distanceX, float distanceY);

        void onWonderlandCardScroll(float dx, float dy, float distanceX, float distanceY);

        void onWonderlandCardBitmapFailedWithData(WonderlandData data);
    }

}
