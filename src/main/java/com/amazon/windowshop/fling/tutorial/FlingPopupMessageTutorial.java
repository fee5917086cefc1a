/*
 * Shows a non-cancelable popup message anchored above and to the right of the scratchpad tray, and
 * fades the action bar, progress bar and tutorial overlays in while it is up. show inflates the
 * layout, keeps the overlay, and computes the offsets and size from dimension resources before
 * handing them to the base popup. onCreateView wires the button, which starts the wish-list
 * migration, dismisses the popup and fades the overlays out. isShowing reports a flag that show
 * sets and that button click clears.
 */
package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

public class FlingPopupMessageTutorial extends BaseFlingPopupTutorial {
    /**
     * Set true just before the popup is handed to the fragment manager, and cleared only by the
     * button click.
     */
    protected boolean mIsShowing = false;

    public FlingPopupMessageTutorial(FlingMigrationListener migrationListener) {
        super(migrationListener);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Fades the overlays in on every resume, after the base class has recomputed the dialog
        // bounds.
        toggleOverlay(true);
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        Button button = (Button) mContent.findViewById(R.id.fling_popup_message_tutorial_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flip the is visible getter to false when it is dismissed
                mIsShowing = false;
                // The listener may be null, in which case the click only dismisses the popup and
                // fades the overlays out.
                if (mMigrationListener != null) {
                    mMigrationListener.beginMigrationToWishLists();
                }
                getDialog().dismiss();
                toggleOverlay(false);
            }
        });
        // Drops the window title so only the inflated content is shown.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        toggleOverlay(true);
        return mContent;
    }

    public void show(Context context, final View scratchpadTray,
                     final View tutorialOverlay) {
        //inflate content view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent and passed to the base popup as its content view.
        View contentView = layoutInflater.inflate(R.layout.fling_popup_message_tutorial_dialog, null);

        // overlay that is animated together with the popup
        mTutorialOverlay = tutorialOverlay;

        //set show position
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        // Horizontal offset is half the tray width plus the tray's top padding, truncated on the
        // int cast; for example, a 96px tray with 8px padding gives 48 + 8 = 56.
        float x_offset = context.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2
                + context.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);
        int y_offset = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_y_offset);
        int dialog_width = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_width);
        int dialog_height = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_message_tutorial_dialog_height);
        mIsShowing = true;
        show(fragmentManager, scratchpadTray, contentView, PopupDialogFragment.Position.ABOVE_RIGHT,
                (int) x_offset, y_offset, dialog_width, dialog_height);
    }
}
