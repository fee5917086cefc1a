package com.amazon.mShop.fling.tutorial.popup;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tutorial's tool tip: the text view {@code R.id.tutorial_tool_tip} of the Fling tray, which slides with
 * the tray. Tapping the tool tip dismisses it, and its listeners learn that the tutorial was dismissed.
 */
public class ToolTipManager {
    private static final long FADE_DURATION_MS = 200;

    private final Activity mActivity;
    private final List<TutorialEventListener> mListeners = new ArrayList<TutorialEventListener>();

    public ToolTipManager(Activity activity) {
        mActivity = activity;
    }

    public void addTutorialEventListener(TutorialEventListener listener) {
        mListeners.add(listener);
    }

    /** The tool tip view, or null while the tray isn't shown. */
    private TextView getToolTip() {
        return (TextView) mActivity.findViewById(R.id.tutorial_tool_tip);
    }

    public void showToolTip(Spanned text, boolean animate) {
        final TextView toolTip = getToolTip();
        if (toolTip == null) {
            return;
        }
        toolTip.setText(text);
        toolTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissToolTip(true);
                for (TutorialEventListener listener : new ArrayList<TutorialEventListener>(mListeners)) {
                    listener.setTutorialDismissed(true);
                }
            }
        });
        toolTip.animate().cancel();
        toolTip.setVisibility(View.VISIBLE);
        if (animate) {
            toolTip.setAlpha(0f);
            toolTip.animate().alpha(1f).setDuration(FADE_DURATION_MS);
        } else {
            toolTip.setAlpha(1f);
        }
    }

    public void dismissToolTip(boolean animate) {
        final TextView toolTip = getToolTip();
        if (toolTip == null) {
            return;
        }
        toolTip.animate().cancel();
        if (animate && toolTip.getVisibility() == View.VISIBLE) {
            toolTip.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    toolTip.setVisibility(View.GONE);
                }
            });
        } else {
            toolTip.setVisibility(View.GONE);
        }
    }

    /** Moves the tool tip with the tray as the tray slides (pixels). */
    public void setToolTipTranslation(float translation) {
        final TextView toolTip = getToolTip();
        if (toolTip != null) {
            toolTip.setTranslationY(translation);
        }
    }
}
