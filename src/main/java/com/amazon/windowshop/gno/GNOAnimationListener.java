package com.amazon.windowshop.gno;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 * Listens for when the animations are complete.
 */
public class GNOAnimationListener implements Animation.AnimationListener
{
    //Parent View
    private ScrollView mParent;
    
    /**
     * Creates a new Listener that sets the children of the ScrollView
     * as non-clickable.
     * @param parent The parent View, which houses the children.
     */
    public GNOAnimationListener(ScrollView parent)
    {
        mParent = parent;
        
        // Clicks are blocked as soon as the listener is built, so create it right before starting
        // the animation.
        setChildrenClickStateAndScrollbarState(false);
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    { 
        //Reset the click state and scrollbars.
        setChildrenClickStateAndScrollbarState(true);
        
        // Runs after clicks and scrollbars are restored, so subclasses see an interactive list.
        doExtrasOnEnd();
    }
    
    @Override
    public void onAnimationStart(Animation animation)
    {
        
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        
    }
    
    /**
     * Allows subclasses to do what needs to be done when this animation ends.
     */
    public void doExtrasOnEnd()
    {
        
    }
    
    /**
     * Set the children Views of the referenced ScrollView to be clickable or not.
     * @param state True to set them all to clickable, false for all of them to be non clickable.
     */
    private void setChildrenClickStateAndScrollbarState(boolean state)
    {
        //Need to stop multiple clicks being registered while animating
        if (mParent != null)
        {
            //Turn off scrollbars while the animation is going
            mParent.setVerticalScrollBarEnabled(state);
            
            // The ScrollView's first child must be a ViewGroup; only its direct children change
            // clickability.
            ViewGroup layout = (ViewGroup) mParent.getChildAt(0);
    
            for (int i = 0; i < layout.getChildCount(); i++)
            {
                layout.getChildAt(i).setClickable(state);
            }
        }
    }
}
