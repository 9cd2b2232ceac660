// Stands in for GeoTools' org.geotools.geometry.jts.JTSFactoryFinder.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.GeometryFactory;
import org.geotools.factory.Hints;

/**
 * Ignores the hints, unlike GeoTools, which honours them.
 */
public class JTSFactoryFinder {

    public static GeometryFactory getGeometryFactory(Hints hints) {
        return new GeometryFactory();
    }
}
