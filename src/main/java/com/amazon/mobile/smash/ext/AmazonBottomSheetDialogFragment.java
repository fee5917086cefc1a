/*
 * Shows a caller-chosen layout as a bottom-sheet dialog and sizes it to its content once the
 * dialog is on screen. Callers set the layout id, the JSON params and the listener before showing
 * it, and the layout id is kept in saved state so a recreated fragment can inflate again. The
 * inflated content view, or a nested view for the Loc UX layout, gets this fragment as its
 * BottomSheetDelegate. Through that interface it can read the params, cancel the sheet, limit its
 * width or ask for a re-measure. The width limit is kept in maxWidth and applied again on every
 * configuration change.
 */
package com.amazon.mobile.smash.ext;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.mShop.weblab.Weblab;

import main.bottomSheet.R;

public class AmazonBottomSheetDialogFragment extends BottomSheetDialogFragment implements BottomSheetDelegate {

    /**
     * Bundle key under which layoutId is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static final String LAYOUT_ID = "LAYOUT_ID";
    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetInternal;
    private String paramsInJson;
    private AmazonBottomSheetCallbackListener amazonBottomSheetCallbackListener;
    private CoordinatorLayout coordinatorLayout;
    AmazonBottomSheetDelegate amazonBottomSheetDelegate;
    /**
     * Set in onCreateView; onConfigurationChanged compares it with the new orientation to detect a
     * landscape-to-portrait turn.
     */
    int initialOrientation;
    /**
     * Delay in milliseconds before fixDistortion re-measures the sheet.
     */
    private static final int RECALIBRATE_INTERVAL = 200;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 0 means no layout was set; onCreateView then falls back to the saved bundle.
     */
    private int layoutId = 0;
    /**
     * Last width in dp that shrinkWidthOfBottomSheetTo applied; 0 means no limit, which
     * constraintWidthTo skips.
     */
    private int maxWidth = 0;

    private boolean cancelBottomSheet = false;

    public void setParamsInJson(String paramsInJson) {
        this.paramsInJson = paramsInJson;
    }

    public void setAmazonBottomSheetCallbackListener(AmazonBottomSheetCallbackListener amazonBottomSheetCallbackListener) {
        this.amazonBottomSheetCallbackListener = amazonBottomSheetCallbackListener;
    }


