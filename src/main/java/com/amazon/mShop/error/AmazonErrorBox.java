package com.amazon.mShop.error;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A box that tells the user something went wrong: a message and up to two buttons (1 and 2), each
 * shown once it has a text.
 */
public class AmazonErrorBox extends LinearLayout {

    /**
     * Told which button (1 or 2) the user pressed.
     */
    public interface AmazonErrorBoxActionListener {
        void onActionButtonClick(int which);
    }

    private final TextView mMessageView;
    private final Button[] mButtons = new Button[2];

    public AmazonErrorBox(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        addView(mMessageView);
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i] = new Button(context);
            mButtons[i].setVisibility(GONE);
            addView(mButtons[i]);
        }
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public CharSequence getMessage() {
        return mMessageView.getText();
    }

    /**
     * @param which 1 or 2
     */
    public void setButtonText(int which, CharSequence text) {
        Button button = getButton(which);
        button.setText(text);
        button.setVisibility(VISIBLE);
    }

    public void setButtonOnClick(int which, View.OnClickListener listener) {
        getButton(which).setOnClickListener(listener);
    }

    /**
     * Tells the listener of presses on both buttons.
     */
    public void setActionListener(final AmazonErrorBoxActionListener listener) {
        for (int i = 0; i < mButtons.length; i++) {
            final int which = i + 1;
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionButtonClick(which);
                }
            });
        }
    }

    public Button getButton(int which) {
        return mButtons[which - 1];
    }
}
