/*
 * Stand-in for the device's dialog kit (amazon.dialog), which no registry serves: asks whether a page may use the
 * device's location.
 */
package amazon.dialog;

import android.app.Activity;

public class AmazonNoLBSDialog extends AmazonButtonDialog {

    public AmazonNoLBSDialog(Activity activity, AmazonOnDialogButtonClickListener listener) {
        super(activity, "Location", "Allow this page to use your location?", "Allow", "Don't allow", listener);
    }
}
