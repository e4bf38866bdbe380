package com.lanrirel.dwc.google;

/**
 * Holds permission name constants declared under this application's package.
 */
public final class Manifest {
    public static final class permission {
        /** Permission to receive remote notifications from Google Play Services */
        public static final String C2D_MESSAGE = "com.lanrirel.dwc.google.permission.C2D_MESSAGE";
    }
}
