// Stands in for GeoAPI's org.opengis.feature.simple.SimpleFeatureType: ordered attributes, geometry ones bound to JTS classes.
package org.opengis.feature.simple;

import com.vividsolutions.jts.geom.Geometry;
import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.type.AttributeType;
import org.opengis.feature.type.FeatureType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.feature.type.GeometryType;
import org.opengis.feature.type.Name;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * GeoAPI declares SimpleFeatureType as an interface; here it is a class built directly from names,
 * bindings and a CRS.
 */
public class SimpleFeatureType implements FeatureType {

    private final Name name;
    private final List<String> names;
    private final List<AttributeType> types = new ArrayList<>();
    private final CoordinateReferenceSystem crs;

    public SimpleFeatureType(String typeName, List<String> names, List<Class<?>> bindings, CoordinateReferenceSystem crs) {
        this.name = new Name(typeName);
        this.names = new ArrayList<>(names);
        this.crs = crs;
        for (int i = 0; i < names.size(); i++) {
            Class<?> b = bindings.get(i);
            types.add(Geometry.class.isAssignableFrom(b) ? new GeometryType(b) : new AttributeType(new Name(names.get(i)), b));
        }
    }

    @Override
    public Name getName() {
        return name;
    }

    public String getTypeName() {
        return name.getLocalPart();
    }

    public List<AttributeType> getTypes() {
        return types;
    }

    public List<String> getAttributeNames() {
        return names;
    }

    public int getAttributeCount() {
        return names.size();
    }

    public int indexOf(String attribute) {
        return names.indexOf(attribute);
    }

    /**
     * The first geometry attribute is taken here, whereas GeoTools returns the type's declared
     * default geometry.
     */
    @Override
    public GeometryDescriptor getGeometryDescriptor() {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i) instanceof GeometryType) {
                return new GeometryDescriptor(names.get(i), (GeometryType) types.get(i));
            }
        }
        return null;
    }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
