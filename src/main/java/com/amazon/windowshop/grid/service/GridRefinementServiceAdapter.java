/*
 * Submits a refinement and returns a grid service task that can be cancelled and identified.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.windowshop.grid.model.Refinement;

public interface GridRefinementServiceAdapter {
    GridServiceTask processRefinement(Refinement refinement);
}
