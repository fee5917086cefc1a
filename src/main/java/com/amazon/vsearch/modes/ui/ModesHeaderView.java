package com.amazon.vsearch.modes.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.amazon.vsearch.modes.cameraflash.LowLightNotification;

/**
 * The views of the modes header (help, flash, title, close) that the modes show and bind.
 */
public interface ModesHeaderView {

    View getHelpImageView();

    View getFlashImageView();

    LowLightNotification getFlashLowLightMessageView();

    View getModeTitleView();

    View getExitImageView();

    View getHeaderIconsView();

    LinearLayout getViewBelowHeader();
}
