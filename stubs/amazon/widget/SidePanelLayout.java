/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: a screen with a panel that opens
 * over its left side. The panel is the layout's second child; the first is the screen's content.
 */
package amazon.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SidePanelLayout extends FrameLayout {

    /** A side panel, shown when open. */
    public final class Panel {
        private final int mIndex;

        Panel(int index) {
            mIndex = index;
        }

        public void open() {
            setShown(true);
        }

        public void close() {
            setShown(false);
        }

        public boolean isOpen() {
            final View view = getChildAt(mIndex);
            return view != null && view.getVisibility() == VISIBLE;
        }

        private void setShown(boolean shown) {
            final View view = getChildAt(mIndex);
            if (view != null) {
                view.setVisibility(shown ? VISIBLE : GONE);
                if (shown) {
                    view.bringToFront();
                }
            }
        }
    }

    private final Panel mLeftPanel = new Panel(1);

    public SidePanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftPanel.close();
    }

    public Panel getLeftPanel() {
        return mLeftPanel;
    }

    /** A turned screen closes the panel. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLeftPanel.close();
    }
}
