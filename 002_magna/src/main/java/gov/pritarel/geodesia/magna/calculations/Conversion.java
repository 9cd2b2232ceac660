package gov.pritarel.geodesia.magna.calculations;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

/**
 * Static conversions between coordinate types. Every target except the ellipsoidal one is computed
 * only from an EllipsoidalCoordinate; any other input is first turned into ellipsoidal coordinates
 * and the method calls itself again.
 */
public class Conversion {

    /**
     * Metodo que realiza la conversion de coordenadas tipo Cartesianas, Gauss,
     * PC, UTM y CTM-12 a coordenadas Elipsoidales
     *
     * @param coordinate
     * @return
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static EllipsoidalCoordinate ellipsoidalConversion(Coordinate coordinate) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        // This stays null, and null is returned, when the input matches none of the handled
        // coordinate types.
        EllipsoidalCoordinate ellipsoidalCoordinate = null; //Coordenadas Elipsoidales finales
        ReferenceSystem oSREntrada = coordinate.getReferenceSystem(); //Systema de referencia de las coordenadas de entrada

        //En caso de que la coordenada sea Cartesianas
        if (coordinate instanceof Cartesian3DCoordinate) {

            double x = ((Cartesian3DCoordinate) coordinate).getX(); //Coordenada X
            double y = ((Cartesian3DCoordinate) coordinate).getY(); //Coordenada Y
            double z = ((Cartesian3DCoordinate) coordinate).getZ(); //Coordenada Z

            Ellipsoid ellipsoid = oSREntrada.getEllipsoid(); //Elipsoide correspondiente al Systema de referencia de entrada

            // e1 enters every formula below as the squared first eccentricity; see the prime
            // vertical at 83, N = a / sqrt(1 - e1 sin²φ).
            double a = ellipsoid.getEquatorialAxis(); //Equatorial Axis
            double b = ellipsoid.getPolarAxis(); //Polar Axis
            double e1 = ellipsoid.getFirstEccentricity(); //First Eccentricity
            double e2 = ellipsoid.getSecondEccentricity(); //Second Eccentricity

            // Latitude, Longitude & Height
            double x2 = Math.pow(x, 2);
            double y2 = Math.pow(y, 2);
            double squareRoot = Math.sqrt(x2 + y2);
            // This auxiliary angle comes from z and the horizontal distance, scaled by a/b. It
            // gives latitude in one step with no iteration.
            double nu = Math.atan((z * a) / (squareRoot * b));

            double fi1 = z + e2 * b * Math.pow(Math.sin(nu), 3);
            double fi2 = squareRoot - e1 * a * Math.pow(Math.cos(nu), 3);
            // atan rather than atan2 keeps latitude within (-90°, 90°). This relies on fi2 being
            // positive.
            double laRad = Math.atan(fi1 / fi2); //Radian
            double latitude = laRad * (180.0 / Math.PI);

            // atan2 picks the right quadrant for any sign of x and y, so longitude falls in
            // (-180°, 180°].
            double longitude = Math.atan2(y, x) * (180.0 / Math.PI);

            double sinLaRad = Math.sin(laRad);
            double cosLaRad = Math.cos(laRad);

            // Prime Vertical
            double n1 = 1 - e1 * Math.pow(sinLaRad, 2);
            double N = a / Math.sqrt(n1);

            // Ellipsoidal Height
            double h = (squareRoot / cosLaRad) - N;

            // Save values in coordinate class
            Latitude lat = new Latitude(latitude);
            Longitude lon = new Longitude(longitude);
            // Only this branch supplies a height; the planar branches pass null.
            ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, h, lat, lon);

        } //En caso que la coordenada sea coordenada tipo Gauss
        else if (coordinate instanceof PGKCoordinate) {

            double No = ((PGKCoordinate) coordinate).getN(); //Coordenada Norte (m)
            double Es = ((PGKCoordinate) coordinate).getE(); //Coordenada Este (m)
            GaussOrigin oGaussP = (GaussOrigin) ((PGKCoordinate) coordinate).getOrigin(); //Punto origen

            Ellipsoid ellipsoid = oSREntrada.getEllipsoid(); //Elipsoide correspondiente al Systema de referencia de entrada
            double a = ellipsoid.getEquatorialAxis(); //Equatorial Axis
            double b = ellipsoid.getPolarAxis(); //Polar Axis
            double e1 = ellipsoid.getFirstEccentricity(); //First Eccentricity
            double e2 = ellipsoid.getSecondEccentricity(); //Second Eccentricity

            double N_No = No - oGaussP.getN0();
            double E_Eo = Es - oGaussP.getFalseEast();

            // n is (a - b)/(a + b). A is the mean meridian radius, and B..E are the coefficients
            // of the series that turns an arc length back into latitude; they differ from the
            // forward coefficients at 561-564.
            double n = (a - b) / (a + b);
            double A, B, C, D, E;
            A = (a + b) / 2 * (1 + Math.pow(n, 2) / 4 + Math.pow(n, 4) / 64);
            B = 3 * n / 2 - 27 * Math.pow(n, 3) / 32 + 269 * Math.pow(n, 5) / 512;
            C = 21 * Math.pow(n, 2) / 16 - 55 * Math.pow(n, 4) / 32;
            D = 151 * Math.pow(n, 3) / 96 - 417 * Math.pow(n, 5) / 128;
            E = 1097 * Math.pow(n, 4) / 512;

            // This latitude has meridian arc N_No. For N_No = 0 every sine term vanishes and it is
            // 0.
            double laPGRad = N_No / A + B * Math.sin(2 * N_No / A) + C * Math.sin(4 * N_No / A) + D * Math.sin(6 * N_No / A) + E * Math.sin(8 * N_No / A); //Latiud exacta PGK Radian
            double t = Math.tan(laPGRad);
            // etaPG uses e2 as the squared second eccentricity.
            double etaPG = e2 * Math.pow(Math.cos(laPGRad), 2);

            double la1, la2, la3, la4, lat;

            double N;
            N = a / Math.sqrt(1 - e1 * Math.pow(Math.sin(laPGRad), 2));

            // The latitude corrections use even powers of E_Eo. When E_Eo = 0 they all vanish and
            // lat equals laPGRad.
            la1 = t / (2 * Math.pow(N, 2)) * (-1 - etaPG) * Math.pow(E_Eo, 2);
            la2 = t / (24 * Math.pow(N, 4)) * (5 + 3 * Math.pow(t, 2) + 6 * etaPG - 6 * Math.pow(t, 2) * etaPG - 3 * Math.pow(etaPG, 2) - 9 * Math.pow(t, 2) * Math.pow(etaPG, 2)) * Math.pow(E_Eo, 4);
            la3 = t / (720 * Math.pow(N, 6)) * (-61 - 90 * Math.pow(t, 2) - 45 * Math.pow(t, 4) - 107 * etaPG + 162 * Math.pow(t, 2) * etaPG + 45 * Math.pow(t, 4) * etaPG) * Math.pow(E_Eo, 6);
            la4 = t / (40320 * Math.pow(N, 8)) * (1385 + 3633 * Math.pow(t, 2) + 4096 * Math.pow(t, 4) + 1575 * Math.pow(t, 6)) * Math.pow(E_Eo, 8);

            lat = laPGRad + la1 + la2 + la3 + la4; //Latitud Elipsodial (Radianes)

            // Save values in coordinate class
            Latitude latitude = new Latitude(lat * (180 / Math.PI));

            double lo1, lo2, lo3, lo4, lon;

            // The longitude corrections use odd powers of E_Eo and divide by cos(laPGRad), so a
            // point on the origin's meridian returns the origin longitude. They cannot be
            // evaluated at a pole.
            lo1 = 1 / (N * Math.cos(laPGRad)) * E_Eo; //Corrección 1
            lo2 = 1 / (6 * Math.pow(N, 3) * Math.cos(laPGRad)) * (-1 - 2 * Math.pow(t, 2) - etaPG) * Math.pow(E_Eo, 3); //Corrección 2
            lo3 = 1 / (120 * Math.pow(N, 5) * Math.cos(laPGRad)) * (5 + 28 * Math.pow(t, 2) + 24 * Math.pow(t, 4) + 6 * etaPG + 8 * Math.pow(t, 2) * etaPG) * Math.pow(E_Eo, 5); //Corrección 3
            lo4 = 1 / (5040 * Math.pow(N, 7) * Math.cos(laPGRad)) * (-61 - 662 * Math.pow(t, 2) - 1320 * Math.pow(t, 4) - 720 * Math.pow(t, 6)) * Math.pow(E_Eo, 7); //Corrección 4

            lon = oGaussP.getLongitude().getRadian() + lo1 + lo2 + lo3 + lo4; //Longitud Elipsoidal (Radianes)
            Longitude longitud = new Longitude(lon * (180 / Math.PI));

            // Gauss coordinates carry no height, so the result has a null ellipsoidal height.
            ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, null, latitude, longitud);

        } //Coordenadas Planas Cartesianas
        else if (coordinate instanceof PCartesianCoordinate) {

            double No = ((PCartesianCoordinate) coordinate).getN(); //Coordenada Norte (m)
            double Es = ((PCartesianCoordinate) coordinate).getE(); //Coordenada Este (m)
            CartesianOrigin oCartesian = (CartesianOrigin) ((PCartesianCoordinate) coordinate).getOrigin(); //Punto origen

            Ellipsoid ellipsoid = oSREntrada.getEllipsoid(); //Elipsoide correspondiente al Systema de referencia de entrada
            double a = ellipsoid.getEquatorialAxis(); //Equatorial Axis (m)
            double b = ellipsoid.getPolarAxis(); //Polar Axis
            double e1 = ellipsoid.getFirstEccentricity(); //First Eccentricity
            double e2 = ellipsoid.getSecondEccentricity(); //Second Eccentricity

            //Latitud y longitud del origen (radianes)
            double laORad = oCartesian.getLatitude().getRadian();
            double loORad = oCartesian.getLongitude().getRadian();
            //Altura promedio sobre el mar del origen (metros)
            double pP = oCartesian.getMeanHeight();

            double deltaLo, deltaL;

            //Corrección norte y este del origen
            double deltaN = No - oCartesian.getFalseNorth();
            double deltaE = Es - oCartesian.getFalseEast();

            double sinLaORad = Math.sin(laORad);

            // Prime Vertical (Origen)
            double n1 = 1 - e1 * Math.pow(sinLaORad, 2);
            double N = a / Math.sqrt(n1);
            // Meridian Radius of Curvature (Origen)
            double M = a * (1 - e1) / Math.pow(n1, 1.5);

            //corrección de la latitud
            double l1 = deltaN / ((1 + pP / (a * (1 - e1))) * M);
            double l2 = Math.tan(laORad) / (2 * N * M);
            double l3 = Math.pow(((deltaE) / (1 + (pP / a))), 2);

            deltaL = l1 - l2 * l3; //Corrección de latitud (radianes)

            //Nueva latitud (radianes)
            double la = laORad + deltaL;
            Latitude latitude = new Latitude(la * (180 / Math.PI));

            double sinLaRad = Math.sin(la);

            // Prime Vertical
            double n2 = 1 - e1 * Math.pow(sinLaRad, 2);
            // The longitude correction uses the prime vertical at the new latitude, not at the
            // origin.
            double Np = a / Math.sqrt(n2);

            //Corrección de la longitud
            deltaLo = deltaE / (Np * Math.cos(la) * (1 + (pP / a)));
            //Nueva longitud (radianes)
            double lon = loORad + deltaLo;
            Longitude longitude = new Longitude(lon * (180 / Math.PI));

            // Plane cartesian coordinates carry no height, so it is set to null.
            ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, null, latitude, longitude);

        } //Coordenadas Elipsoidales
        else if (coordinate instanceof EllipsoidalCoordinate) {
            // The input object itself is returned, so the caller and the result share one
            // instance.
            ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate;
        } //Coordenadas planas UTM (Hecho)
        else if (coordinate instanceof CoordinateUTM) {

            //Ellipsoidal Coordinates
            Ellipsoid ellipsoid = oSREntrada.getEllipsoid();
            //Hemisphere
            EnumHemisphere hemisferioLa = ((CoordinateUTM) coordinate).getEnumHemisphere();
            //Second Eccentricity
            double e2 = ellipsoid.getSecondEccentricity();
            //Polar Radius of Curvature
            double c = ellipsoid.getPolarRadius();

            //Cordinate X UTM
            double X = ((CoordinateUTM) coordinate).getX();
            // This removes the 500,000 m false easting that UTMConversion adds at 667.
            X -= 500000.0;
            //Cordinate Y UTM
            double Y = ((CoordinateUTM) coordinate).getY();
            // A null hemisphere throws NullPointerException here. Only S shifts Y; the shift
            // undoes the 10,000,000 m added for southern latitudes at 670.
            if (hemisferioLa.equals(EnumHemisphere.S)) {
                Y -= 10000000.0;
            }

            double J2, J4, J6, laRad;

            // This is the first latitude estimate in radians, refined once at 259.
            laRad = Y / 6363651.2449104;
            // The J2/J4/J6 terms and al/be/y must match the forward UTM conversion at 657-663 so
            // that UTM→ellipsoidal→UTM round-trips.
            J2 = laRad + Math.sin(2 * laRad) / 2;
            J4 = (3 * J2 + Math.sin(2 * laRad) * Math.pow(Math.cos(laRad), 2)) / 4;
            J6 = (5 * J4 + Math.sin(2 * laRad) * Math.pow(Math.cos(laRad), 2) * Math.pow(Math.cos(laRad), 2)) / 3;

            double al = (3. / 4.) * e2;
            double be = (5. / 3.) * Math.pow(al, 2);
            double y = (35. / 27.) * Math.pow(al, 3);
            // 0.9996 is the UTM central scale factor, applied to the meridian arc.
            double B0 = .9996 * c * (laRad - al * J2 + be * J4 - y * J6);

            // c / sqrt(1 + e2 cos²φ) is the prime vertical radius written with the polar radius c
            // and the squared second eccentricity e2, scaled by 0.9996.
            double V = c / Math.sqrt(1 + e2 * Math.pow(Math.cos(laRad), 2)) * .9996;
            double a = X / V;
            double C = e2 / 2 * Math.pow(a, 2) * Math.pow(Math.cos(laRad), 2);

            double E = a * (1 - C / 3);
            double N = (Y - B0) / V * (1 - C) + laRad;

            // This is sinh(E) written out.
            double sene = (Math.exp(E) - Math.exp(-E)) / 2;

            // di is the longitude difference from the zone's central meridian in radians; T is the
            // latitude before the correction at 259.
            double di = Math.atan(sene / Math.cos(N));
            double T = Math.atan(Math.cos(di) * Math.tan(N));

            int hu = ((CoordinateUTM) coordinate).getH();
            // Central meridian of zone hu: zone 18 gives 18*6 - 183 = -75°.
            double loIni = ((double) hu) * 6 - 183;
            double lo = di / Math.PI * 180 + loIni;
            Longitude lon = new Longitude(lo);

            // This single correction step takes the estimate toward the final latitude and is then
            // converted to degrees.
            laRad = laRad + (1 + e2 * Math.pow(Math.cos(laRad), 2) - (3. / 2.) * e2 * Math.sin(laRad) * Math.cos(laRad) * (T - laRad)) * (T - laRad);
            laRad = laRad / Math.PI * 180;
            Latitude lat = new Latitude(laRad);

            ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, null, lat, lon);

            //Coordenadas CTM-12
        } else if (coordinate instanceof CTM12Coordinate) {


            double No = ((CTM12Coordinate) coordinate).getNorth();
            double Es = ((CTM12Coordinate) coordinate).getEast();
            //Convertir las coordenadas Norte y Este en string
            String Es1 = Double.toString(Es);
            String No1 = Double.toString(No);

            //Instancia GeometryFactory para crear puntos
            GeometryFactory geometryFactory = new GeometryFactory();

            //Sistema de coordenadas origen
            String wktOrigen = "PROJCS[\"MAGNA-SIRGAS / Origen-Nacional\","
                    + "GEOGCS[\"MAGNA-SIRGAS\",   "
                    + "DATUM[\"Marco_Geocentrico_Nacional_de_Referencia\",     "
                    + "SPHEROID[\"GRS 1980\", 6378137.0, 298.257222101, AUTHORITY[\"EPSG\",\"7019\"]],     "
                    + "TOWGS84[0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0],     "
                    + "AUTHORITY[\"EPSG\",\"6686\"]],   "
                    + "PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],   "
                    + "UNIT[\"degree\", 0.0174532925199433,   "
                    + "AUTHORITY[\"EPSG\",\"9122\"]],   "
                    + "AUTHORITY[\"EPSG\",\"4686\"]], PROJECTION[\"Transverse_Mercator\"], PARAMETER[\"latitude_of_origin\", 4.0], PARAMETER[\"central_meridian\", -73.0], PARAMETER[\"scale_factor\", 0.9992], PARAMETER[\"false_easting\", 5000000], PARAMETER[\"false_northing\", 2000000], UNIT[\"metre\", 1.0, AUTHORITY[\"EPSG\",\"9001\"]], AUTHORITY[\"EPSG\",\"9377\"]]";
            // The same CTM-12 WKT text appears in CTM12Conversion; both copies must stay identical
            // or the forward and inverse conversions stop agreeing.
            CoordinateReferenceSystem sourceCRS = CRS.parseWKT(wktOrigen);

            System.out.println("Systema de referencia " + oSREntrada);
            //Si el Systema de referencia es igual a MAGNA-SIRGAS
            if (oSREntrada.getName().equals("MAGNA-SIRGAS")) {
                //Sistema de coordenadas destino
                CoordinateReferenceSystem targetCRS = CRS.decode("EPSG:4686", true);
                // This writes the full target CRS to standard output on every call.
                System.out.println(targetCRS);
                //Punto dado en sourceCRS (este, norte)
                WKTReader reader = new WKTReader(geometryFactory);
                // The WKT point carries easting first and northing second, to match the x/y axes
                // of the CTM-12 definition parsed above.
                Geometry puntoOrigen = reader.read("POINT (" + Es1 + " " + No1 + ")");
                //Proyección
                MathTransform mTrans = CRS.findMathTransform(sourceCRS, targetCRS);
                //Punto en destino
                Geometry puntoDestino = JTS.transform(puntoOrigen, mTrans);

                //Separar las coordenadas que devuelve el Geometry
                String[] splitCoordenadas = puntoDestino.toText().split(" ");

                String longitud = splitCoordenadas[1];
                longitud = longitud.replace("(", "");
                String latitud = splitCoordenadas[2];
                latitud = latitud.replace(")", "");

                //Parseamos de String a Double
                double longitudFinal = Double.parseDouble(longitud);
                double latitudFinal = Double.parseDouble(latitud);

                //Creación de objetos tipo Longitud y Latitud para el datum
                Longitude longitude = new Longitude(longitudFinal);
                Latitude latitude = new Latitude(latitudFinal);

                //Creación del objeto Coordenadas Elipsoidales
                ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, null, latitude, longitude);
                //Si el Systema de referencia es distinto de MAGNA-SIRGAS
            } else {
                //Sistema de coordenadas destino
                CoordinateReferenceSystem targetCRS = CRS.decode("EPSG:4218", true);
                System.out.println(targetCRS);
                //Punto dado en sourceCRS (este, norte)
                WKTReader reader = new WKTReader(geometryFactory);
                Geometry puntoOrigen = reader.read("POINT (" + Es1 + " " + No1 + ")");
                //Proyección
                MathTransform mTrans = CRS.findMathTransform(sourceCRS, targetCRS);
                //Punto en destino
                Geometry puntoDestino = JTS.transform(puntoOrigen, mTrans);

                //Separar las coordenadas que devuelve el Geometry
                String[] splitCoordenadas = puntoDestino.toText().split(" ");

                String longitud = splitCoordenadas[1];
                longitud = longitud.replace("(", "");
                String latitud = splitCoordenadas[2];
                latitud = latitud.replace(")", "");

                //Parseamos de String a Double
                double longitudFinal = Double.parseDouble(longitud);
                double latitudFinal = Double.parseDouble(latitud);

                //Creación de objetos tipo Longitud y Latitud para el datum
                Longitude longitude = new Longitude(longitudFinal);
                Latitude latitude = new Latitude(latitudFinal);

                //Creación del objeto Coordenadas Elipsoidales
                ellipsoidalCoordinate = new EllipsoidalCoordinate(oSREntrada, null, latitude, longitude);
            }
        }

        return ellipsoidalCoordinate; //Retorna las coordenadas Elipsoidales resultantes de la conversion

    }

    /**
     * Metodo para obtener las coordenadas geocentricas a partir de las
     * ellipsoidales
     *
     * @param coordinate
     * @return
     */
    public static Cartesian3DCoordinate cartesian3DConversion(Coordinate coordinate) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        Cartesian3DCoordinate coordinateCartesian = null;

