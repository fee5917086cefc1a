package com.amazon.windowshop.recommendations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.grid.ItemView;
import com.amazon.windowshop.grid.itemViewSettings.ItemViewSettings;

/**
 * Item View used for Recommendations
 */
public class RecommendationsItemView extends ItemView {

    // Ranks for items in every column start from 1, so they become 0-based
    // when used to address items by rank index in the adapter.

    private enum RecsComponent {
        /**
         * Tappable regions of the fix-this row. A null mTouchedComponent means no region is
         * touched.
         */
        FIX_RECS_TEXT,
        I_OWN_IT_BUTTON,
        NOT_INTERESTED_BUTTON
    }

    // Cache layout data that will be used for all RecommendationsItemView instances.
    private static boolean sInitialized = false;

    // Text to draw "Fix this recommendation",
    // and its unpressed and pressed states in canvas.
    private static Rect sFixThisRecommendationLabelBounds;
    /**
     * Three snapshots of the same button row that differ only in which button is pressed. They are
     * drawn in place of live Buttons.
     */
    private static Bitmap sFixThisRecommendationNormal;
    private static Bitmap sFixThisRecommendationIOwnItPressed;
    private static Bitmap sFixThisRecommendationNotInterestedPressed;
    // Buttons.
    private static int sButtonHeight;
    private static int sIOwnItButtonWidth;
    private static int sNotInterestedButtonWidth;

    private static TextPaint sBluePaint;
    private static TextPaint sOrangePaint;

    private static String sFixThisRecommendationString;

    /**
     * Set from the constructor or update(). When false, the fix row is neither drawn nor
     * hit-tested.
     */
    private boolean mShowFixThisRecommendation = false;
    /**
     * Becomes true once the text is tapped. update() sets it back to false.
     */
    private boolean mShowRecommendationFixButtons = false;
    private RecsComponent mTouchedComponent;

    private final RecommendationsColumnAdapter mAdapter;

