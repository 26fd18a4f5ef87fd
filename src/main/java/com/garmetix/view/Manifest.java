/*
 * Declares the package's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.garmetix.view;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garmetix.view.permission.C2D_MESSAGE";
    }
}
