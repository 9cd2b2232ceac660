// Stands in for GeoTools' org.geotools.referencing.CRS: WKT and EPSG codes turned into proj4j systems and transforms.
package org.geotools.referencing;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class CRS {

    private static final Map<String, String> PROJECTIONS = new HashMap<>();
    private static final Map<String, String> PARAMETERS = new HashMap<>();
    private static Properties epsg;

    static {
        String[] p = {"transverse_mercator", "tmerc", "mercator_1sp", "merc", "mercator", "merc",
            "lambert_conformal_conic_2sp", "lcc", "lambert_conformal_conic_1sp", "lcc", "lambert_conformal_conic", "lcc",
            "albers_conic_equal_area", "aea", "polyconic", "poly", "oblique_stereographic", "sterea", "stereographic", "stere"};
        for (int i = 0; i < p.length; i += 2) {
            PROJECTIONS.put(p[i], p[i + 1]);
        }
        String[] q = {"latitude_of_origin", "lat_0", "latitude_of_center", "lat_0", "central_meridian", "lon_0",
            "longitude_of_center", "lon_0", "scale_factor", "k", "false_easting", "x_0", "false_northing", "y_0",
            "standard_parallel_1", "lat_1", "standard_parallel_2", "lat_2"};
        for (int i = 0; i < q.length; i += 2) {
            PARAMETERS.put(q[i], q[i + 1]);
        }
    }

    /** A parsed CRS: its WKT, its EPSG code if the WKT names one, and the proj4j system built from it. */
    static final class Proj implements CoordinateReferenceSystem {

        final String wkt, name, params;
        final Integer code;
        final org.locationtech.proj4j.CoordinateReferenceSystem crs;

        Proj(String wkt, String name, String params, Integer code) {
            this.wkt = wkt;
            this.name = name;
            this.params = params;
            this.code = code;
            this.crs = new CRSFactory().createFromParameters(name, params);
        }

        @Override
        public String toWKT() {
            return wkt;
        }

        @Override
        public String toString() {
            return wkt;
        }
    }

    /** A WKT element: KEYWORD[args], the args being strings, numbers or elements. */
    private static final class Node {

        String key;
        final List<Object> args = new ArrayList<>();

        Node get(String k) {
            for (Object a : args) {
                if (a instanceof Node && ((Node) a).key.equalsIgnoreCase(k)) {
                    return (Node) a;
                }
            }
            return null;
        }

        double num(int i) {
            return (Double) args.get(i);
        }
    }

    public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
        try {
            Node root = node(wkt, new int[]{0});
            // Only PROJCS and GEOGCS roots are read, and a projection or parameter missing from
            // the two tables above is rejected with a FactoryException, unlike GeoTools, which
            // parses the full WKT grammar.
            if (!root.key.equalsIgnoreCase("PROJCS") && !root.key.equalsIgnoreCase("GEOGCS")) {
                throw new FactoryException("Sistema no soportado: " + root.key);
            }
            Node geog = root.key.equalsIgnoreCase("PROJCS") ? root.get("GEOGCS") : root;
            Node datum = geog.get("DATUM");
            Node sph = datum.get("SPHEROID");
            StringBuilder p = new StringBuilder();
            Node proj = root.get("PROJECTION");
            if (proj == null) {
                p.append("+proj=longlat");
            } else {
                String method = PROJECTIONS.get(((String) proj.args.get(0)).toLowerCase());
                if (method == null) {
                    throw new FactoryException("Proyección no soportada: " + proj.args.get(0));
                }
                p.append("+proj=").append(method);
                for (Object a : root.args) {
                    if (a instanceof Node && ((Node) a).key.equalsIgnoreCase("PARAMETER")) {
                        String k = PARAMETERS.get(((String) ((Node) a).args.get(0)).toLowerCase());
                        if (k == null) {
                            throw new FactoryException("Parámetro no soportado: " + ((Node) a).args.get(0));
                        }
                        p.append(" +").append(k).append('=').append(((Node) a).num(1));
                    }
                }
                Node unit = root.get("UNIT");
                p.append(" +to_meter=").append(unit == null ? 1.0 : unit.num(1));
            }
            // Semi-minor axis from the inverse flattening (proj4j mishandles +rf).
            double a = sph.num(1), rf = sph.num(2);
            p.append(" +a=").append(a).append(" +b=").append(rf == 0 ? a : a - a / rf);
            Node towgs84 = datum.get("TOWGS84");
            if (towgs84 != null) {
                p.append(" +towgs84=");
                for (int i = 0; i < towgs84.args.size(); i++) {
                    p.append(i > 0 ? "," : "").append(towgs84.num(i));
                }
            }
            Node pm = geog.get("PRIMEM");
            if (pm != null && pm.num(1) != 0) {
                p.append(" +pm=").append(pm.num(1));
            }
            Node authority = root.get("AUTHORITY");
            Integer code = authority != null && "EPSG".equalsIgnoreCase((String) authority.args.get(0))
                    ? Integer.valueOf((String) authority.args.get(1)) : null;
            return new Proj(wkt, (String) root.args.get(0), p.toString(), code);
        } catch (FactoryException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw new FactoryException("WKT no válido: " + wkt, ex);
        }
    }

    private static Node node(String s, int[] p) {
        Node n = new Node();
        int start = p[0];
        while (Character.isLetterOrDigit(s.charAt(p[0])) || s.charAt(p[0]) == '_') {
            p[0]++;
        }
        n.key = s.substring(start, p[0]);
        skip(s, p);
        p[0]++;
        while (true) {
            skip(s, p);
            char c = s.charAt(p[0]);
            if (c == '"') {
                int end = s.indexOf('"', p[0] + 1);
                n.args.add(s.substring(p[0] + 1, end));
                p[0] = end + 1;
            } else if (Character.isLetter(c)) {
                int save = p[0];
                while (Character.isLetterOrDigit(s.charAt(p[0])) || s.charAt(p[0]) == '_') {
                    p[0]++;
                }
                String word = s.substring(save, p[0]);
                skip(s, p);
                if (s.charAt(p[0]) == '[' || s.charAt(p[0]) == '(') {
                    p[0] = save;
                    n.args.add(node(s, p));
                } else {
                    n.args.add(word);
                }
            } else {
                int end = p[0];
                while (",])".indexOf(s.charAt(end)) < 0 && !Character.isWhitespace(s.charAt(end))) {
                    end++;
                }
                n.args.add(Double.valueOf(s.substring(p[0], end)));
                p[0] = end;
            }
            skip(s, p);
            if (s.charAt(p[0]++) != ',') {
                return n;
            }
        }
    }

    private static void skip(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0]))) {
            p[0]++;
        }
    }

    /** The EPSG definitions as WKT, shipped with proj4j-epsg. */
    private static synchronized Properties epsg() throws FactoryException {
        if (epsg == null) {
            try (InputStream in = CRS.class.getResourceAsStream("/proj4/wkt/epsg.properties")) {
                Properties p = new Properties();
                p.load(in);
                epsg = p;
            } catch (IOException | NullPointerException ex) {
                throw new FactoryException("Base EPSG no disponible", ex);
            }
        }
        return epsg;
    }

    /** proj4j takes longitude first in every geographic system, the order the callers ask for. */
    public static CoordinateReferenceSystem decode(String code, boolean longitudeFirst) throws FactoryException {
        // The longitudeFirst flag is ignored, unlike GeoTools, where false keeps the EPSG axis
        // order, latitude first for geographic systems such as EPSG:4326.
        String wkt = epsg().getProperty(code.substring(code.indexOf(':') + 1).trim());
        if (wkt == null) {
            throw new FactoryException("Código no encontrado: " + code);
        }
        return parseWKT(wkt);
    }

    public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target)
            throws FactoryException {
        if (!(source instanceof Proj) || !(target instanceof Proj)) {
            throw new FactoryException("Sistema de referencia desconocido");
        }
        CoordinateTransform ct = new CoordinateTransformFactory().createTransform(((Proj) source).crs, ((Proj) target).crs);
        return (src, srcOff, dst, dstOff, num) -> {
            try {
                for (int i = 0; i < num; i++) {
                    ProjCoordinate out = ct.transform(new ProjCoordinate(src[srcOff + 2 * i], src[srcOff + 2 * i + 1]),
                            new ProjCoordinate());
                    dst[dstOff + 2 * i] = out.x;
                    dst[dstOff + 2 * i + 1] = out.y;
                }
            } catch (RuntimeException ex) {
                throw new TransformException(ex.getMessage(), ex);
            }
        };
    }

    public static Integer lookupEpsgCode(CoordinateReferenceSystem crs, boolean fullScan) throws FactoryException {
        // Only systems made by this class are accepted here, since any other
        // CoordinateReferenceSystem fails the cast, whereas GeoTools looks up any system.
        Proj proj = (Proj) crs;
        if (proj.code != null || !fullScan) {
            return proj.code;
        }
        // Full scan: an EPSG system of the same name, else one with the same parameters (datum shift aside),
        // preferring a name that holds this one without its ESRI prefix ("GCS_MAGNA" -> "MAGNA-SIRGAS").
        String name = simple(proj.name), bare = name.replaceFirst("^(gcs|pcs)", "");
        String params = proj.params.replaceAll(" \\+towgs84=\\S*", "");
        TreeMap<Integer, String> sorted = new TreeMap<>();
        for (String k : epsg().stringPropertyNames()) {
            if (k.matches("\\d+")) {
                sorted.put(Integer.valueOf(k), epsg().getProperty(k));
            }
        }
        Integer first = null;
        for (Map.Entry<Integer, String> e : sorted.entrySet()) {
            String wkt = e.getValue(), other = simple(wkt.substring(wkt.indexOf('"') + 1, wkt.indexOf('"', wkt.indexOf('"') + 1)));
            // A name match alone is taken here, without comparing the definitions, unlike the
            // GeoTools full scan, which compares the systems themselves.
            if (other.equals(name)) {
                return e.getKey();
            }
            try {
                if (((Proj) parseWKT(wkt)).params.replaceAll(" \\+towgs84=\\S*", "").equals(params)) {
                    if (other.contains(bare)) {
                        return e.getKey();
                    }
                    first = first == null ? e.getKey() : first;
                }
            } catch (FactoryException | RuntimeException ex) {
                // an EPSG entry this stand-in cannot read is skipped
            }
        }
        return first;
    }

    private static String simple(String name) {
        return name.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
    }
}