        ReferenceSystem oSREntrada = coordinate.getReferenceSystem();

        //En caso de que las coordenadas sean tipo elipsoidales
        if (coordinate instanceof EllipsoidalCoordinate) {

            //Declaracion de longitud, latitud y altura elipsoidal
            Latitude la = ((EllipsoidalCoordinate) coordinate).getLatitude();
            Longitude lo = ((EllipsoidalCoordinate) coordinate).getLongitude();
            Double h = ((EllipsoidalCoordinate) coordinate).getEllipsoidalHeight();
            // Gauss, plane cartesian, UTM and CTM-12 inputs come back from ellipsoidalConversion
            // with a null height, so they are placed on the ellipsoid surface (h = 0).
            if (h == null) {
                h = 0.0;
            }

            //Declaracion del elipsoide
            Ellipsoid elipsoide = oSREntrada.getEllipsoid();

            //Angulos de entrada
            double laRad = la.getRadian();
            double loRad = lo.getRadian();

            //Modelo elipsoide
            double a = elipsoide.getEquatorialAxis();
            double e1 = elipsoide.getFirstEccentricity();

            //Valores pre - calculados
            double sinLaRad = Math.sin(laRad);
            double cosLaRad = Math.cos(laRad);
            double sinLoRad = Math.sin(loRad);
            double cosLoRad = Math.cos(loRad);

            //Gran radio normal
            double n1 = 1 - e1 * Math.pow(sinLaRad, 2);
            double N = a / Math.sqrt(n1);

            //Coordenadas geocentricas
            double x = (N + h) * (cosLaRad * cosLoRad);
            double y = (N + h) * (cosLaRad * sinLoRad);
            double z = ((1 - e1) * N + h) * sinLaRad;

            coordinateCartesian = new Cartesian3DCoordinate(oSREntrada, x, y, z);

        } //Coordenadas planas cartesianas, gauss, UTM, CTM12
        else {
            // ellipsoidalConversion returns null for an unhandled coordinate type, and the
            // recursive call then throws NullPointerException on getReferenceSystem. Otherwise the
            // recursion ends after one level because the argument is then an
            // EllipsoidalCoordinate.
            EllipsoidalCoordinate coordinateEllipsoidal = Conversion.ellipsoidalConversion(coordinate);
            coordinateCartesian = Conversion.cartesian3DConversion(coordinateEllipsoidal);
        }

