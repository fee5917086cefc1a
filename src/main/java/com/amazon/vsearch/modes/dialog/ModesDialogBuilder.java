/*
 * Builds and immediately shows a custom-layout AlertDialog for the modes screens in two shapes.
 * The onboarding shape has a single upper-cased got-it button. The general shape hides its title,
 * message and buttons when their text is empty. Both paths store the text, call initDialogView to
 * create, configure and show the dialog around the view inflated in the constructor, and wire the
 * buttons to call every registered AlertDialogListener before dismissing. The view is inflated
 * once per builder, so visibility changes from one call persist into later calls on the same
 * instance.
 */
package com.amazon.vsearch.modes.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.util.ModesDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ModesDialogBuilder {
    private android.app.AlertDialog mBuilder;
    private View mAlertView;
    private TextView mAlertTitle, mAlertMessage, mAlertPositive, mAlertNegative;
    private Context mContext;

    private String alertDialogMessage;
    private String alertDialogTitle;
    private String alertDialogPositive;
    private String alertDialogNegative;
    private int alertDialogYPos;

    /**
     * Both buttons call every listener in the order they were added.
     */
    private List<ModesDialogUtil.AlertDialogListener> listeners = new ArrayList<ModesDialogUtil.AlertDialogListener>();
    /**
     * Used as the top and bottom padding of the message when only a message is shown.
     */
    private final int SINGLE_LINE_DIALOG_MESSAGE = 45;

    /**
     * Inflates the dialog view once and caches its title, message and two button views for the
     * later calls.
     */
    public ModesDialogBuilder(Context mContext) {
        this.mContext = mContext;
        mAlertView = LayoutInflater.from(this.mContext).inflate(this.mContext.getResources()
                .getLayout(R.layout.modes_alert_dialog), null);

        mAlertTitle = (TextView) mAlertView.findViewById(R.id.modes_alert_title);
        mAlertMessage = (TextView) mAlertView.findViewById(R.id.modes_alert_message);
        mAlertPositive = (TextView) mAlertView.findViewById(R.id.modes_util_positive_button);
        mAlertNegative = (TextView) mAlertView.findViewById(R.id.modes_util_negative_button);

    }

    public void addListener(ModesDialogUtil.AlertDialogListener listener) {
        listeners.add(listener);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Null text fields produce empty views. The no-title feature is requested before show adds the
     * content. The y offset is read from the window attributes and written back after show.
     */
    private void initDialogView(boolean isCancelable) {
        mBuilder = new android.app.AlertDialog.Builder(mContext).create();
        mBuilder.setView(mAlertView);
        mBuilder.setCancelable(isCancelable);
        mBuilder.setCanceledOnTouchOutside(isCancelable);
        mBuilder.getWindow().setWindowAnimations(R.style.dialog_animation_fade);

        mAlertTitle.setText(alertDialogTitle);
        mAlertMessage.setText(alertDialogMessage);
        mAlertPositive.setText(alertDialogPositive);
        mAlertNegative.setText(alertDialogNegative);

        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = mBuilder.getWindow().getAttributes();
        wmlp.y = alertDialogYPos;

        // Clearing the dim flag leaves the screen behind the dialog undarkened.
        mBuilder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBuilder.show();
        mBuilder.getWindow().setAttributes(wmlp);
    }

    private void setOnClickListeners() {
        setOnClickListeners(false);
    }

    private void setOnClickListeners(boolean isOnBoarding) {
        // Every positive click logs the got-it metric, for onboarding and general dialogs alike.
        mAlertPositive.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                for (ModesDialogUtil.AlertDialogListener listener : listeners) {
                    listener.positiveLogic();
                }
                mBuilder.dismiss();

                ModesMetricsWrapper.logModeGotItSelected();
            }
        });
        mAlertNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ModesDialogUtil.AlertDialogListener listener : listeners) {
                    listener.negativeLogic();
                }
                mBuilder.dismiss();
            }
        });
    }

    /**
     * Visibility and the upper-cased button text are changed after initDialogView has already
     * shown the dialog. Title and negative text left from earlier calls on this builder are kept
     * but hidden.
     */
    public AlertDialog getOnboardingDialog(String message, int ypos, boolean isCancelable) {
        alertDialogMessage = message;
        alertDialogYPos = ypos;
        initDialogView(isCancelable);

        String buttonText = mContext.getResources().getString(R.string.camera_search_modes_onboarding_alert_got_it);
        // toUpperCase without an argument uses the default locale.
        mAlertPositive.setText(buttonText.toUpperCase());
        mAlertPositive.setVisibility(View.VISIBLE);
        setOnClickListeners(true);
        mAlertTitle.setVisibility(View.GONE);
        mAlertNegative.setVisibility(View.INVISIBLE);

        return mBuilder;
    }

    public AlertDialog getOtherDialogs(String title, String message, String negativeVal, String positiveVal, int ypos, int height, boolean isCancelable) {
        alertDialogTitle = title;
        alertDialogMessage = message;
        alertDialogNegative = negativeVal;
        alertDialogPositive = positiveVal;
        alertDialogYPos = ypos;

        // Visibility is decided before initDialogView shows the dialog. Views hidden here are
        // never shown again by this builder.
        if (TextUtils.isEmpty(alertDialogTitle)) {
            mAlertTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(alertDialogMessage)) {
            mAlertMessage.setVisibility(View.GONE);

        }
        if (TextUtils.isEmpty(alertDialogNegative)) {
            mAlertNegative.setVisibility(View.INVISIBLE);

        }
        if (TextUtils.isEmpty(alertDialogPositive)) {
            mAlertPositive.setVisibility(View.INVISIBLE);
        }

        // When the message is the only content, it gets extra vertical padding.
        if (TextUtils.isEmpty(alertDialogTitle) &&
                TextUtils.isEmpty(alertDialogNegative) &&
                TextUtils.isEmpty(alertDialogPositive)) {
            singleLineMessageDialog();
        }

        initDialogView(isCancelable);
        setOnClickListeners();
        return mBuilder;
    }

    /**
     * Must follow one of the get methods; before that mBuilder is null.
     */
    public void destroyDialogBuilder() {
        mBuilder.dismiss();
    }

    private void singleLineMessageDialog() {
        mAlertMessage.setPadding(9,SINGLE_LINE_DIALOG_MESSAGE,9,SINGLE_LINE_DIALOG_MESSAGE);
    }
}