    /**
     * Runs once for all instances until reset(). Paints, bounds and bitmaps are sized from the
     * first instance to draw, using its getTextWidth() and the lineHeight passed in. ctx must be
     * an Activity, because its inflater is used below.
     */
    private void initializeLayoutData(final Context ctx, final int lineHeight) {
        if (!sInitialized) {
            // Text paints used to draw the "Fix this recommendation" string.
            sBluePaint = new TextPaint();
            sBluePaint.setColor(ctx.getResources().getColor(R.color.text_link));
            sBluePaint.setAntiAlias(true);
            sBluePaint.setTextSize(lineHeight);
            sOrangePaint = new TextPaint(sBluePaint);
            sOrangePaint.setColor(ctx.getResources().getColor(R.color.amznOrange));

            sFixThisRecommendationLabelBounds = new Rect();
            sFixThisRecommendationString = ctx.getString(R.string.fix_this_recommendation);
            sBluePaint.getTextBounds(sFixThisRecommendationString, 0, sFixThisRecommendationString.length(),
                    sFixThisRecommendationLabelBounds);

            // Instantiate a LinearLayout that we will use as parent for inflating the Buttons view
            final LinearLayout currentLinearLayout = new LinearLayout(ctx, null);
            currentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Inflate Buttons view, remove any existing children, add this new view as single one,
            // and measure it.
            final LayoutInflater li = ((Activity) ctx).getLayoutInflater();
            final View buttons = li.inflate(R.layout.recommendation_fix_this_recommendation_buttons, null);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            currentLinearLayout.removeAllViews();
            currentLinearLayout.addView(buttons, params);
            currentLinearLayout.measure(MeasureSpec.makeMeasureSpec(getTextWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.getSize(currentLinearLayout.getMeasuredHeight()));
            // The layout pass must run before draw() so the buttons have positions inside the
            // snapshot.
            currentLinearLayout.layout(0, 0, getTextWidth(), currentLinearLayout.getMeasuredHeight());

            // Get cached bitmaps for "I own it" button and "Not interested"
            // button, with a normal state, and alternative pressed states.
            sFixThisRecommendationNormal = createCachedButtonBitmap(currentLinearLayout, -1);
            sFixThisRecommendationIOwnItPressed = createCachedButtonBitmap(currentLinearLayout, R.id.item_ownit_button);
            sFixThisRecommendationNotInterestedPressed = createCachedButtonBitmap(currentLinearLayout,
                    R.id.item_not_interest_button);

            // Finally, get dimension in pixel of buttons, so its touch gestures are managed later.
            sIOwnItButtonWidth = MeasureSpec.getSize(buttons.findViewById(R.id.item_ownit_button).getMeasuredWidth());
            sNotInterestedButtonWidth = MeasureSpec.getSize(buttons.findViewById(R.id.item_not_interest_button).getMeasuredWidth());
            sButtonHeight = MeasureSpec.getSize(buttons.findViewById(R.id.item_ownit_button).getMeasuredHeight());

            // Set last, so an exception above leaves the cache to be rebuilt on the next draw.
            sInitialized = true;
        }
    }

    /**
     * Draws the whole container with only the button whose id matches pressedButtonResId shown
     * pressed. -1 matches neither id and gives the unpressed snapshot. The bitmap is the
     * container's size, e.g. 400x60 at 4 bytes per pixel is 96,000 bytes, so the three cached
     * copies take about 288,000 bytes.
     */
    private static Bitmap createCachedButtonBitmap(View container, int pressedButtonResId) {
        final Button ownItButton = (Button) container.findViewById(R.id.item_ownit_button);
        ownItButton.setPressed(pressedButtonResId == R.id.item_ownit_button);
        final Button notInterestedButton = (Button) container.findViewById(R.id.item_not_interest_button);
        notInterestedButton.setPressed(pressedButtonResId == R.id.item_not_interest_button);
        final Bitmap b = Bitmap.createBitmap(container.getMeasuredWidth(), container.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(b));
        return b;
    }

    /**
     * Constructor for RecommendationsItemView.
     */
    public RecommendationsItemView(Context context, AttributeSet attrs, ItemViewSettings itemViewSettings,
            RecommendationsColumnAdapter adapter, boolean showFixThisRecommendation) {
        super(context, attrs, itemViewSettings);
        mShowFixThisRecommendation = showFixThisRecommendation;
        mAdapter = adapter;
    }

    /**
     * Makes the next draw rebuild paints, bounds and bitmaps from the current context and
     * settings.
     */
    public static void reset() {
        sInitialized = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItem != null) {
            if (mShowFixThisRecommendation) {
                // mTextY comes back as the top of the fix row, and getTouchedComponent hit-tests
                // against it. In the text case the += inside drawText is overwritten, because the
                // method returns the Y from before the draw.
                mTextY = drawFixThisRecommendation(canvas, mTextY);
            }
        }
    }

