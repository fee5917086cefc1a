/*
 * Declares a closed set of four constants for choosing a refinement menu mode.
 */
package com.amazon.windowshop.grid.refinement;

public enum RefinementMenuMode
{
    REFINEMENTS,
    DEPARTMENTS_ONLY,
    DEPARTMENTS_ONLY_NO_HEADER,
    SHOP_BY_DEPARTMENT
}
