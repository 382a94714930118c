/*
 * Holds two package-scoped permission names as string constants, grouped under a nested permission
 * class.
 */
package be.cydador.auto247;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "be.cydador.auto247.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "be.cydador.auto247.permission.MAPS_RECEIVE";
    }
}
