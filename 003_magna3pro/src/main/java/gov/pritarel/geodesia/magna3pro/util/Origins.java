/*
 * Picks, from a list of Gauss origins, the one whose longitude band contains a given ellipsoidal
 * coordinate. The bands are consecutive half-open intervals three degrees wide. They are tied to
 * origins by exact name, from "Insular" in the west to "Este-este" in the east, and System selects
 * one of two sets of edge values. The list is scanned once, and each origin is judged only by its
 * name.
 */
package gov.pritarel.geodesia.magna3pro.util;

import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;

import java.util.List;

public class Origins {

    public static GaussOrigin doOriginGaussTest(EllipsoidalCoordinate coordinate,
            List<GaussOrigin> origins, int System) {
        GaussOrigin gaussOrigin = null;
        // Longitudes are in decimal degrees; western ones are negative, so the edges below rise
        // from the most negative value eastward.
        double longitude = coordinate.getLongitude().getDecimal();

//Longitudes del sistema MAGNA
        double InsMagMax = -84.5775079166667;
        double InsMagMin = -81.5775079166667;
        double OOsMagMin = -78.5775079166667;
        double OstMagMin = -75.5775079166667;
        double CenMagMin = -72.5775079166667;
        double EstMagMin = -69.5775079166667;
        double EEsMagMin = -66.5775079166667;

//Longitudes del sistema Bogotá
        double InsBogMax = -84.5809166666667;
        double InsBogMin = -81.5809166666667;
        double OOsBogMin = -78.5809166666667;
        double OstBogMin = -75.5809166666667;
        double CenBogMin = -72.5809166666667;
        double EstBogMin = -69.5809166666667;
        double EEsBogMin = -66.5809166666667;

        // Each band includes its lower edge and excludes its upper edge, so a longitude exactly on
        // an edge belongs to the eastern band. For example, with System 1 and longitude -74.0,
        // -75.5775 <= -74.0 < -72.5775, so the origin named Central is chosen.
        for (GaussOrigin origin : origins) {
            if (origin.getName().equals("Insular")) {
                // A System value other than 1 or 2 matches no band.
                if (System == 1) {
                    if (longitude >= InsMagMax && longitude < InsMagMin) {
                        // A later match overwrites an earlier one, so when two origins share a
                        // name the last one in the list wins.
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= InsBogMax && longitude < InsBogMin) {
                        gaussOrigin = origin;
                    }
                }
            } else if (origin.getName().equals("Oeste-oeste")) {
                if (System == 1) {
                    if (longitude >= InsMagMin && longitude < OOsMagMin) {
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= InsBogMin && longitude < OOsBogMin) {
                        gaussOrigin = origin;
                    }
                }
            } else if (origin.getName().equals("Oeste")) {
                if (System == 1) {
                    if (longitude >= OOsMagMin && longitude < OstMagMin) {
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= OOsBogMin && longitude < OstBogMin) {
                        gaussOrigin = origin;
                    }
                }
            } else if (origin.getName().equals("Central")) {
                if (System == 1) {
                    if (longitude >= OstMagMin && longitude < CenMagMin) {
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= OstBogMin && longitude < CenBogMin) {
                        gaussOrigin = origin;
                    }
                }
            } else if (origin.getName().equals("Este")) {
                if (System == 1) {
                    if (longitude >= CenMagMin && longitude < EstMagMin) {
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= CenBogMin && longitude < EstBogMin) {
                        gaussOrigin = origin;
                    }
                }
            } else if (origin.getName().equals("Este-este")) {
                if (System == 1) {
                    if (longitude >= EstMagMin && longitude < EEsMagMin) {
                        gaussOrigin = origin;
                    }
                } else if (System == 2) {
                    if (longitude >= EstBogMin && longitude < EEsBogMin) {
                        gaussOrigin = origin;
                    }
                }
            }
        }

        // Null when the longitude lies outside every band or no origin with the matching name is
        // in the list, e.g. -90.0, or any value from EEsMagMin eastward for System 1.
        return gaussOrigin;
    }

}
