/*
 * Stand-in for the device's dialog kit (amazon.dialog), which no registry serves: a plain alert whose two buttons
 * go to an AmazonOnDialogButtonClickListener.
 */
package amazon.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class AmazonButtonDialog extends AlertDialog {

    AmazonButtonDialog(Activity activity, String title, String message, String positive, String negative,
            final AmazonOnDialogButtonClickListener listener) {
        super(activity);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveButtonClick(dialog);
            }
        });
        setButton(BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeButtonClick(dialog);
            }
        });
    }
}
