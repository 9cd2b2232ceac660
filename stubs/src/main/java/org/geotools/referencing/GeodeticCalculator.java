// Stands in for GeoTools' org.geotools.referencing.GeodeticCalculator: WGS84 geodesic distance via GeographicLib.
package org.geotools.referencing;

import net.sf.geographiclib.Geodesic;

public class GeodeticCalculator {

    private double lon1, lat1, lon2, lat2;

    /**
     * Coordinates are not range-checked here, unlike GeoTools, which throws for an out-of-range
     * latitude.
     */
    public void setStartingGeographicPoint(double longitude, double latitude) {
        lon1 = longitude;
        lat1 = latitude;
    }

    public void setDestinationGeographicPoint(double longitude, double latitude) {
        lon2 = longitude;
        lat2 = latitude;
    }

    public double getOrthodromicDistance() {
        return Geodesic.WGS84.Inverse(lat1, lon1, lat2, lon2).s12;
    }
}
