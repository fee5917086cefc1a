/*
 * Stand-in for the device's dialog kit (amazon.dialog), which no registry serves: the buttons of its standard dialogs.
 */
package amazon.dialog;

import android.content.DialogInterface;

public interface AmazonOnDialogButtonClickListener {

    void onPositiveButtonClick(DialogInterface dialog);

    void onNegativeButtonClick(DialogInterface dialog);
}