        return coordinateCartesian;
    }

    /**
     * Metodo que retorna las coordenadas de tipo PCartesianCoordinate, a partir
     * de lo puntos origne de tipo CartesianOrigin
     *
     * @param coordinate
     * @param oCartesian
     * @return
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static PCartesianCoordinate pCartesianConversion(Coordinate coordinate, CartesianOrigin oCartesian) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        PCartesianCoordinate pCartesianCoordinate = null; //Coordenada Planas Cartesianas resultante
        ReferenceSystem oSREntrada = coordinate.getReferenceSystem(); //Sistema de referencia de las coordenadas de ntrada

        //En caso de que la coordenada este en Elipsoidales 
        if (coordinate instanceof EllipsoidalCoordinate) {

            //Latitud y longitud de la coordenada de entrada
            Latitude la = ((EllipsoidalCoordinate) coordinate).getLatitude();
            Longitude lo = ((EllipsoidalCoordinate) coordinate).getLongitude();

            Ellipsoid elipsoide = oSREntrada.getEllipsoid(); //Elipsoide asociado al Sistema de referencia de entrada de las coordenadas

            //Modelo elipsoidal
            double a = elipsoide.getEquatorialAxis();
            double e1 = elipsoide.getFirstEccentricity();

            // Origen en radianes
            double laORad = oCartesian.getLatitude().getRadian();
            double loORad = oCartesian.getLongitude().getRadian();

            // Coordenadas en radianes
            double laRad = la.getRadian();
            double loRad = lo.getRadian();

            double pP = oCartesian.getMeanHeight(); //Altura promedio sobre el nivel medio del mar
            double deltaLa = laRad - laORad;
            double deltaLo = loRad - loORad;
            // laM is the mean of the origin latitude and the point latitude, in radians.
            double laM = (laORad + laRad) / 2; //Latitud Media            

            //Primer radio de curvatura Localidad
            double sinLaRad = Math.sin(laRad);
            double n1 = 1 - e1 * Math.pow(sinLaRad, 2);
            double N = a / Math.sqrt(n1);

            //Primer radio de curvatura Origen
            double sinLaORad = Math.sin(laORad);
            double no = 1 - e1 * Math.pow(sinLaORad, 2);
            double No = a / Math.sqrt(no);

            //Radio de curvatura de la latitud media entre Localidad y origen
            double sinLaMRad = Math.sin(laM);
            double n3 = 1 - e1 * Math.pow(sinLaMRad, 2);

            double M = a * (1 - e1) / Math.pow(n3, (3.0 / 2));

            //Radio de curvatura Origen
            double Mo = a * (1 - e1) / Math.pow(no, (3.0 / 2));

            //Componente Norte en Planas Cartesianas
            double N1 = deltaLa + Math.tan(laORad) * (Math.pow(deltaLo, 2) * Math.pow(N, 2) * Math.pow(Math.cos(laRad), 2)) / (2.0 * Mo * No);
            double N2 = 1 + pP / Mo;
            double north = Mo * N1 * N2 + oCartesian.getFalseNorth();

            //Componente Este en Planas Cartesianas
            double E1 = deltaLo * N * Math.cos(laRad);
            double E2 = 1 + pP / No;
            double east = E1 * E2 + oCartesian.getFalseEast();

            // The origin is stored with the result so that the inverse branch at 153 reads the
            // same false north, false east and mean height.
            pCartesianCoordinate = new PCartesianCoordinate(oSREntrada, oCartesian, north, east);

        } //Coordenadas Gauss, Geodesicas, UTM
        else {
            EllipsoidalCoordinate coordinateEllipsoidal = Conversion.ellipsoidalConversion(coordinate);
            pCartesianCoordinate = Conversion.pCartesianConversion(coordinateEllipsoidal, oCartesian);
        }

        return pCartesianCoordinate;

    }

    /**
     * Metodo que calcula las coordenadas en de tipo PGK |Gauss| a partir de los
     * puntos origen de tipo GaussOrigin
     *
     * @param coordinate
     * @param oGaussP
     * @return
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static PGKCoordinate PGKConversion(Coordinate coordinate, GaussOrigin oGaussP) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        PGKCoordinate pGKCoordinate = null; //PGK Coordenada resultante
        ReferenceSystem oSREntrada = coordinate.getReferenceSystem(); //Sistema de referencia de las coordenadas de ntrada

        //En caso de que la coordenada esten en Elipsoidales
        if (coordinate instanceof EllipsoidalCoordinate) {

            //Latitud y longitud de la coordenada de entrada
            Latitude la = ((EllipsoidalCoordinate) coordinate).getLatitude();
            Longitude lo = ((EllipsoidalCoordinate) coordinate).getLongitude();

            Ellipsoid ellipsoid = oSREntrada.getEllipsoid(); //Elipsoide asociado al Sistema de referencia de entrada de las coordenadas

            //Modelo elipsoidal
            double a = ellipsoid.getEquatorialAxis();
            double b = ellipsoid.getPolarAxis();
            double e1 = ellipsoid.getFirstEccentricity();
            double e2 = ellipsoid.getSecondEccentricity();

            // Origen en radianes
            double laORad = oGaussP.getLatitude().getRadian();
            double loORad = oGaussP.getLongitude().getRadian();

            // Coordenadas en radianes
            double laRad = la.getRadian();
            double loRad = lo.getRadian();

            // l is the longitude difference from the Gauss origin in radians; every series term
            // below depends on its powers.
            double l = loRad - loORad;
            double t = Math.tan(laRad);
            double eta2 = e2 * Math.pow(Math.cos(laRad), 2);

            double n = (a - b) / (a + b);

            //Primer radio de curvatura
            double sinLaRad = Math.sin(laRad);
            double n1 = 1 - e1 * Math.pow(sinLaRad, 2);
            double N = a / Math.sqrt(n1);

            //Constantes
            double A, B, C, D, E;
            A = (a + b) / 2 * (1 + Math.pow(n, 2) / 4 + Math.pow(n, 4) / 64);

            B = -(3 * n / 2) + 9 * Math.pow(n, 3) / 16 - 3 * Math.pow(n, 5) / 32;
            C = 15 * Math.pow(n, 2) / 16 - 15 * Math.pow(n, 4) / 32;
            D = -(35 * Math.pow(n, 3) / 48) + 105 * Math.pow(n, 5) / 256;
            E = 315 * Math.pow(n, 4) / 512;

            //Arco de meridiano que pasa por el punto P de la Latitud
            double arcoMP = A * (laRad + B * Math.sin(2 * laRad) + C * Math.sin(4 * laRad) + D * Math.sin(6 * laRad) + E * Math.sin(8 * laRad));
            //Arco de meridiano que pasa por el punto Origen de la Latitud
            double arcoMO = A * (laORad + B * Math.sin(2 * laORad) + C * Math.sin(4 * laORad) + D * Math.sin(6 * laORad) + E * Math.sin(8 * laORad));
            //Distancia del arco
            double Darcos = arcoMP - arcoMO;

            // Ajuste coordenadas en metros PGK-No
            double N1 = t * N / 2 * Math.pow(l, 2) * Math.pow(Math.cos(laRad), 2);
            // Northing corrections use even powers of l and easting corrections odd powers, so a
            // point on the origin meridian gets east = false east.
            double N2 = t * N / 24 * Math.pow(Math.cos(laRad), 4) * (5 - Math.pow(t, 2) + 9 * eta2 + 4 * Math.pow(eta2, 2)) * Math.pow(l, 4);
            double N3 = t * N / 720 * Math.pow(Math.cos(laRad), 6) * (61 - 58 * Math.pow(t, 2) + Math.pow(t, 4) + 270 * eta2 - 330 * eta2 * Math.pow(t, 2)) * Math.pow(l, 6);
            double N4 = t * N / 40320 * Math.pow(Math.cos(laRad), 8) * (1385 - 3111 * Math.pow(t, 2) + 543 * Math.pow(t, 4) - Math.pow(t, 6)) * Math.pow(l, 8);

            //Coordenada PGK-N
            double norte = oGaussP.getFalseNorth() + Darcos + N1 + N2 + N3 + N4;

            // Ajuste coordenadas en metros PGK-E
            double E1 = N * l * Math.cos(laRad);
            double E2 = N / 6 * Math.pow(Math.cos(laRad), 3) * (1 - Math.pow(t, 2) + eta2) * Math.pow(l, 3);
            double E3 = N / 120 * Math.pow(Math.cos(laRad), 5) * (5 - 18 * Math.pow(t, 2) + Math.pow(t, 4) + 14 * eta2 - 58 * Math.pow(t, 2) * eta2) * Math.pow(l, 5);
            double E4 = N / 5040 * Math.pow(Math.cos(laRad), 7) * (61 - 479 * Math.pow(t, 2) + 179 * Math.pow(t, 4) - Math.pow(t, 6)) * Math.pow(l, 7);

            //Coordenada PGK-E
            double east = oGaussP.getFalseEast() + E1 + E2 + E3 + E4;

            // The origin is stored with the result so that the inverse at 98 uses the same origin.
            pGKCoordinate = new PGKCoordinate(oSREntrada, oGaussP, norte, east);

        } //Coordenadas Cartesianas, Geodesicas, UTM
        else {
            EllipsoidalCoordinate coordinateEllipsoidal = Conversion.ellipsoidalConversion(coordinate);
            pGKCoordinate = Conversion.PGKConversion(coordinateEllipsoidal, oGaussP);
        }

        return pGKCoordinate;
    }

    /**
     * Metodo que realiza la conversion de coordenadas a planas UTM, a partir de
     * coordenadas Cartesianas, PGK, PC, Elipsoidicas, CTM-12
     *
     * @param coordinate
     * @return
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static CoordinateUTM UTMConversion(Coordinate coordinate) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        CoordinateUTM utmCoordinate = null; //Coordenada final con el sistema de referencia
        ReferenceSystem oSREntrada = coordinate.getReferenceSystem(); //Systema de referencia de entrada de las coordenadas

        //En caso de que la coordenada este en Elipsoidales
        if (coordinate instanceof EllipsoidalCoordinate) {

            //Latitud y longitud de la coordenada de entrada
            Latitude la = ((EllipsoidalCoordinate) coordinate).getLatitude();
            Longitude lo = ((EllipsoidalCoordinate) coordinate).getLongitude();

            Ellipsoid ellipsoid = oSREntrada.getEllipsoid(); //Elipsoide asociado al Sistema de referencia de entrada de las coordenadas

            //Modelo elipsoidal
            double e2 = ellipsoid.getSecondEccentricity();
            double c = ellipsoid.getPolarRadius();

            //Latitud y Longitud en radianes
            double laRad = la.getRadian();
            double loRad = lo.getRadian();

            //Centro del huso
            double h = lo.getDecimal() / 6 + 31;
            int hu = (int) h;
            double loIni = (double) (hu * 6 - 183);
            //Crear objeto angulo para la longitud
            Angle loIniA = new Angle(loIni);
            //Longitud de Radianes en double en radianes
            double LoIniRad = loIniA.getRadian();
            //Modificacion de los angulos (delta angulo de longitud en radianes)
            double di = loRad - LoIniRad;

            double A = Math.cos(laRad) * Math.sin(di);
            //Abcisa esferia
            double E = 0.5 * Math.log((1 + A) / (1 - A));
            //Ordenada esferica
            double N = Math.atan(Math.tan(laRad) / Math.cos(di)) - laRad;
            //Large radius of curvature in prime vertical
            double V = c / Math.sqrt(1 + e2 * Math.pow(Math.cos(laRad), 2)) * 0.9996;
            double C = e2 / 2 * Math.pow(E, 2) * Math.pow(Math.cos(laRad), 2);
            double J2, J4, J6;
            double A1 = Math.sin(2 * laRad);
            double A2 = A1 * Math.pow(Math.cos(laRad), 2);
            J2 = laRad + A1 / 2;
            J4 = (3 * J2 + A2) / 4;
            J6 = (5 * J4 + A2 * Math.pow(Math.cos(laRad), 2)) / 3;

            double al = (3. / 4.) * e2;
            double be = (5. / 3.) * Math.pow(al, 2);
            double y = (35. / 27.) * Math.pow(al, 3);
            double B0 = 0.9996 * c * (laRad - al * J2 + be * J4 - y * J6);

            //Corrimiento de 500Km
            double X = E * V * (1 + C / 3) + 500000;
            double Y = 0.0;
            // The northing shift is chosen from the sign of the latitude, but the hemisphere
            // stored in the result comes from la.getHemisphere(). The inverse at 226 reads only
            // the stored hemisphere, so the two must agree; a latitude of exactly 0 counts as
            // north here.
            if (la.getDecimal() < 0.0) {
                Y = N * V * (1 + C) + B0 + 10000000.;
            } else {
                Y = N * V * (1 + C) + B0;
            }
            // The zone hu is stored because the inverse at 254-255 rebuilds the central meridian
            // from it.
            utmCoordinate = new CoordinateUTM(oSREntrada, X, Y, hu, la.getHemisphere());
        } //Coordenadas Cartesianas, UTM y Geodesicas
        else {
            // As in the other converters, the ellipsoidal result feeds the branch above; a null
            // result throws NullPointerException.
            EllipsoidalCoordinate coordinateEllipsoidal = Conversion.ellipsoidalConversion(coordinate);
            utmCoordinate = Conversion.UTMConversion(coordinateEllipsoidal);
        }

        return utmCoordinate;
    }

    /**
     * Metodo para realizar la conversion de cualquier tipo de coordenadas a la
     * proyección CTM-12
     *
     * @param coordinate
     * @return
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static CTM12Coordinate CTM12Conversion(Coordinate coordinate) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {
        CTM12Coordinate ctm12Coordinate = null;

        ReferenceSystem sourceReferenceSystem = coordinate.getReferenceSystem();

        //En caso de recibir coordenadas Elipsoidales
        if (coordinate instanceof EllipsoidalCoordinate) {

            //Latitud y longitud en decimal
            Latitude la = ((EllipsoidalCoordinate) coordinate).getLatitude();
            Longitude lo = ((EllipsoidalCoordinate) coordinate).getLongitude();
            double lat = la.getDecimal();
            double lon = lo.getDecimal();

            //Convertir la latitud y longitud en string
            String lat1 = Double.toString(lat);
            String lon1 = Double.toString(lon);

            //Instancia GeometryFactory para crear puntos
            GeometryFactory geometryFactory = new GeometryFactory();
            //Sistema de coordenadas CTM-12 (Origen Nacional)
            String wktOrigen = "PROJCS[\"MAGNA-SIRGAS / Origen-Nacional\","
                    + "GEOGCS[\"MAGNA-SIRGAS\",   "
                    + "DATUM[\"Marco_Geocentrico_Nacional_de_Referencia\",     "
                    + "SPHEROID[\"GRS 1980\", 6378137.0, 298.257222101, AUTHORITY[\"EPSG\",\"7019\"]],     "
                    + "TOWGS84[0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0],     "
                    + "AUTHORITY[\"EPSG\",\"6686\"]],   "
                    + "PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],   "
                    + "UNIT[\"degree\", 0.0174532925199433,   "
                    + "AUTHORITY[\"EPSG\",\"9122\"]],   "
                    + "AUTHORITY[\"EPSG\",\"4686\"]], PROJECTION[\"Transverse_Mercator\"], PARAMETER[\"latitude_of_origin\", 4.0], PARAMETER[\"central_meridian\", -73.0], PARAMETER[\"scale_factor\", 0.9992], PARAMETER[\"false_easting\", 5000000], PARAMETER[\"false_northing\", 2000000], UNIT[\"metre\", 1.0, AUTHORITY[\"EPSG\",\"9001\"]], AUTHORITY[\"EPSG\",\"9377\"]]";
            CoordinateReferenceSystem destCRS = CRS.parseWKT(wktOrigen);

            //Si el Systema de referencia es igual a MAGNA-SIRGAS
            if (sourceReferenceSystem.getName().equals("MAGNA-SIRGAS")) {
                //Sistema de coordenadas Magna-Sirgas
                CoordinateReferenceSystem sourceCRS = CRS.decode("EPSG:4686", true);
                //Punto dado en sourceCRS (longitud, latitud)
                WKTReader reader = new WKTReader(geometryFactory);
                // The point is written longitude first, so the source CRS must also be decoded
                // with longitude first for these ordinates to be read as intended.
                Geometry puntoOrigen = reader.read("POINT (" + lon1 + " " + lat1 + ")");
                //Proyección
                MathTransform mTrans = CRS.findMathTransform(sourceCRS, destCRS);
                //Punto en destino
                Geometry puntoDestino = JTS.transform(puntoOrigen, mTrans);

                //Separar las coordenadas que devuelve el Geometry
                String[] splitCoordenadas = puntoDestino.toText().split(" ");

                // After transformation the first ordinate is easting and the second northing,
                // following the axes of the CTM-12 WKT.
                String est = splitCoordenadas[1];
                est = est.replace("(", "");
                String nor = splitCoordenadas[2];
                nor = nor.replace(")", "");

                //Parseamos de String a Double
                double east = Double.parseDouble(est);
                double norte = Double.parseDouble(nor);

                //Creación del objeto Coordenadas CTM12
                ctm12Coordinate = new CTM12Coordinate(sourceReferenceSystem, norte, east);
                //Si el Systema de referencia es distinto de MAGNA-SIRGAS
            } else {
                //Sistema de coordenadas EPSG:4218
                CoordinateReferenceSystem sourceCRS = CRS.decode("EPSG:4218", true);
                //Punto dado en sourceCRS (longitud, latitud)
                WKTReader reader = new WKTReader(geometryFactory);
                Geometry puntoOrigen = reader.read("POINT (" + lon1 + " " + lat1 + ")");
                //Proyección
                MathTransform mTrans = CRS.findMathTransform(sourceCRS, destCRS);
                //Punto en destino
                Geometry puntoDestino = JTS.transform(puntoOrigen, mTrans);

                //Separar las coordenadas que devuelve el Geometry
                String[] splitCoordenadas = puntoDestino.toText().split(" ");

                String est = splitCoordenadas[1];
                est = est.replace("(", "");
                String nor = splitCoordenadas[2];
                nor = nor.replace(")", "");

                //Parseamos de String a Double
                double east = Double.parseDouble(est);
                double norte = Double.parseDouble(nor);

                //Creación del objeto Coordenadas CTM12
                ctm12Coordinate = new CTM12Coordinate(sourceReferenceSystem, norte, east);
            }

            //Para las demas Coordenadas
        } else {
            // A type that ellipsoidalConversion does not handle returns null, and the recursive
            // call then throws NullPointerException.
            EllipsoidalCoordinate coordinateEllipsoidal = Conversion.ellipsoidalConversion(coordinate);
            ctm12Coordinate = Conversion.CTM12Conversion(coordinateEllipsoidal);
        }
        return ctm12Coordinate;
    }
}
