/*
 * Inflates the toaster layout and ties it to its view model and presenter. Creating the presenter
 * in the constructor makes it call back straight away into initializeViews and, when both actions
 * exist, into setupButtons. Button taps and external onDismiss calls are forwarded to the
 * presenter.
 */
package com.amazon.mShop.packard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.packard.model.GlowToasterModel;
import com.amazon.mShop.packard.util.ToasterActionListener;

import configurations.GlowBarStyle;

/**
 * A toaster message with optional dismiss and submit buttons.
 */
public class GlowToasterView implements GlowToasterContract.View {

    private static final int BUTTON_CONTAINER_ID = R.id.button_container;
    private View rootView;
    private GlowToasterContract.GlowToasterViewModel mViewModel;
    private GlowToasterContract.Presenter mPresenter;

    GlowToasterView(Context context, GlowToasterModel toasterModel, ToasterActionListener toasterActionListener, String storeContext, GlowBarStyle glowBarStyle) {
        // Inflated with no parent, so the view is not attached to any container here.
        rootView = LayoutInflater.from(context).inflate(R.layout.glow_toaster_view, null);
        mViewModel = new GlowToasterContract.GlowToasterViewModel(context, toasterModel, toasterActionListener, storeContext);
        // Must stay last: the presenter's constructor calls initializeViews and setupButtons,
        // which need rootView and mViewModel to be set already.
        mPresenter = new GlowToasterPresenter(this, mViewModel, glowBarStyle);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void initializeViews() {
        TextView toasterMessage = findViewById(R.id.glow_toaster_text);
        toasterMessage.setText(mViewModel.getMessageString());
        toasterMessage.setTextColor(mViewModel.getTextColor());
        LinearLayout buttonContainer = (LinearLayout)findViewById(BUTTON_CONTAINER_ID);
        // The background value is either a resource id or a color, depending on the flag. The
        // wrong setter would apply the wrong color.
        if (mViewModel.backgroundColorIsResourceId()) {
            toasterMessage.setBackgroundResource(mViewModel.getBackgroundColor());
            buttonContainer.setBackgroundResource(mViewModel.getBackgroundColor());
        } else {
            toasterMessage.setBackgroundColor(mViewModel.getBackgroundColor());
            buttonContainer.setBackgroundColor(mViewModel.getBackgroundColor());
        }
        View horizontalSeparator = findViewById(R.id.horizontal_separator);
        horizontalSeparator.setBackgroundColor(mViewModel.getSeparatorColor());
    }

    @Override
    public void setupButtons() {
        // The container is made visible only here; initializeViews only sets its background.
        findViewById(BUTTON_CONTAINER_ID).setVisibility(View.VISIBLE);
        setupLeftButton();
        setupRightButton();
    }

    /**
     * Takes the same path as a left-button tap, sending a dismiss request.
     */
    public void onDismiss() {
        mPresenter.onLeftButtonClicked();
    }

    private void setupRightButton() {
        setupButton(R.id.right_button, mViewModel.getToasterModel().getSubmitAction().getText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onRightButtonClicked();
            }
        });
    }

    private void setupLeftButton() {
        setupButton(R.id.left_button, mViewModel.getToasterModel().getDismissAction().getText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onLeftButtonClicked();
            }
        });
    }

    private void setupButton(int buttonResourceId, String buttonLabel, View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(buttonResourceId);
        button.setText(buttonLabel);
        button.setOnClickListener(onClickListener);
    }

    /**
     * An unchecked cast to the caller's expected type. A mismatch fails with ClassCastException
     * where the result is assigned.
     */
    private <T extends View> T findViewById(int id) {
        return (T)rootView.findViewById(id);
    }
}
