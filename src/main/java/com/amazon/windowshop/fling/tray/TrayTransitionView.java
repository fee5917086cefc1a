package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;

/**
 * Create a transition view where String information is passed as a notification.  Includes an empty constructor and 
 * then beacuse this object inherits from LinearLayout you must also implement the defined constructor utilized by the
 * inflater when you inflate it directly.
 *
 *
 */
public class TrayTransitionView extends LinearLayout {

    private TextView mMessage;

    /**
     * The inflater requires this constructor at least.
     * @param context    the app's context
     * @param attrs      attributes about the app
     *
     */
    public TrayTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates a Tray Transition by passing the context.
     * @param context      the app's context
     *
     */
    public TrayTransitionView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Creates a tray transition by passing the context and then a set of attributes 
     * @param context    the app's context
     * @param attrs      set of attirubtes to set on the object
     * @param defStyle   the default style set on the object
     *
     */
    public TrayTransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the tray transition layout and looks up the message view.
     * @param context the app's context
     * 
     */
    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children. That is why the
        // findViewById on the next line finds the message inside this view.
        inflate(context, R.layout.fling_tray_transition_view, this);
        mMessage = (TextView) findViewById(R.id.fling_tray_transition_view_message);
    }
    
    /**
     * Shows the tray transition view with the given message, setting it to visible
     * 
     * @param message            represents the text in the message
     * 
     */
    public void show(String message) {
        mMessage.setText(message);
        setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the tray transition view by setting its Visibility to invisible. 
     * 
     */
    public void hide() {
        // INVISIBLE keeps the view's layout space, so hiding it does not move its siblings. show()
        // sets it back to VISIBLE.
        setVisibility(View.INVISIBLE);
    }
}
