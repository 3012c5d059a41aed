/*
 * Holds the custom push-message permission name as a string constant for code lookup.
 */
package com.fenlaren.driver;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenlaren.driver.permission.JPUSH_MESSAGE";
    }
}
