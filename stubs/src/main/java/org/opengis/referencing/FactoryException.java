// Stands in for GeoAPI's org.opengis.referencing.FactoryException (checked).
package org.opengis.referencing;

/**
 * GeoAPI also has no-argument and cause-only constructors.
 */
public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }

    public FactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
