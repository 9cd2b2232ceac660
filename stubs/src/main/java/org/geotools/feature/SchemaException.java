// Stands in for GeoTools' org.geotools.feature.SchemaException (checked).
package org.geotools.feature;

public class SchemaException extends Exception {

    public SchemaException(String message) {
        super(message);
    }
}
