/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.cylaria.atg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cylaria.atg.permission.C2D_MESSAGE";
    }
}
