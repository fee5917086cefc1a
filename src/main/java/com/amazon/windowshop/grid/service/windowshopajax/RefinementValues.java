/*
 * Named list type for the values of one refinement group, adding nothing to ArrayList.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

import java.util.ArrayList;

public final class RefinementValues extends ArrayList<RefinementValue> {
}
