// Stands in for GeoTools' org.geotools.data.Query: a filter and optionally the attributes to keep.
package org.geotools.data;

import org.opengis.filter.Filter;

public class Query {

    public static final Query ALL = new Query(null, Filter.INCLUDE);

    private final Filter filter;
    private final String[] propertyNames;

    public Query(String typeName, Filter filter) {
        this(typeName, filter, null);
    }

    public Query(String typeName, Filter filter, String[] propertyNames) {
        // The type name is not kept, unlike GeoTools' Query, which stores it.
        this.filter = filter;
        this.propertyNames = propertyNames;
    }

    public Filter getFilter() {
        return filter;
    }

    public String[] getPropertyNames() {
        return propertyNames;
    }
}
