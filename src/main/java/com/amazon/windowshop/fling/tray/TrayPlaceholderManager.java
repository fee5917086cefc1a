package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.animators.ProductBiscuitizer;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.scratchpad.KeyDeriver;
import com.amazon.windowshop.fling.scratchpad.TrayItemFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Manager class for placeholders in the Fling tray.
 *
 * @param <K> - The key used to identify pending items.
 * @param <T> - The type of the item in the tray.
 */
public final class TrayPlaceholderManager<K, T> {

  /**
   * Tray that placeholders are added to and removed from. TrayItemAnimators is built on this same
   * tray in the constructor.
   */
  public final Tray<T> mTray;
  public final TrayItemAnimators<T> mAnimators;

  /** Manage all currently live animations */
  public final AnimatorTracker mEndOnPauseAnimators;

  /**
   * Maps between the data brought in by the fling and the placeholders used to show that content is
   * pending in the tray.
   */
  public Map<FlingData<T>, TrayItem<T>> mPlaceholders =
      new HashMap<FlingData<T>, TrayItem<T>>();

  /** Keep track of whose placeholders are currently transitioning (slide in/out) */
  public Map<FlingData<T>, TrayItem<T>>
      mTransitioningPlaceholders = new HashMap<FlingData<T>, TrayItem<T>>();

  /** Map between the flingData and their respective slide in animations */
  public Map<FlingData<T>, Animator> mSlideInAnimators =
      new HashMap<FlingData<T>, Animator>();

  /**
   * When true, a queued add in TrayPlaceholderAdder does nothing, so a canceled fling never
   * puts a placeholder into the tray.
   */
  public boolean mFlingCanceled = false;

  /**
   * Produces the {@link K} key for each item.
   */
  public final KeyDeriver<K, FlingData<T>> mKeyDeriver;

  // General members

  /** Factory for creating new TrayItems */
  private final TrayItemFactory<T> mTrayItemFactory;

  /** Cached biscuitized image of the fling target */
  private Drawable mBiscuitizedFlingTarget;

  /**
   * Read once from an integer resource in milliseconds and never changed by this class.
   */
  public long mBiscuitStartDuration;

  /**
   * A rectangle determining the bounds of the text in a given paint. This is a field to reduce the
   * likelihood of many creations of identically sized rectangles.
   */
  /* package */ Rect mBounds = new Rect();

  private final Context mContext;

  /**
   * The ratio of the placeholder height at which the biscuitized version of the fling target should
   * begin if the text of the fling target is a single line.
   */
  private float mSingleLineTargetStartRatio;

  /**
   * The ratio of the placeholder height at which the biscuitized version of the fling target should
   * begin if the text of the fling target consists of multiple lines.
   */
  private float mMultiLineTargetStartRatio;

  /**
   * The ratio of the height of the text being drawn by which each line of the fling target text
   * starts from the previous, if the fling target is in multi-line mode.
   */
  private float mMultiLineLinePaddingRatio;

  /**
   * Construct {@link TrayPlaceholderManager}.
   * @param keyDeriver derives the key for each FlingData
   */
  public TrayPlaceholderManager(Context context, Tray<T> tray,
      TrayItemFactory<T> trayItemFactory, AnimatorTracker endOnPauseAnimators,
      KeyDeriver<K, FlingData<T>> keyDeriver) {
    mContext = context;
    mTray = tray;
    mTrayItemFactory = trayItemFactory;
    mEndOnPauseAnimators = endOnPauseAnimators;
    mKeyDeriver = keyDeriver;
    mAnimators = new TrayItemAnimators<T>(tray);
    mBiscuitStartDuration =
        context.getResources().getInteger(R.integer.fling_biscuit_start_duration_ms);

    float value;
    // One TypedValue is reused for all three reads. Each getValue call overwrites it, so each
    // float is copied into its field before the next read.
    TypedValue outValue = new TypedValue();
    mContext.getResources().getValue(R.dimen.fling_target_single_line_start_ratio,
        outValue, true);
    value = outValue.getFloat();
    mSingleLineTargetStartRatio = value;
    mContext.getResources().getValue(R.dimen.fling_target_multi_line_start_ratio, outValue, true);
    value = outValue.getFloat();
    mMultiLineTargetStartRatio = value;
    mContext.getResources().getValue(R.dimen.fling_target_multi_line_line_padding_ratio,
        outValue, true);
    value = outValue.getFloat();
    mMultiLineLinePaddingRatio = value;
  }

