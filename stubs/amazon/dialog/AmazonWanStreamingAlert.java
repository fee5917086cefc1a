/*
 * Stand-in for the device's dialog kit (amazon.dialog), which no registry serves: the warning before video streams
 * over a mobile network.
 */
package amazon.dialog;

import android.app.Activity;

public class AmazonWanStreamingAlert extends AmazonButtonDialog {

    public AmazonWanStreamingAlert(Activity activity, AmazonOnDialogButtonClickListener listener) {
        super(activity, "Mobile network", "Streaming video over a mobile network may add to your data charges.",
                "Continue", "Cancel", listener);
    }
}
