/*
 * Shows the message popup tutorial above and to the right of the menu button, with the translucent
 * overlay visible behind it. PopupTutorialManager uses it when the user is not a new Fling user.
 * show inflates the message layout, wires its button, reads offsets and size from dimension
 * resources and passes them to the PopupDialogFragment show. mIsShowing is set just before that
 * call and cleared by the button. PopupTutorialManager reads it through isShowing so that a second
 * popup does not open, and it also clears the flag directly on reset.
 */
package com.amazon.windowshop.fling.tutorial.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

public class MessagePopupTutorial extends BasePopupTutorial {
    protected boolean mIsShowing = false;

    @Override
    public void onResume() {
        super.onResume();
        // Shows the overlay again each time the fragment resumes, after the base class has
        // recomputed the dialog bounds.
        toggleOverlay(true);
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Displays the tutorial dialog on top of the Fling menu.
     *
     * @param activity        The activity containing the layout.
     * @param anchorView      The view to anchor the dialog block to.
     * @param tutorialOverlay The background tutorial view.
     */
    public void show(final FragmentActivity activity, final View anchorView, View tutorialOverlay) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View messageView = inflater.inflate(R.layout.fling_popup_message_tutorial_dialog, null);
        mTutorialOverlay = tutorialOverlay;

        // Dismiss button
        Button button = (Button) messageView.findViewById(R.id.fling_popup_message_tutorial_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared first, so a listener that triggers another tutorial sees no
                // popup showing.
                mIsShowing = false;
                // The listener is optional; without one the button only dismisses the dialog and
                // hides the overlay.
                if (mMigrationListener != null) {
                    mMigrationListener.beginMigrationToWishLists();
                }
                getDialog().dismiss();
                toggleOverlay(false);
            }
        });

        // Dialog styling and sizing
        // Hide the title bar.
        int theme = getTheme();
        // Keeps the current theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, theme);

        toggleOverlay(true);

        // Position the dialog above and to the right of the menu button.
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The x offset is half the tray width plus the tray's top padding; for example, a 96 px
        // tray and 12 px padding give 48 + 12 = 60, which is truncated to an int in the show call.
        float fling_scratchpad_tray_width = (activity.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width)) / 2;
        float xOffset = fling_scratchpad_tray_width + activity.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);
        int yOffset = activity.getResources().getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_y_offset);
        int dialogWidth = activity.getResources()
                                  .getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_width);
        int dialogHeight = activity.getResources()
                                   .getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_height);

        // Set before the dialog call so that isShowing already reports true while the fragment is
        // still being attached.
        mIsShowing = true;
        show(fragmentManager, anchorView, messageView, PopupDialogFragment.Position.ABOVE_RIGHT, (int) xOffset, yOffset, dialogWidth, dialogHeight);
    }
}
