// Stands in for GeoTools' org.geotools.filter.text.cql2.CQLException (checked).
package org.geotools.filter.text.cql2;

public class CQLException extends Exception {

    public CQLException(String message) {
        super(message);
    }
}
