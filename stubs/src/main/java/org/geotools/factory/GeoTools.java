// Stands in for GeoTools' org.geotools.factory.GeoTools.
package org.geotools.factory;

public class GeoTools {

    public static Hints getDefaultHints() {
        return new Hints();
    }
}
