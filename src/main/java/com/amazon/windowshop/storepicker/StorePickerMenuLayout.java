package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.amazon.windowshop.R;

import java.util.Arrays;

/**
 * Replaces the normal Table Layout and is responsible for laying out and
 * populating the StorePickerActivity's main menu.
 */
public class StorePickerMenuLayout extends TableLayout {
    private int[] mButtonsToDisplay;
    /**
     * The arrays are compared by content, so passing the same ids again does not rebuild the rows.
     */
    private int[] mDisplayedButtonsSet = new int[0];
    private final SparseIntArray mButtonIdToTextIdMap = new SparseIntArray();
    
    public StorePickerMenuLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /**
         * initializing the button text map
         */
        initializeTextMap();
    }

    private void initializeTextMap() {
        mButtonIdToTextIdMap.put(R.id.storepicker_amazonshop, R.string.storepicker_menu_amazonshop);
        mButtonIdToTextIdMap.put(R.id.storepicker_newsstand, R.string.storepicker_menu_newsstand);
        mButtonIdToTextIdMap.put(R.id.storepicker_books, R.string.storepicker_menu_books);
        mButtonIdToTextIdMap.put(R.id.storepicker_music, R.string.storepicker_menu_music);
        mButtonIdToTextIdMap.put(R.id.storepicker_videos, R.string.storepicker_menu_video);
        mButtonIdToTextIdMap.put(R.id.storepicker_apps, R.string.storepicker_menu_apps);
        mButtonIdToTextIdMap.put(R.id.storepicker_games, R.string.storepicker_menu_games);
        mButtonIdToTextIdMap.put(R.id.storepicker_audiobooks, R.string.storepicker_menu_audiobooks);
        mButtonIdToTextIdMap.put(R.id.storepicker_prime, R.string.storepicker_menu_prime);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Rebuild the buttons before drawing, when the view's real size is known.
        updateDisplayingButtons();

        super.onDraw(canvas);
    }

    void setButtonsToDisplay(final int[] buttonsToDisplay) {
        // The array is stored, not copied. Because it also becomes the displayed set, changing its
        // contents later is not seen as a change.
        mButtonsToDisplay = buttonsToDisplay;
        // The rebuild is deferred to onDraw, which runs after this invalidate.
        invalidate();
    }

    /**
     * Sizes the menu grid from its weight and rebuilds the button rows when
     * the set of buttons to display has changed.
     */
    void updateDisplayingButtons() {
        // Return if the displayed buttons are already up to date.
        if (Arrays.equals(mDisplayedButtonsSet, mButtonsToDisplay)) {
            return;
        }

        final TypedValue menuWeight = new TypedValue();
        // The final argument resolves resource references, so the weight can be read as a float.
        getResources().getValue(R.dimen.storepicker_digital_store_container_weight, menuWeight, true);
        // The width is the screen width multiplied by the weight. For example, 800 px × 0.5 gives
        // 400 px.
        final int containingViewWidth = (int) (getResources().getDimension(R.dimen.storepicker_screen_width) * menuWeight
                .getFloat());

        final ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = containingViewWidth;
        setLayoutParams(lp);

        // Remove all views prior to displaying, reset layout.
        removeAllViews();

        // Number of buttons in the table
        int numButtonsToDisplay = mButtonsToDisplay.length;

        // get number of columns
        int maxButtonsPerRow = getResources().getInteger(R.integer.storepicker_columns_count);
        final int curOrientation = getResources().getConfiguration().orientation;

        // need to set max buttons to half the amount for landscape
        if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses at most half the buttons per row, rounded up. For example, 6 buttons
            // with 4 columns gives 3 per row, which makes two rows.
            maxButtonsPerRow = (int) Math.max(1, Math.min(maxButtonsPerRow, Math.ceil(numButtonsToDisplay / 2.0)));
        }

        // For example, 7 buttons at 3 per row gives 3 rows. The last row index drives which
        // buttons drop their divider.
        final int finalRowNumber = (int) Math.ceil((double) numButtonsToDisplay / (double) maxButtonsPerRow);

        // Integer division drops any leftover pixels.
        final int buttonWidth = (containingViewWidth - getPaddingLeft() - getPaddingRight()) / maxButtonsPerRow;

        // This reads the current height, which is why the rebuild happens in onDraw.
        final int availableButtonHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // The divisor is at least 1. For example, 6 buttons at 3 per row divides the height by 2.
        final int buttonHeight = availableButtonHeight
                / Math.max(1, finalRowNumber);

        int curRowNum = 0;

        TableRow curRow = new TableRow(getContext());
        for (int i = 0; i < mButtonsToDisplay.length; i++) {
            // start a new row once the current one is full
            if (i % maxButtonsPerRow == 0 && i != 0) {
                addView(curRow);
                curRow = new TableRow(getContext());
                curRowNum++;
            }
            curRow.addView(getButtonForId(mButtonsToDisplay[i], curRowNum == finalRowNumber - 1, buttonWidth,
                    buttonHeight));
        }

        // The last row is added even when partly filled.
        addView(curRow);

        // Recording the set here makes later onDraw calls return early.
        mDisplayedButtonsSet = mButtonsToDisplay;
    }

    private Button getButtonForId(final int id, final boolean isFinalRow, final int buttonWidth, final int buttonHeight) {
        final Button newButton;
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with no parent leaves the layout params to the TableRow.
        newButton = (Button) inflater.inflate(R.layout.storepicker_menu_button, null, false);

        // The last row has no bottom divider; other rows stretch it to the button width
        final Drawable[] allDrawables = newButton.getCompoundDrawables();
        if (isFinalRow) {
            // The compound drawable slots are left, top, right, bottom; passing null removes only
            // the bottom divider.
            newButton.setCompoundDrawablesWithIntrinsicBounds(allDrawables[0], allDrawables[1], allDrawables[2], null);
        } else {
            // The divider spans the button width minus the horizontal padding. For example, 200 −
            // 16 gives 184 px.
            final Rect bottomBounds = allDrawables[3].getBounds();
            bottomBounds.right = buttonWidth
                    - getResources().getDimensionPixelSize(R.dimen.storepicker_menu_item_horizontal_padding);
            allDrawables[3].setBounds(bottomBounds);
            // setCompoundDrawables keeps the bounds just set; the intrinsic-bounds variant would
            // reset them.
            newButton.setCompoundDrawables(allDrawables[0], allDrawables[1], allDrawables[2], allDrawables[3]);
        }

        newButton.setId(id);
        newButton.setWidth(buttonWidth);
        newButton.setHeight(buttonHeight);
        // Every id must be in the text map. A missing key returns 0 from SparseIntArray, and
        // getString(0) throws.
        newButton.setText(getResources().getString(mButtonIdToTextIdMap.get(id)));

        return newButton;
    }
}