  /**
   * Creates a new placeholder item suitable for display in the tray and registers it with the
   * placeholder manager.
   *
   * @param flingData - the data to key off of when creating the placeholder item
   * @return the new placeholder item
   */
  public final TrayItem<T> createPlaceholderItem(FlingData<T> flingData) {
    TrayItemFactory<T> trayItemFactory = mTrayItemFactory;
    // The biscuitized target is built on the first call only, and every later placeholder shares
    // that one drawable. Changes to the string or image resources after this are not picked up.
    if (mBiscuitizedFlingTarget == null) {
      // First, extract the bitmap of the tray placeholder image and biscuitize it
      Bitmap placeholder = new ProductBiscuitizer(mTray.getContext()).convert(
          BitmapFactory.decodeResource(mTray.getContext().getResources(),
              R.drawable.fling_product_placeholder),
          ProductBiscuitizer.Shadow.NONE);

      // Style and draw the text for the target
      String target = mTray.getContext().getString(R.string.fling_scratchpad_fling_target);
      Paint textPaint = new Paint();
      float textSize = mTray.getContext().getResources()
          .getDimension(R.dimen.fling_scratchpad_placeholder_font_size);
      int color = mTray.getContext().getResources()
          .getColor(R.color.fling_product_place_holder_text_color);
      textPaint.setTextSize(textSize);
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setColor(color);
      textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      textPaint.setTextAlign(Paint.Align.CENTER);
      // A target without a newline gives a one-element array, which selects the single-line ratio
      // below.
      String[] splitString = target.split("\n");
      // Depending on whether this text has multiple lines, use a different ratio
      float ratio = splitString.length > 1 ?
          mMultiLineTargetStartRatio : mSingleLineTargetStartRatio;
      // Draw the stuff
      Canvas canvas = new Canvas(placeholder);
      // x is the bitmap's horizontal middle because the paint uses Align.CENTER. y is where the
      // first baseline goes: a ratio of 0.5 on a 200 px tall bitmap gives 100.
      drawMultilineText(splitString, placeholder.getWidth() / 2,
          Math.round(ratio * placeholder.getHeight()), textPaint, canvas);

      // Wrap in drawable
      mBiscuitizedFlingTarget =
          new BitmapDrawable(mTray.getContext().getResources(), placeholder);
    }

    // Create the placeholder item and register it
    TrayItem<T> fakeItem =
        trayItemFactory.createTrayItem(mBiscuitizedFlingTarget, null, null);
    // Placeholders are keyed by flingData, which is how hasPlaceholderAssigned and
    // removePlaceholder find this item later.
    mPlaceholders.put(flingData, fakeItem);
    return fakeItem;
  }

  /**
   * Determines whether an existing placeholder has been assigned to a given flingData.
   *
   * @param flingData -the data to key off of
   * @return true if there is an existing placeholder for flingData
   */
  public final boolean hasPlaceholderAssigned(FlingData<T> flingData) {
    return mPlaceholders.containsKey(flingData);
  }

  /**
   * Removes the placeholder, if it currently exists. Otherwise, does nothing.
   * This method can be safely spammed with any fling data, but should not be called directly
   *
   * @param flingData - the fling data whose placeholder item you want to remove
   */
  public final void removePlaceholder(FlingData<T> flingData) {
    // Unknown fling data falls through as a no-op. The slide-in animator is dropped first, so a
    // pending TrayPlaceholderSlideInStarter runnable finds no entry and skips starting it.
    if (mPlaceholders.containsKey(flingData)) {
      mSlideInAnimators.remove(flingData);
      TrayItem<T> pendingItem = mPlaceholders.remove(flingData);
      mTray.removeItem(pendingItem);
    }
  }