    /*
      Inflate the layout and create the view
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs once the dialog is shown and its views have measured heights. Both the outer design
        // sheet (the coordinator's parent) and the content view get a peek height equal to the
        // content height, so the sheet opens showing all of it. If either view is not found, the
        // dialog is dismissed.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                coordinatorLayout = (CoordinatorLayout) d.findViewById(R.id.bottomSheetCoordinatorLayout);
                bottomSheetInternal = d.findViewById(R.id.bottomSheetContent);
                if (coordinatorLayout != null && bottomSheetInternal != null) {
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal); // for collapsing things
                    BottomSheetBehavior.from((View) coordinatorLayout.getParent()).setPeekHeight(bottomSheetInternal.getHeight());
                    bottomSheetBehavior.setPeekHeight(bottomSheetInternal.getHeight());
                    coordinatorLayout.getParent().requestLayout();
                    /*  Remove empty area for Loc UX */
                    if (layoutId == R.layout.mshop_loc_ux_bottom_sheet) {
                        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        FrameLayout bottomSheet = (FrameLayout) bottomSheetInternal.getRootView().findViewById(R.id.design_bottom_sheet);
                        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView doneText = (TextView) bottomSheetInternal.getRootView().findViewById(R.id.bottomSheetDone);
                        ((View) bottomSheet.getParent()).findViewById(R.id.touch_outside).setClickable(false);
                        if (doneText != null)
                            doneText.setVisibility(View.GONE);
                        bottomSheetInternal.requestLayout();
                    }
                } else {
                    d.dismiss();
                }
            }
        });

        // The pre-operation hook runs on every onCreateView, before inflation.
        if (amazonBottomSheetCallbackListener != null) {
            amazonBottomSheetCallbackListener.doPreBottomSheetOperation();
        }
        initialOrientation = getResources().getConfiguration().orientation; // on create initial orientation is needed
        // When setLayoutId was not called, as after recreation, the id comes from the saved
        // bundle; a saved 0 makes the fragment return no view.
        if (layoutId == 0) {
            layoutId = savedInstanceState.getInt(LAYOUT_ID);
            if(layoutId == 0){
                return null;
            }
        }
        View view = inflater.inflate(layoutId, container, false);
        View amazonView = view.findViewById(R.id.bottomSheetContent);
        // The delegate is the content view itself, or for the Loc UX layout the nested view inside
        // it; either one is then handed this fragment.
        if (amazonView instanceof AmazonBottomSheetDelegate) {
            amazonBottomSheetDelegate = (AmazonBottomSheetDelegate) amazonView;
        } else if(layoutId == R.layout.mshop_loc_ux_bottom_sheet) {
            amazonBottomSheetDelegate = (AmazonBottomSheetDelegate) amazonView.findViewById(R.id.bottomSheetPackardView);
        }
        if(amazonBottomSheetDelegate != null){
            amazonBottomSheetDelegate.setBottomSheetDelegate(this);
        }
        return view;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT_ID,layoutId);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Treatment "C" uses super.onDismiss; any other treatment calls dismissAllowingStateLoss.
        // Any exception from dismissal or from onCancel is swallowed, which can skip onCancel, but
        // the delegate below is still notified.
        String treatment = Weblab.MSHOP_BOTTOM_SHEET_CRASH_FIXES.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
        boolean oldDesign =  ! treatment.equals("C");
        try {
            if (oldDesign) {
                super.dismissAllowingStateLoss();
            } else {
                super.onDismiss(dialog);
            }

            if (amazonBottomSheetCallbackListener != null) {
                amazonBottomSheetCallbackListener.onCancel();
            }
        }catch (Exception e){}
        // Notify the delegate that the sheet was dismissed

        if (amazonBottomSheetDelegate != null) {
            amazonBottomSheetDelegate.onDismissBottomSheet(null);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width limit is applied again because screenWidthDp changes with rotation. Only a
        // landscape-to-portrait turn also triggers the delayed re-measure.
        constraintWidthTo(maxWidth);
        if (initialOrientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fixDistortion();
        }
    }

    private float convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales by densityDpi over 160; for example 10 dp at 480 dpi gives 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }


    private void fixDistortion() {
        // The Handler is bound to the calling thread's looper and runs after RECALIBRATE_INTERVAL.
        // It resets both peek heights to the current content height, clears the margins of the
        // content's parent and clears the coordinator padding. Failures are only printed, for
        // example when onShow has not yet set the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BottomSheetBehavior.from((View) coordinatorLayout.getParent()).setPeekHeight(bottomSheetInternal.getHeight());
                    bottomSheetBehavior.setPeekHeight(bottomSheetInternal.getHeight());
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) ((ViewGroup) bottomSheetInternal.getParent()).getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                    bottomSheetInternal.getParent().requestLayout();
                    coordinatorLayout.setPadding(0, 0, 0, 0);
                    coordinatorLayout.getParent().requestLayout();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, RECALIBRATE_INTERVAL);
    }


    private void shrinkWidthOfBottomSheetTo(int newWidth) {
        try {
            int screenWidthInDps = getResources().getConfiguration().screenWidthDp;
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) ((ViewGroup) coordinatorLayout.getParent()).getLayoutParams();
            if (screenWidthInDps > newWidth) {
                // The leftover width is split evenly as side margins. For example, an 800 dp
                // screen with newWidth 600 gives (800-600)/2 = 100 dp per side, which is 300 px at
                // 480 dpi. A screen no wider than newWidth is left unchanged, and maxWidth is not
                // updated.
                int margin = (int) convertDpToPixel((screenWidthInDps - newWidth) / 2.0f);
                p.setMargins(margin, p.topMargin, margin, p.bottomMargin);
                coordinatorLayout.getParent().requestLayout();
                maxWidth = newWidth;
            }
        }catch (Exception e){}
    }

    @Override
    public String getParams() {
        return this.paramsInJson;
    }


    @Override
    public void cancel(final boolean needsPostAction) {
        // Dismissal is posted to the UI thread, so cancel can be called from any thread; nothing
        // happens once the fragment has no activity. The post-operation runs after dismiss, and
        // only when needsPostAction is true.
        cancelBottomSheet = true;
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    dismiss();
                    if (amazonBottomSheetCallbackListener != null && needsPostAction) {
                        amazonBottomSheetCallbackListener.doPostBottomSheetOperation();
                    }
                }
            });
        }

    }

    @Override
    public void reCalibrateBottomSheetLayout() {
        fixDistortion();
    }


    @Override
    public void constraintWidthTo(int newWidthInDp) {
        // Widths of zero or below are ignored.
        if (newWidthInDp > 0) {
            shrinkWidthOfBottomSheetTo(newWidthInDp);
        }
    }

    @Override
    public void setDialogClickable() {
        // Lets taps outside dismiss the sheet again after onShow turned that off for Loc UX. It
        // does nothing before onShow has found the content view.
        if(bottomSheetInternal != null){
            FrameLayout bottomSheet = (FrameLayout) bottomSheetInternal.getRootView().findViewById(R.id.design_bottom_sheet);
            ((View) bottomSheet.getParent()).findViewById(R.id.touch_outside).setClickable(true);
        }

    }


    /**
     * Implemented by the sheet's content view; onDismiss always passes null to
     * onDismissBottomSheet.
     */
    public interface AmazonBottomSheetDelegate {

        void onDismissBottomSheet(String param);


        void setBottomSheetDelegate(BottomSheetDelegate amazonBottomSheetDelegate);
    }

}
