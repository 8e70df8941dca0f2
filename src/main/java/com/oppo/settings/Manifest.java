/*
 * Declares the two permission name strings, for reading and writing settings, as compile-time
 * constants.
 */
package com.oppo.settings;

public final class Manifest {
    public static final class permission {
        public static final String READ_SETTINGS="com.oppo.settings.permission.READ_SETTINGS";
        public static final String WRITE_SETTINGS="com.oppo.settings.permission.WRITE_SETTINGS";
    }
}
