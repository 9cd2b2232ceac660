// Stands in for GeoTools' org.geotools.data.collection.CollectionFeatureSource: queries over a feature collection.
package org.geotools.data.collection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.geotools.data.DataAccess;
import org.geotools.data.Query;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

public class CollectionFeatureSource implements SimpleFeatureSource {

    protected final SimpleFeatureCollection collection;

    public CollectionFeatureSource(SimpleFeatureCollection collection) {
        this.collection = collection;
    }

    @Override
    public DataAccess<SimpleFeatureType, SimpleFeature> getDataStore() {
        return null;
    }

    @Override
    public SimpleFeatureType getSchema() throws IOException {
        return getFeatures().getSchema();
    }

    @Override
    public SimpleFeatureCollection getFeatures() throws IOException {
        return collection;
    }

    /**
     * Copies the matching features into a new list when called, whereas GeoTools returns a
     * filtered view over the collection.
     */
    @Override
    public SimpleFeatureCollection getFeatures(Filter filter) throws IOException {
        ListFeatureCollection result = new ListFeatureCollection(getSchema());
        SimpleFeatureIterator it = getFeatures().features();
        while (it.hasNext()) {
            SimpleFeature f = it.next();
            if (filter.evaluate(f)) {
                result.add(f);
            }
        }
        it.close();
        return result;
    }

    /**
     * Only the query's filter and property names are used; unlike GeoTools, its sort order, start
     * index and maximum feature count are ignored.
     */
    @Override
    public SimpleFeatureCollection getFeatures(Query query) throws IOException {
        SimpleFeatureCollection found = getFeatures(query.getFilter());
        String[] names = query.getPropertyNames();
        if (names == null) {
            return found;
        }
        // Keeps only the requested attributes, in the requested order.
        SimpleFeatureType schema = getSchema();
        List<Class<?>> bindings = new ArrayList<>();
        for (String n : names) {
            bindings.add(schema.getTypes().get(schema.indexOf(n)).getBinding());
        }
        SimpleFeatureType type = new SimpleFeatureType(schema.getTypeName(), Arrays.asList(names), bindings,
                schema.getCoordinateReferenceSystem());
        ListFeatureCollection result = new ListFeatureCollection(type);
        SimpleFeatureIterator it = found.features();
        while (it.hasNext()) {
            SimpleFeature f = it.next();
            List<Object> values = new ArrayList<>();
            for (String n : names) {
                values.add(f.getAttribute(n));
            }
            result.add(new SimpleFeature(values, type, f.getIdentifier()));
        }
        it.close();
        return result;
    }
}
