package com.amazon.windowshop.gno;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The Animator counterpart of {@link GNOAnimationListener}: while a menu animates, its rows take no clicks and it
 * shows no scrollbar; both come back when the animation ends, then subclasses do their own part.
 */
public class GNOAnimatorListener extends AnimatorListenerAdapter
{
    private final ScrollView mParent;

    /**
     * @param parent the menu that animates
     * @param blockClicks whether its rows are to take no clicks until the animation ends
     */
    public GNOAnimatorListener(ScrollView parent, boolean blockClicks)
    {
        mParent = parent;
        if (blockClicks)
        {
            setChildrenClickStateAndScrollbarState(false);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        setChildrenClickStateAndScrollbarState(true);
        doExtrasOnEnd();
    }

    /**
     * Allows subclasses to do what needs to be done when this animation ends.
     */
    public void doExtrasOnEnd()
    {
    }

    private void setChildrenClickStateAndScrollbarState(boolean state)
    {
        if (mParent != null && mParent.getChildAt(0) instanceof ViewGroup)
        {
            mParent.setVerticalScrollBarEnabled(state);
            final ViewGroup layout = (ViewGroup) mParent.getChildAt(0);
            for (int i = 0; i < layout.getChildCount(); i++)
            {
                layout.getChildAt(i).setClickable(state);
            }
        }
    }
}