  /**
   * Determines whether there exists a placeholder for this key or this tray.
   * @param key - the key to look up
   * @return true if so, false otherwise
   */
  public final boolean placeholderExistsForKey(K key) {
    // Linear scan that derives a key for each entry. A key counts as existing if it is in either
    // the live or the transitioning map.
    for (FlingData<T> existingFlingData : mPlaceholders.keySet()) {
      if (mKeyDeriver.getKey(existingFlingData).equals(key)) {
        return true;
      }
    }

    for (FlingData<T> existingFlingData : mTransitioningPlaceholders.keySet()) {
      if (mKeyDeriver.getKey(existingFlingData).equals(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Draws multiline text on a provided canvas. The text is horizontally aligned with
   * the center of the target area, although this can be changed by simply recalculating the x
   * coordinate.
   * @param targetString the lines to draw
   * @param xCenterCoord the x coordinate at which the text should be centered
   * @param yTopCoord the y coordinate at which the first line of the text should begin
   * @param paint the style to use when drawing text
   * @param canvas the canvas upon which the text should be drawn
   */
  private void drawMultilineText(String[] targetString,
      int xCenterCoord, int yTopCoord, Paint paint, Canvas canvas) {
    // Offset from the first baseline, growing by one line step per line drawn.
    int currentYCoord = 0;
    // Calculate the current height of all letters, so that vertical spacing can be uniform.
    paint.getTextBounds("Ig", 0, 2, mBounds);
    // Truncated to whole pixels. A 20 px bounds height with a padding ratio of 0.5 gives 30 px
    // between baselines.
    int dyNextLine = (int)((1 + mMultiLineLinePaddingRatio) * mBounds.height());
    // Actually draw the characters.
    for (int i = 0; i < targetString.length; i++) {
      // drawText places the baseline at y, so yTopCoord is the first line's baseline, not the top
      // of its glyphs.
      canvas.drawText(targetString[i], xCenterCoord, yTopCoord + currentYCoord, paint);
      currentYCoord += dyNextLine;
    }
  }

  /** Starts the slide in animation once the preceding animation ends */
  public static final class TrayPlaceholderSlideInStarter extends AnimatorListenerAdapter {

    final TrayPlaceholderManager manager;
    final FlingData flingData;
    final ValueAnimator slideIn;

    public TrayPlaceholderSlideInStarter(TrayPlaceholderManager manager, FlingData flingData, ValueAnimator slideIn) {
      this.manager = manager;
      this.flingData = flingData;
      this.slideIn = slideIn;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
      int rotationDelay = 0;
      // Even with a zero delay, posting runs the start on a later pass of the tray's message
      // queue, after this end callback has returned.
      manager.mTray.postDelayed(new Runnable() {
        @Override
        public final void run() {
          // Sometimes, by the time onAnimationEnd is called, the fling has already been removed.
          // Play the animation for slide in only if the placeholder still exists.
          if (manager.mSlideInAnimators.containsKey(flingData)) {
            slideIn.start();
            // Tracked together with the other live animations so it can be ended along with them.
            manager.mEndOnPauseAnimators.add(slideIn);
          }
        }
      }, rotationDelay);
    }
  }

  /**
   * Adds a placeholder in preparation for an upcoming Fly.
   */
  public static final class TrayPlaceholderAdder implements Runnable {

    final TrayPlaceholderManager manager;
    final TrayItem placeholder;
    final int position;
    final ValueAnimator slideIn;

    public TrayPlaceholderAdder(TrayPlaceholderManager manager, TrayItem placeholder, int position, ValueAnimator slideIn) {
      this.manager = manager;
      this.placeholder = placeholder;
      // Placeholders are always inserted at the top of the tray
      this.position = 0;
      this.slideIn = slideIn;
    }

    @Override
    public final void run() {
      // A cancel between scheduling and running skips the whole add, including the animation and the
      // scroll.
      if (!manager.mFlingCanceled) {
        // Begin offscreen
        placeholder.mTranslationY = manager.mTray.getTrayItemWidth();
        manager.mTray.addItem(position, placeholder);
        // Start the animation that slides the item into place.
        slideIn.start();
        manager.mEndOnPauseAnimators.add(slideIn);
        // Scroll up so that the item begins visibly
        manager.mTray.smoothScrollToPositionFromTop(0, 0, 125);
      }
    }
  }

  /** Cleanup slide out animation */
  public static final class TrayPlaceholderRemover extends AnimatorListenerAdapter {

  final TrayPlaceholderManager manager;
  final TrayItem item;

  public TrayPlaceholderRemover(TrayPlaceholderManager manager, TrayItem item) {
    this.manager = manager;
    this.item = item;
  }

  @Override
    public final void onAnimationEnd(Animator animation) {
      // onAnimationEnd also runs after a cancel, so the item is removed from the tray either way.
      manager.mTray.removeItem(item);
    }
  }
}
