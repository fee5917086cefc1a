package com.amazon.vsearch.util;

import android.view.View;

/**
 * The mode labels under the modes pager: which one is active, where the label row sits as the
 * results scroll, and the back-to-top button.
 */
public abstract class BaseLabelPresenter {

    public abstract void onPagerScrolled(int xPosition);

    public abstract void setActive(int position);

    /**
     * Labels stay in place by default; a presenter whose row follows the results scroll moves it.
     */
    public void setModesLabelPosition(float scrollDistance, boolean showBackToTop) {
    }

    public abstract void animateModesLabelPosition(float scrollDistance, boolean showBackToTop);

    public abstract void touchDown(float xPosition);

    public abstract boolean touchInside(float xPosition, int yPosition);

    public abstract void touchUp(float xPosition);

    public abstract void setBackToTopClickListener(View.OnClickListener listener);

    public abstract void onDestroy();

    public abstract void showModesLabel(boolean show);

    public abstract void isBackToTopVisible(boolean show);
}
