/*
 * Adds setup, request starting and a request size limit to click-stream and refinement handling
 * for grid data.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.windowshop.grid.GridAdapter;
import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;

public interface GridServiceAdapter extends ClickStreamStep, GridRefinementServiceAdapter {

    void initalize(GridAdapter adapter, GridController controller, GridThreadPool executor);

    /**
     * The returned task can be cancelled and carries a task id.
     */
    GridServiceTask startRequest(GridServiceRequest request);

    int getMaxRequestSize();

}
