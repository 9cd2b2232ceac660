// Stands in for GeoTools' org.geotools.data.DataUtilities: feature types from a "name:Type,..." spec.
package org.geotools.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.geotools.feature.SchemaException;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DataUtilities {

    public static SimpleFeatureType createType(String typeName, String spec) throws SchemaException {
        List<String> names = new ArrayList<>();
        List<Class<?>> bindings = new ArrayList<>();
        for (String attribute : spec.split(",")) {
            String[] part = attribute.trim().split(":");
            if (part.length < 2) {
                throw new SchemaException("Atributo sin tipo: " + attribute);
            }
            names.add(part[0].replace("*", ""));
            // Only the part after the first colon is read, so a third part such as srid=4326 is
            // ignored and the type gets no CRS, whereas GeoTools sets the CRS from it.
            bindings.add(binding(part[1]));
        }
        return new SimpleFeatureType(typeName, names, bindings, null);
    }

    public static SimpleFeatureType createSubType(SimpleFeatureType type, String[] properties,
            CoordinateReferenceSystem crs) throws SchemaException {
        List<String> names = properties == null ? type.getAttributeNames() : Arrays.asList(properties);
        List<Class<?>> bindings = new ArrayList<>();
        for (String n : names) {
            if (type.indexOf(n) < 0) {
                throw new SchemaException("Atributo desconocido: " + n);
            }
            bindings.add(type.getTypes().get(type.indexOf(n)).getBinding());
        }
        return new SimpleFeatureType(type.getTypeName(), names, bindings, crs);
    }

    private static Class<?> binding(String name) throws SchemaException {
        for (String pkg : new String[]{"com.vividsolutions.jts.geom.", "java.lang.", "java.util.", ""}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ex) {
                // try the next package
            }
        }
        throw new SchemaException("Tipo desconocido: " + name);
    }
}
