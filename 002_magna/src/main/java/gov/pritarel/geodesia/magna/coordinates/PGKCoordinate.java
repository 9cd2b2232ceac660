package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto tipo Coordinate2D en proyección
 * gaussiana ( inicial P del nombre)
 *
 *
 */
public class PGKCoordinate
    extends Coordinate2D {
    public PGKCoordinate(ReferenceSystem sr, GaussOrigin oGK, double n,
                         double e) {
        super(sr, n, e);
        // Sets the Gauss origin, which the Coordinate2D constructor leaves null and clone()
        // requires.
        setOrigin(oGK);
    }
}
