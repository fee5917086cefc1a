package com.amazon.vsearch.permissions;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.amazon.vsearch.R;

/**
 * The legal notice sheet shown to signed-out users before the style permissions are asked for.
 * Like the plain notice, it holds modes_v2_legal_notice and allow_camera_access and cannot be
 * swiped away.
 */
public class ModesLegalDialog extends BottomSheetDialog {

    public ModesLegalDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.mode_v2_camera_permissions_bottomsheet, null);
        setContentView(view);
        BottomSheetBehavior.from((View) view.getParent()).setHideable(false);
    }
}
