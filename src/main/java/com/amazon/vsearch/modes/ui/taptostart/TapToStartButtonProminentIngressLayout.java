/*
 * Builds a toggle button that inflates its layout, adds it as a child, and switches between start
 * and stop on each click. mTapToStartClicked is the shared state: a click reads it to pick a path,
 * and the animate methods set it. A start click shows the progress bars, runs the start animation,
 * calls the listener and dims the backgrounds. A stop click logs a metric and reverses all of
 * that. attachListener must run before the first click, because the handler calls the listener
 * without a null check. stop() resets everything by inflating the layout again.
 */
package com.amazon.vsearch.modes.ui.taptostart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.ui.animutils.TapToStartAnimationUtil;

/**
 * TapToStartButton layout
 */
public class TapToStartButtonProminentIngressLayout extends TapToStartButtonLayout
    implements TapToStartButtonUIStateListener {

  private ProgressBar mTapToStartProgressBarBGT1;
  private ProgressBar mTapToStartProgressBarT1;
  private ImageView mTapToSearchBlackBackGround;
  private ImageView mTapToSearchWhiteBackGround;
  private Context mContext;
  private View mView;
  private boolean mTapToStartClicked = false;
  private TapToStartAnimationUtil mAnimationUtil;
  private TapToStartButtonClickListener mButtonClickListener;

  public TapToStartButtonProminentIngressLayout(Context context) {
    this(context, null);
  }

  public TapToStartButtonProminentIngressLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TapToStartButtonProminentIngressLayout(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initTapToStartButton();
  }

  /**
   * Method to initialize the Tap-to-start button
   */
  private void initTapToStartButton() {
    // Inflated with no parent and then attached by addView. That order is required, because
    // initOnClickListeners looks the button up through this layout.
    mView = View.inflate(mContext, this.getLayoutId(), null);
    this.mTapToSearchBlackBackGround = (ImageView) mView.findViewById(R.id.tap_to_start_btn_black_bg_t1);
    this.mTapToSearchWhiteBackGround = (ImageView) mView.findViewById(R.id.tap_to_start_btn_white_bg_t1);
    addView(mView);
    initOnClickListeners();
  }

  /**
   * Called during construction. An override must return a layout that holds every id looked up
   * below, or the casts and later calls fail.
   */
  protected int getLayoutId() {
    return R.layout.tap_to_start_button_prominent_ingress_layout;
  }

  /**
   * Method to attach the button click listener
   */
  @Override
  public void attachListener(TapToStartButtonClickListener buttonClickListener) {
    this.mButtonClickListener = buttonClickListener;
  }

  /**
   * Method to add log event on button click
   * and invoke callback based on state
   */
  public void initOnClickListeners() {
    mTapToStartProgressBarBGT1 = (ProgressBar) mView.findViewById(R.id.circle_progress_bar_background_t1);
    mTapToStartProgressBarT1 = (ProgressBar) mView.findViewById(R.id.circle_progress_bar_t1);
    View tapToSearchWhiteBackgroundT1 = mView.findViewById(R.id.tap_to_start_btn_white_bg_t1);
    View tapToSearchBackgroundT1 = mView.findViewById(R.id.tap_to_start_btn_gradient_bg_t1);
    View tapToSearchBorderT1 = mView.findViewById(R.id.tap_to_start_btn_gradient_rect_bg_t1);
    View bounceAnimationLayoutT1 = mView.findViewById(R.id.bounce_animation_layout_t1);

    // The animation helper works on the four views found above plus the timeout from
    // getSearchTimeoutValue. A new helper is built each time the layout is inflated.
    mAnimationUtil = new TapToStartAnimationUtil(mContext, tapToSearchBackgroundT1, tapToSearchWhiteBackgroundT1,
        tapToSearchBorderT1, bounceAnimationLayoutT1, getSearchTimeoutValue());

    // Searched on this layout rather than mView, which works only because mView was already added.
    View tapToStartButton = findViewById(R.id.tap_to_start_btn_prominent_ingress);
    tapToStartButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!mTapToStartClicked) {
          animateButtonStartState();
          //invoke model callback
          mButtonClickListener.onTapToStartStarted();
          if(mTapToSearchBlackBackGround!=null)
            mTapToSearchBlackBackGround.setAlpha(0.4f);
          if(mTapToSearchWhiteBackGround!=null)
            mTapToSearchWhiteBackGround.setVisibility(View.GONE);
        } else {
          // The metric is logged only on a user stop click, not when setUIToStopState is called.
          ModesMetricsWrapper.logTapToStopSelected();

          animateButtonStopState();
          //invoke model callback
          mButtonClickListener.onTapToStartStopped();
          if(mTapToSearchBlackBackGround!=null)
            mTapToSearchBlackBackGround.setAlpha(0.7f);
          if(mTapToSearchWhiteBackGround!=null)
            mTapToSearchWhiteBackGround.setVisibility(View.VISIBLE);
        }
      }
    });
    // Stores the button in the inherited field, so it points at the newest inflated button after
    // stop().
    this.mTapToStartButton = tapToStartButton;
  }

  /**
   * Method invoked to trigger Tap-to-start animation
   */
  private void animateButtonStartState() {
    mTapToStartClicked = true;
    mTapToStartProgressBarBGT1.setVisibility(View.VISIBLE);
    mTapToStartProgressBarT1.setVisibility(View.VISIBLE);
    mAnimationUtil.getTapToStartOnStartAnimation()
        .start();
  }

  /**
   * Method invoked to stop the Tap-to-start animation
   */
  private void animateButtonStopState() {
    mTapToStartClicked = false;
    mTapToStartProgressBarBGT1.setVisibility(View.GONE);
    mTapToStartProgressBarT1.setVisibility(View.GONE);
    mAnimationUtil.getTapToStartOnStopAnimation()
        .start();
  }

  /**
   * Method to trigger UI change to start state
   */
  @Override
  public void setUIToStartState() {
    // Runs only the animation and flag change. It skips the listener callback and the background
    // alpha and visibility changes that a click makes.
    animateButtonStartState();
  }

  /**
   * Method to trigger UI change to stop state
   */
  @Override
  public void setUIToStopState() {
    animateButtonStopState();
  }

  /**
   * Method to stop any ongoing UI changes if any
   */
  @Override
  public void stop() {
    // Removing the view and inflating it again rebuilds every view field, the animation helper and
    // the click listener. The old views and their animations are dropped.
    mTapToStartClicked = false;
    this.removeView(mView);
    initTapToStartButton();
  }

  /**
   * Method to check if the button has reached start or stop state
   */
  @Override
  public boolean isTapToStartButtonInInitialState() {
    return !mTapToStartClicked;
  }

  @Override
  public ProgressBar getTapToStartProgressBar() {
    // Returns the foreground bar, not the background one. After stop(), callers need to fetch it
    // again.
    return mTapToStartProgressBarT1;
  }
}
