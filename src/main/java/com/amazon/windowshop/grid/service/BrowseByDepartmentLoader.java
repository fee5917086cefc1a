package com.amazon.windowshop.grid.service;

import com.amazon.windowshop.grid.GridRefinementsController;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;

/**
 * Loads all the departments that 'Browse by department' allows you to choose from.
 */
public final class BrowseByDepartmentLoader {

    /**
     * Callback to receive the results of a browse departments request.
     */
    public interface Callback {
        /**
         * Callback to receive the results of a browse departments request.
         *
         * @param department Current department to use.
         */
        void onDepartmentsReceived(DepartmentRefinement department);
    }

    /**
     * Constructor for the BrowseByDepartmentsLoader.
     *
     * @param callback Callback to receive the results of a browse departments request.
     */
    public BrowseByDepartmentLoader(final Callback callback) {
        final GridRefinementsController controller =
                new GridRefinementsController(new BrowseRefinements(), new BrowseRequest());
        // Each refinement change reports the controller's current department to the callback.
        controller.mListener = new GridRefinementsController.RefinementsChangedListener() {
            @Override
            public void onRefinementsChanged() {
                callback.onDepartmentsReceived(controller.mRefinements.getCurrentDepartment());
            }
        };
        final BrowseRefinementsServiceAdapter service = new BrowseRefinementsServiceAdapter();
        // The adapter must have its controller before processRefinement runs.
        service.mController = controller;

        // The work starts inside the constructor and nothing is kept on the object, so the
        // callback is the only way the result comes out.
        service.processRefinement(null);
    }
}
