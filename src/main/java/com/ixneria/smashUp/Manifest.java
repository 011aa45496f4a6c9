/*
 * Declares string constants naming two app-specific permissions, grouped in a nested permission
 * class.
 */
package com.ixneria.smashUp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixneria.smashUp.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.ixneria.smashUp.permission.RECEIVE_ADM_MESSAGE";
    }
}
