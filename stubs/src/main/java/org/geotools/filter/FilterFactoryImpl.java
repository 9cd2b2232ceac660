// Stands in for GeoTools' org.geotools.filter.FilterFactoryImpl: builds the filters, evaluated with JTS.
package org.geotools.filter;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import java.util.HashSet;
import java.util.Set;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.Id;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.expression.Literal;
import org.opengis.filter.expression.PropertyName;
import org.opengis.filter.identity.FeatureId;
import org.opengis.filter.spatial.BBOX;
import org.opengis.filter.spatial.Contains;
import org.opengis.geometry.BoundingBox;

/**
 * GeoTools' factory also builds logical, comparison and further spatial filters, which this stub
 * lacks.
 */
public class FilterFactoryImpl implements FilterFactory2 {

    @Override
    public Literal literal(Object value) {
        return o -> value;
    }

    @Override
    public Literal literal(int value) {
        return literal((Object) value);
    }

    @Override
    public PropertyName property(String name) {
        return new AttributeExpressionImpl(name);
    }

    @Override
    public Id id(Set<? extends FeatureId> ids) {
        Set<FeatureId> set = new HashSet<>(ids);
        return o -> o instanceof SimpleFeature && set.contains(((SimpleFeature) o).getIdentifier());
    }

    @Override
    public BBOX bbox(Expression geometry, BoundingBox b) {
        Geometry box = new GeometryFactory().toGeometry(new Envelope(b.getMinX(), b.getMaxX(), b.getMinY(), b.getMaxY()));
        return o -> {
            Object g = geometry.evaluate(o);
            return g instanceof Geometry && ((Geometry) g).intersects(box);
        };
    }

    @Override
    public Contains contains(Expression geometry1, Expression geometry2) {
        return o -> {
            Object g1 = geometry1.evaluate(o), g2 = geometry2.evaluate(o);
            return g1 instanceof Geometry && g2 instanceof Geometry && ((Geometry) g1).contains((Geometry) g2);
        };
    }
}
