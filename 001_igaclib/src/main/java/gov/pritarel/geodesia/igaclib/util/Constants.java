/*
 * Shared geodetic constants: the GRS80 and Hayford ellipsoids, each given as a semi-major axis in
 * metres and an inverse flattening, and the MAGNA-SIRGAS and Bogota reference systems built on
 * them, each with its own numeric code.
 */
package gov.pritarel.geodesia.igaclib.util;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

public class Constants {
    public static final Ellipsoid GRS80 = new Ellipsoid("GRS80", 6378137, 298.257222101);
    public static final ReferenceSystem MAGNA = new ReferenceSystem("MAGNA-SIRGAS", GRS80, 4686);
    public static final Ellipsoid HAYFORD = new Ellipsoid("hayford", 6378388, 297);
    public static final ReferenceSystem BOGOTA = new ReferenceSystem("Bogota", HAYFORD, 4218);
}