    /**
     * Draws either the "Fix this recommendation" text or the buttons below the previously drawn text.
     */
    private int drawFixThisRecommendation(final Canvas canvas, int currentY) {
        // Does nothing after the first call, until reset().
        initializeLayoutData(getContext(), mItemViewSettings.getTextHeight());
        if (!mShowRecommendationFixButtons) {
            // Text case: draw it orange when touched, blue otherwise.
            final TextPaint paint = mTouchedComponent == RecsComponent.FIX_RECS_TEXT ? sOrangePaint : sBluePaint;

            // Ellipsized with the title paint but drawn with the link paint. The baseline sits one
            // line height below the incoming mTextY.
            canvas.drawText(TextUtils.ellipsize(sFixThisRecommendationString, mItemViewSettings.getTitlePaint(),
                    getTextWidth(), TextUtils.TruncateAt.END).toString(), mItemViewSettings.getTextX(),
                    mTextY += mItemViewSettings.getLineHeight(), paint);
        } else {
            // Buttons view case.
            Bitmap b;
            if (mTouchedComponent == RecsComponent.I_OWN_IT_BUTTON) {
                b = sFixThisRecommendationIOwnItPressed;
            } else if (mTouchedComponent == RecsComponent.NOT_INTERESTED_BUTTON) {
                b = sFixThisRecommendationNotInterestedPressed;
            } else {
                b = sFixThisRecommendationNormal;
            }
            // Add a bit of padding at the top, so we don't draw buttons  exactly below title by default
            currentY += (mItemViewSettings.getPadding() / 2);
            canvas.drawBitmap(b, mItemViewSettings.getTextX(), currentY, sBluePaint);
        }
        return currentY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Recomputed on every event. Moving off a component drops its highlight and hands later
        // events to super.
        mTouchedComponent = getTouchedComponent(event);
        if (mTouchedComponent == null) {
            // Touch was outside "Fix this recommendation" text, call default behavior.
            invalidate();
            result = super.onTouchEvent(event);
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // Redraw to show the pressed state.
            invalidate();
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // Consumed without calling super, so a tap here does not also count as a tap on the
            // item.
            switch (mTouchedComponent) {
                case FIX_RECS_TEXT:
                    mShowRecommendationFixButtons = true;
                    break;
                case I_OWN_IT_BUTTON:
                    mAdapter.removeRecommendation(mRank - 1, 0);
                    RefMarkerObserver.logRefMarker("recs_o"); // own it
                    break;
                case NOT_INTERESTED_BUTTON:
                    mAdapter.removeRecommendation(mRank - 1, 1);
                    RefMarkerObserver.logRefMarker("recs_ni"); // not interested
                    break;
                default:
                    assert (false);
            }
            // Clears any pressed state that super set on an earlier event of this gesture.
            setPressed(false);
            mTouchedComponent = null;
            invalidate();
        } else {
            // Moves and other actions inside a component still go to super.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * This method detects when touch events in onTouchEvent() are related to either "Fix this
     * recommendation text", or one of the options appearing after.
     * Areas for the region have padding - so it detects touches a bit outside of the label bounds,
     * vertically at least.
     */
    private RecsComponent getTouchedComponent(final MotionEvent event) {
        RecsComponent result = null;

        // A cancelled gesture touches no component.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            return result;
        } else {
            if (mShowFixThisRecommendation) {
                final RectF rect = new RectF();
                // Only the first pointer is hit-tested.
                final float x = event.getX(0);
                final float y = event.getY(0);

                if (!mShowRecommendationFixButtons) {
                    // Assume text bounds start at the left edge of the image, ignoring padding.
                    // Height starts around the line vertically at which the text is drawn,
                    // that is mTextY, and then stretched by a padding value above and below.
                    rect.set(mItemViewSettings.getTextX(), mTextY - mItemViewSettings.getPadding(),
                            mItemViewSettings.getTextX() + sFixThisRecommendationLabelBounds.width(),
                            mTextY + mItemViewSettings.getLineHeight() + mItemViewSettings.getPadding());
                    if (rect.contains(x, y)) {
                        result = RecsComponent.FIX_RECS_TEXT;
                    }
                } else {
                    // Only if buttons are displayed, handle this.

                    // First, detect any event on "I own it" label: set bounds accordingly.
                    rect.set(mItemViewSettings.getTextX(), mTextY, mItemViewSettings.getTextX() + sIOwnItButtonWidth, mTextY + sButtonHeight);
                    if (rect.contains(x, y)) {
                        result = RecsComponent.I_OWN_IT_BUTTON;
                    } else {
                        // Then, detect any event on "Not interested" label: set bounds accordingly.
                        // Leave a small separation between buttons, proportional to padding.
                        rect.set(mItemViewSettings.getTextX() + sIOwnItButtonWidth, mTextY,
                                mItemViewSettings.getTextX() + sIOwnItButtonWidth + mItemViewSettings.getPadding()
                                        + sNotInterestedButtonWidth, mTextY + sButtonHeight);
                        if (rect.contains(x, y)) {
                            result = RecsComponent.NOT_INTERESTED_BUTTON;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Update this item view with given parameters
     * 
     * @param item the item to display
     * @param rank the position this item appears in the grid in
     * @param showFixThisRecommendation boolean representing whether or not to show the "Fix this
     *            recommendation" label
     */
    public void update(Item item, int rank, final boolean showFixThisRecommendation) {
        boolean redo = updateItem(item, rank);
        // Same for "Fix this recommendation" or "Show buttons" configuration changes.
        // Reset boolean value, for sanity.
        if (redo || mShowFixThisRecommendation != showFixThisRecommendation || mShowRecommendationFixButtons) {
            mShowFixThisRecommendation = showFixThisRecommendation;
            mShowRecommendationFixButtons = false;
            invalidate();
        }
    }

    @Override
    protected int getTitleLines() {
        // Each message takes one title line. For example, 3 max lines with both messages leaves 1.
        int lines = mItemViewSettings.getMaxTitleLines();
        if (!Util.isEmpty(mItem.getScarcityMessage())) {
            lines--;// leave space for the scarcity message
        }
        if (mItem.getIsPreorder()) {
            lines--;// leave space for the preorder message
        }
        return lines;
    }
}
