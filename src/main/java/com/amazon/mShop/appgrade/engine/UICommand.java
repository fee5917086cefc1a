/*
 * Shows a web view or SSNAP view by handing a new intent to its controller on each execute. It is
 * active only while that controller reports its view visible, and both dismiss and cancel close
 * the view through the same controller.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.ui.controller.Controller;

/**
 * This class implements Command that shows a web view or SSNAP view through its controller.
 */
public class UICommand implements Command {

    private final String id;
    private final CommandType type;
    private final IntentFactory intentFactory;
    private final Controller controller;

    public UICommand(final String id,
                     final CommandType type,
                     final IntentFactory intentFactory,
                     final Controller controller) {
        this.id = id;
        this.type = type;
        this.intentFactory = intentFactory;
        this.controller = controller;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * @see Command#getId()
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @see Command#isActive()
     */
    @Override
    public boolean isActive() {
        // The controller decides this, so the command stops being active as soon as its view is
        // closed, whatever closed it.
        return controller.isVisible();
    }

    /**
     * @see Command#execute()
     */
    @Override
    public void execute() {
        // Every call creates a new intent, so executing twice starts the view twice through the
        // controller.
        controller.startView(intentFactory.createIntent());
    }

    /**
     * @see Command#dismiss()
     */
    @Override
    public void dismiss() {
        controller.closeView();
    }

    /**
     * @see Command#cancel()
     */
    @Override
    public void cancel() {
        // Cancel does exactly what dismiss does.
        controller.closeView();
    }
}
