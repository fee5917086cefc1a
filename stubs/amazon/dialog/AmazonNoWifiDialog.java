/*
 * Stand-in for the device's dialog kit (amazon.dialog), which no registry serves: the standard "no network" dialog,
 * a plain alert with the same message and a close button.
 */
package amazon.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AmazonNoWifiDialog extends AlertDialog {

    public AmazonNoWifiDialog(Activity activity) {
        super(activity);
        setTitle("No network connection");
        setMessage("Connect to a network to continue.");
        setButton(BUTTON_POSITIVE, "Close", (DialogInterface.OnClickListener) null);
    }
}
