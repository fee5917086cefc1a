/*
 * Toggles a popup menu anchored to the single menu button. One click listener, shared by the
 * button and the button tray, shows or hides based on mIsMenuOpen. Showing builds a new
 * PopupDialogFragment, inflates the menu layout, routes its hide request back here and shows it
 * above and to the right of the button. Each close path, whether the dialog's own close listener,
 * the menu's delegate or a second click, clears the open flag and restores the button background.
 * After destroy(), hiding and background updates return without acting because they check
 * mActivity.
 */
package com.amazon.windowshop.fling.menu;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

import java.util.Locale;

/**
 * The MenuManager class manages showing and hiding of the menu popup.
 */
public class MenuManager {
    private ImageButton mMenuButton;
    private FragmentActivity mActivity;
    private View mButtonTray;
    /**
     * Chooses between show and hide on a click; set true only after the dialog's show call
     * returns, and false on every close path.
     */
    private boolean mIsMenuOpen;
    private FlingManager mFlingManager;
    private PopupDialogFragment mMenuDialog;
    private MenuView mMenuView;
    private View.OnClickListener mMenuClickListener;
    private View mMenuButtonBackground;

    /**
     * Constructor for MenuManager.
     *
     * @param activity     The activity
     * @param flingManager The FlingManager class
     * @param viewHolder   The main ViewHolder for fling
     */
    public MenuManager(final FragmentActivity activity,
                       final FlingManager flingManager,
                       final FlingFragment.ViewHolder viewHolder) {
        mActivity = activity;
        mFlingManager = flingManager;
        mButtonTray = viewHolder.buttonTray;
        mMenuButton = viewHolder.singleMenuButton;
        mMenuButtonBackground = viewHolder.singleMenuButtonBackground;
        mIsMenuOpen = false;
        // A single listener instance is attached to both views so that either one flips the same
        // state.
        mMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMenuOpen) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }
        };
        // Runs last so the listener exists before it is attached; if either view is null, neither
        // view gets the listener.
        init();
    }

    /**
     * Destroy instances.
     */
    public void destroy() {
        mActivity = null;
        mButtonTray = null;
        mMenuButton = null;
        mMenuDialog = null;
        mMenuView = null;
        mMenuButtonBackground = null;
    }

    /**
     * Initialize the button tray.
     */
    private void init() {
        if (mMenuButton != null && mButtonTray != null) {
            mMenuButton.setOnClickListener(mMenuClickListener);
            mButtonTray.setOnClickListener(mMenuClickListener);
        }
    }

    /**
     * Show the menu.
     */
    public void showMenu() {
        // Each show creates a fresh dialog that replaces the previous reference, so the close
        // listener always belongs to the dialog actually shown.
        createMenuDialog();
        showMenuDialog();
    }

    /**
     * Hide the menu.
     */
    private void hideMenu() {
        hideMenuDialog();
    }

    /**
     * Create the MenuDialog.
     */
    private void createMenuDialog() {
        mMenuDialog = new PopupDialogFragment();
        // Covers the dialog closing on its own, keeping the flag and the button background in step
        // with what is on screen.
        mMenuDialog.setOnCloseListener(new PopupDialogFragment.OnCloseListener() {
            @Override
            public void onClose() {
                toggleMenuButtonSelected(false);
                mIsMenuOpen = false;
            }
        });
    }

    /**
     * Show the MenuDialog.
     */
    private void showMenuDialog() {
        if (mMenuDialog != null) {
            // Inflated anew on every show with no parent; the header text is upper-cased using the
            // device's default locale.
            mMenuView = (MenuView) LayoutInflater.from(mActivity).inflate(R.layout.fling_menu, null);
            TextView popoverHeader = ((TextView) mMenuView.findViewById(R.id.fling_menu_header));
            popoverHeader.setText(popoverHeader.getText().toString().toUpperCase(Locale.getDefault()));

            // The menu's hide request goes through hideMenuDialog, the same path a second click
            // takes.
            MenuView.Delegate delegate = new MenuView.Delegate() {
                @Override
                public void onHideMenu() {
                    hideMenuDialog();
                }
            };
            mMenuView.setListener(delegate);
            mMenuView.postInit(mFlingManager);
            mMenuDialog.show(mActivity.getSupportFragmentManager(), mMenuButton, mMenuView,
                    PopupDialogFragment.Position.ABOVE_RIGHT,
                    mActivity.getResources().getDimensionPixelSize(R.dimen.fling_menu_x_offset),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.fling_menu_y_offset),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.fling_menu_width),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.fling_menu_height));
            mIsMenuOpen = true;
            toggleMenuButtonSelected(true);
        }
    }

    /**
     * Hide the MenuDialog.
     */
    private void hideMenuDialog() {
        if (mMenuDialog != null && mActivity != null) {
            toggleMenuButtonSelected(false);
            // runOnUiThread runs the dismissal at once on the UI thread and posts it otherwise;
            // the runnable rereads mMenuDialog and checks visibility so a cleared or
            // already-hidden dialog is skipped. The flag is cleared right away, not when the
            // dismissal runs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMenuDialog != null && mMenuDialog.isVisible()) {
                        mMenuDialog.dismiss();
                    }
                }
            });
            mIsMenuOpen = false;
        }
    }

    /**
     * Toggle the menu button selected state.
     *
     * @param isSelected Whether it's selected or not
     */
    private void toggleMenuButtonSelected(final boolean isSelected) {
        // Does nothing once destroy() has cleared the activity or background view.
        if (mMenuButtonBackground != null && mActivity != null) {
            mMenuButtonBackground.setBackgroundDrawable(
                    mActivity.getResources().getDrawable(isSelected ?
                            R.drawable.fling_scratchpad_button_tray_background_selected :
                            R.drawable.fling_scratchpad_button_tray_background));
        }
    }
}
