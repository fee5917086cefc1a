/*
 * Shows a dialog asking the user to install or upgrade the companion app, and records metrics for
 * it. run picks the dialog variant from the current install status. createDialog fills the
 * inflated layout with that variant's texts and records a display metric while building the
 * dialog. A click metric is recorded only when the continue button is pressed.
 */
package com.amazon.mShop.mash.api.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ResourcesUtils;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Shows the dialog for when a PIV app fails video requirements and customer
 * may have the opportunity to install the compatible app
 *
 */
public class IncompatiblePivDialogRunnable implements Runnable {
  private final Context mContext;
  private final MetricsFactory mMetricsFactory;
  /**
   * Shared instance that run uses to read the current install status.
   */
  private final AIVAvailabilityUtils mAIVAvailabilityUtils = AIVAvailabilityUtils.getInstance();

  public IncompatiblePivDialogRunnable(@Nonnull Context context) {
    mContext = Preconditions.checkNotNull(context, "context");
    mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(mContext);
  }

  @Override
  public void run() {
    // An ORIGINAL_PIV status selects UPGRADE, and every other status selects INSTALL.
    final Dialog dialog = createDialog(mAIVAvailabilityUtils.getPIVInstallStatus(mContext) == AIVAvailabilityUtils.AppInstallStatus.ORIGINAL_PIV ? DialogType.UPGRADE
        : DialogType.INSTALL);
    dialog.show();
  }

  private Dialog createDialog(final DialogType dialogType) {
    LayoutInflater Inflater = LayoutInflater.from(mContext);

    final AmazonAlertDialog dialog = new AmazonAlertDialog.Builder(mContext).create();
    
    final View dialogView = Inflater.inflate(R.layout.aiv_companion_app_installation_dialog, null);
    // Zero spacing on all four sides lets the inflated layout fill the dialog without extra
    // padding.
    dialog.setView(dialogView, 0, 0, 0, 0);

    TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
    title.setText(dialogType.mTitle);

    TextView descriptionText = (TextView) dialogView.findViewById(R.id.dialog_msg);
    descriptionText.setText(dialogType.mDescriptionText);

    // The click event is created up front but recorded only when the button is pressed, so a
    // dialog closed without pressing it records only the display metric.
    final MetricEvent clickMetrics = mMetricsFactory.createClickStreamMetricEvent("ATVAndroid", dialogType.getClickMetric());

    Button button = (Button) dialogView.findViewById(R.id.continue_button);
    button.setText(dialogType.mButtonText);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickMetrics.addCounter("Counter", 1.0);
        mMetricsFactory.record(clickMetrics);
        dialog.dismiss();
      }
    });

    // The display metric is recorded while the dialog is built, which run does just before calling
    // show.
    MetricEvent displayMetrics = mMetricsFactory.createMetricEvent("ATVAndroid", dialogType.getDisplayMetric());
    displayMetrics.addCounter("Counter", 1.0);
    mMetricsFactory.record(displayMetrics);

    return dialog;
  }

  /**
   * Each variant carries resolved texts and a suffix for metric names. For UPGRADE the display
   * metric is "CompanionAppInstallationNotifier:DialogDisplay:Upgrade" and the click metric is
   * "CompanionAppInstallationNotifier:ContinueClick:Upgrade".
   */
  private enum DialogType {
    INSTALL("com.amazon.mShop.android.lib:string/aiv_companion_app_installation_button",
        "com.amazon.mShop.android.lib:string/aiv_companion_app_not_installed_title",
        "com.amazon.mShop.android.lib:string/aiv_companion_app_not_installed", ":Install"),
    UPGRADE("com.amazon.mShop.android.lib:string/aiv_companion_app_upgrade_button",
        "com.amazon.mShop.android.lib:string/aiv_companion_app_upgrade_title",
        "com.amazon.mShop.android.lib:string/aiv_companion_app_upgrade", ":Upgrade");

    final CharSequence mButtonText;
    final CharSequence mTitle;
    final CharSequence mDescriptionText;
    final String mType;

    /**
     * Enum constructors run once, when the enum class is initialized, so the marketplace-specific
     * texts are looked up once and reused by every dialog after that.
     */
    private DialogType(String buttonTextRes, String titleRes, String descriptionTextRes, String type) {

      mButtonText = ResourcesUtils.getMarketplaceSpecificText(buttonTextRes);
      mTitle = ResourcesUtils.getMarketplaceSpecificText(titleRes);
      mDescriptionText = ResourcesUtils.getMarketplaceSpecificText(descriptionTextRes);
      mType = type;
    }

    public String getDisplayMetric() {
      return "CompanionAppInstallationNotifier:DialogDisplay" + mType;
    }

    public String getClickMetric() {
      return "CompanionAppInstallationNotifier:ContinueClick" + mType;
    }
  }
}
