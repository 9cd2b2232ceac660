// Stands in for GeoAPI's org.opengis.referencing.operation.TransformException (checked).
package org.opengis.referencing.operation;

public class TransformException extends Exception {

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
