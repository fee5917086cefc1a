package com.amazon.mShop.fling.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.animators.AnimationListenerAdapter;

/**
 * Provides a generic View object for a Fling menu. Currently it assumes the
 * Fling menu will have a header, a cancel button and an optional image, with a
 * ListView supporting the menu items (and sub-level items, as needed). The
 * views are visually customized to a Fling tray-specific look and feel. The
 * MenuView only provides visual customizations as opposed to other aspects such
 * as data handling or event handling (the MenuManager should do those tasks).
 */
public class MenuView extends FrameLayout {

    /**
     * All view fields stay null until onFinishInflate runs, so every public method below requires
     * the view to have been inflated from XML first.
     */
    private View mFlingMenuHeaderLayout;
    private TextView mFlingMenuHeaderTitle;
    private View mFlingMenuFirstLevelLayout;
    private View mFlingMenuSecondLevelLayout;
    private ListView mFlingMenuFirstLevelListView;
    private ImageView mFlingMenuFirstLevelImageView;
    private TextView mFlingMenuSecondLevelListViewTitle;
    private ListView mFlingMenuSecondLevelListView;
    private View mFlingMenuCancelLayout;
    private View mFlingMenuCancelView;
    /** The progress bar */
    private ProgressBar mSpinner;
    /*
     * Bottom margin in pixels applied to the first and second level menu layouts.
     */
    int mBottomMargin;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lookups happen here rather than in the constructors because child views exist only once
     * inflation has finished. A layout missing any of these ids leaves that field null, and the
     * matching method fails later.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Initialize Fling menu basic view attributes
        mFlingMenuHeaderLayout = findViewById(R.id.fling_menu_header_layout);
        mFlingMenuHeaderTitle = (TextView) findViewById(R.id.fling_menu_header_title);
        mFlingMenuFirstLevelLayout = findViewById(R.id.fling_menu_first_level_layout);
        mFlingMenuFirstLevelListView = (ListView) findViewById(R.id.fling_menu_first_level_list_view);
        mFlingMenuFirstLevelImageView = (ImageView) findViewById(R.id.fling_menu_first_level_image);
        mFlingMenuSecondLevelLayout = findViewById(R.id.fling_menu_second_level_layout);
        mFlingMenuSecondLevelListViewTitle = (TextView) findViewById(R.id.fling_menu_second_level_list_view_title);
        mFlingMenuSecondLevelListView = (ListView) findViewById(R.id.fling_menu_second_level_list_view);
        mFlingMenuCancelLayout = findViewById(R.id.fling_menu_cancel_layout);
        mFlingMenuCancelView = findViewById(R.id.fling_menu_cancel);
        mSpinner = (ProgressBar) findViewById(R.id.progress_bar);

