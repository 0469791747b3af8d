/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package de.meltara.drawthepattern;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.meltara.drawthepattern.permission.C2D_MESSAGE";
    }
}
