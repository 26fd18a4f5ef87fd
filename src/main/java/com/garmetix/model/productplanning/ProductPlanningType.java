/*
 * Mode given to getItemListener; MARKETING and BOTH turn marketing handling on.
 */
package com.garmetix.model.productplanning;

public enum ProductPlanningType {
    MARKETING,
    SAMPLE,
    BOTH,
    INACTIVE
}