        // getDimension returns pixels for the current density as a float, and the cast truncates,
        // so 12.75 px becomes a 12 px margin.
        mBottomMargin = (int) getResources().getDimension(R.dimen.fling_menu_bottom_margin);
    }

    /**
     * Displays and sets the fling menu header with specific header text.
     * 
     * @param headerTitle the text for the header
     */
    public void showFlingMenuHeader(String headerTitle) {
        mFlingMenuHeaderTitle.setText(headerTitle);
        mFlingMenuHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the fling menu header from the View
     */
    public void hideFlingMenuHeader() {
        mFlingMenuHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the ListAdapter and OnItemClickListener for the first level menu
     * 
     * @param arrayAdapter the menu items. Cannot be null.
     * @param onItemClickListener the event handler for item selection. Cannot be null.
     */
    public void initializeFirstLevelMenuListView(ArrayAdapter arrayAdapter,
            AdapterView.OnItemClickListener onItemClickListener) {

        // Both arguments are checked before either is applied, so a rejected call leaves the list
        // view unchanged.
        if (arrayAdapter == null || onItemClickListener == null) {
            throw new IllegalArgumentException("parameters cannot be null");
        }
        mFlingMenuFirstLevelListView.setAdapter(arrayAdapter);
        mFlingMenuFirstLevelListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Displays an optional image at the top of the menu
     * 
     * @param image the image to display. Ignored if null.
     */
    public void showFirstLevelMenuImage(Drawable image) {
        // A null image leaves the image view as it was, including any image and visibility set by
        // an earlier call.
        if (image != null) {
            mFlingMenuFirstLevelImageView.setImageDrawable(image);
            mFlingMenuFirstLevelImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the first level menu and prepares for showing second level menu
     */
    public void hideFirstLevelMenu() {
        // The image is hidden at once, without the fade used for the list layout.
        mFlingMenuFirstLevelImageView.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_fade_left);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // This locks the same monitor as the synchronized showSecondLevelMenu, so the
                // visibility check and the spinner change cannot interleave with it.
                synchronized (MenuView.this) {
                    // If the second level menu is already shown by the time the animation
                    // ends, don't display the spinner.
                    if (mFlingMenuSecondLevelLayout.getVisibility() != View.VISIBLE) {
                        mSpinner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The animation starts before the layout becomes GONE so the parent still draws the
        // fade-out. The listener fires after the layout is already gone.
        mFlingMenuFirstLevelLayout.startAnimation(animation);
        mFlingMenuFirstLevelLayout.setVisibility(View.GONE);

    }

    /**
     * Sets the title, ListAdapter and OnItemClickListener for the second level menu
     * 
     * @param listViewTitle the title of the second level menu. Ignored if null.
     * @param arrayAdapter the menu items. Cannot be null.
     * @param onItemClickListener the event handler for item selection. Cannot be null.
     */
    public void initializeSecondLevelMenuListView(String listViewTitle, BaseAdapter arrayAdapter,
            AdapterView.OnItemClickListener onItemClickListener) {
        if (arrayAdapter == null || onItemClickListener == null) {
            throw new IllegalArgumentException("parameters cannot be null");
        }
        // A null title keeps whatever text the title view already shows.
        if (listViewTitle != null) {
            mFlingMenuSecondLevelListViewTitle.setText(listViewTitle);
        }
        mFlingMenuSecondLevelListView.setAdapter(arrayAdapter);
        mFlingMenuSecondLevelListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Displays the second level menu
     */
    public synchronized void showSecondLevelMenu() {
        // hideFirstLevelMenu may show the spinner once its animation ends,
        // so make sure the spinner is removed.
        mSpinner.setVisibility(View.GONE);
        // If this runs before the fade in hideFirstLevelMenu ends, the layout is already VISIBLE
        // when that listener checks it, so the spinner stays hidden.
        mFlingMenuSecondLevelLayout.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.fling_menu_right_to_left_transition));
        mFlingMenuSecondLevelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks if second level menu is being displayed to user
     * 
     * @return true if second level menu is being shown, false if otherwise
     */
    public boolean isSecondLevelMenuShown() {
        // Both INVISIBLE and GONE count as not shown.
        return mFlingMenuSecondLevelLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the event handler for the cancel button
     * 
     * @param onClickListener The event handler for the cancel button. Cannot be null.
     */
    public void initializeFlingMenuCancel(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }
        mFlingMenuCancelView.setOnClickListener(onClickListener);

        // One LayoutParams instance is shared by both menu layouts and replaces whatever params
        // they had from XML. Width fills the parent and height wraps content for both.
        FrameLayout.LayoutParams flingMenuLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Add space between the bottom of the first/second level menu layout and the
        // bottom of its parent.
        flingMenuLayoutParams.bottomMargin = mBottomMargin;

        mFlingMenuFirstLevelLayout.setLayoutParams(flingMenuLayoutParams);
        mFlingMenuSecondLevelLayout.setLayoutParams(flingMenuLayoutParams);
    }

    /**
     * Sets the fling menu cancel button to be visible and clickable
     * 
     */
    public void showFlingMenuCancel() {
        mFlingMenuCancelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the fling menu cancel button view from the activity screen
     */
    public void hideFlingMenuCancel() {
        mFlingMenuCancelLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the spinner associated with this menu
     * 
     * @return the spinner associated with this menu
     */
    public ProgressBar getProgressBar() {
        return mSpinner;
    }
}
