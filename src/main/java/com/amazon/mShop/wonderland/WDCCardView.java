package com.amazon.mShop.wonderland;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.wonderland.model.WonderlandData;

/**
 * The wonderland card view, made of the card content and a title.
 */
public class WDCCardView extends FrameLayout {
    LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

    /**
     * Interface that clients can subscribe to when certain events occur on the card view.
     */
    public interface WDCCardEventListener {

        /**
         * Method invoked when the wonderland card is tapped
         *
         * @param cardView the card view that was tapped
         */
        void onWDCCardClicked(WDCCardView cardView);
    }

    /**
     * The content of the card view
     */
    private WDCContent mWDCContent;

    /**
     * The event listener for this view
     */
    private WDCCardEventListener mWDCCardEventListener;

    /**
     * The gesture detector for card view
     */
    private GestureDetector mWDCCardViewTouchDetector;

    /**
     * Logs a metric when a user clicks the title text
     */
    private View.OnClickListener mTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLogMetricsUtil.logMetrics("wdc_title_click", AppChromeNexusMetricsLogger.MetricType.CLICK,
                    AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        }
    };

    /**
     * Forwards touches on the card to the gesture detector
     */
    private View.OnTouchListener mWDCCardViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // The detector is null until initializeWDCContent runs. That method also installs this
            // listener, so the two are set together.
            return mWDCCardViewTouchDetector.onTouchEvent(event);
        }
    };

    /**
     * The gesture listener for wdc card view
     */
    class WDCCardViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what lets GestureDetector keep receiving the gesture;
            // without it onSingleTapConfirmed never fires.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap on the card notifies the card event listener.
            onCardClicked();
            // The card listener has already been notified; the super result is only what onTouch
            // returns.
            return super.onSingleTapConfirmed(e);
        }
    }

    public WDCCardView(Context context) {
        super(context);
    }

    public WDCCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDCCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the WDCContent instance
     */
    public WDCContent getWDCContent() {
        return mWDCContent;
    }

    /**
     * Initializes the wonderland card content with the {@link WonderlandData} data.
     */
    public void initializeWDCContent(final WonderlandData data) {
        // Must run after the layout's children exist, since both lookups here are dereferenced
        // without null checks.
        mWDCContent = (WDCContent) findViewById(R.id.wdc_content);
        mWDCContent.initializeGestureListeners();

        mWDCCardViewTouchDetector = new GestureDetector(getContext(), new WDCCardViewGestureListener());
        setOnTouchListener(mWDCCardViewTouchListener);

        // A null title leaves the layout's title text unchanged and attaches no click metric.
        if (data.getCardTitle() != null) {
            final TextView wonderlandTitle = (TextView) findViewById(R.id.wonderland_title) ;
            wonderlandTitle.setText(data.getCardTitle());
            wonderlandTitle.setOnClickListener(mTitleListener);
        }
    }

    /**
     * This method handles the height of the content and title text.
     *
     * @param widthMeasureSpec horizontal space requirements
     * @param heightMeasureSpec vertical space requirements
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Spec sizes are used as they are, whatever the measure mode.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        final WDCContent wdcContent = (WDCContent) findViewById(R.id.wdc_content);
        final TextView wdcTitle = (TextView) findViewById(R.id.wonderland_title);
        // When the content is GONE, neither child is measured.
        if (wdcContent.getVisibility() != View.GONE) {
            // width to height ratio of the content
            final float contentAspectRatio = 2.0f / 3.0f;
            // Content height is width divided by 2/3, that is 1.5 × width. For width 400 that
            // gives 600. With height 1000 the title then gets (1000 − 600) / 2 = 200.
            final int contentHeight = (int) (width / contentAspectRatio);
            wdcContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            wdcTitle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((height - contentHeight) / 2, MeasureSpec.EXACTLY));
        }
    }

    private void onCardClicked() {
        // Taps are ignored when no listener is set.
        if (mWDCCardEventListener != null) {
            mWDCCardEventListener.onWDCCardClicked(this);
        }
    }

    public void setWDCCardEventListener(final WDCCardEventListener listener) {
        mWDCCardEventListener = listener;
    }

}
