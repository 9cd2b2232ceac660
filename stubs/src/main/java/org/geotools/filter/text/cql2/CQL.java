// Stands in for GeoTools' org.geotools.filter.text.cql2.CQL: parses the DWITHIN(attr, POINT(x y), distance, units) form the project writes.
package org.geotools.filter.text.cql2;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.geotools.filter.AttributeExpressionImpl;
import org.opengis.filter.Filter;

public class CQL {

    private static final Pattern DWITHIN = Pattern.compile(
            "\\s*DWITHIN\\s*\\(\\s*(\\w+)\\s*,\\s*(POINT\\s*\\([^)]*\\))\\s*,\\s*([-+0-9.eE]+)\\s*,\\s*\\w+\\s*\\)\\s*",
            Pattern.CASE_INSENSITIVE);

    public static Filter toFilter(String cql) throws CQLException {
        Matcher m = DWITHIN.matcher(cql);
        // Any other CQL text, even valid CQL, throws here, whereas GeoTools parses the full CQL
        // grammar.
        if (!m.matches()) {
            throw new CQLException("CQL no soportado: " + cql);
        }
        try {
            AttributeExpressionImpl property = new AttributeExpressionImpl(m.group(1));
            Geometry point = new WKTReader().read(m.group(2));
            double distance = Double.parseDouble(m.group(3));
            // Distance in the layer's units, the units token is not used.
            return o -> {
                Object g = property.evaluate(o);
                return g instanceof Geometry && ((Geometry) g).isWithinDistance(point, distance);
            };
        } catch (ParseException ex) {
            throw new CQLException(ex.getMessage());
        }
    }
}
