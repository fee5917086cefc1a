/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: its popup menu is the platform's.
 */
package amazon.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
