// Stands in for GeoTools' org.geotools.styling.Rule: symbolizers drawn for the features its filter accepts.
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;
import org.opengis.filter.Filter;

public class Rule {

    private String name;
    private Filter filter;
    private final List<Symbolizer> symbolizers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // A null filter accepts every feature.
    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public List<Symbolizer> symbolizers() {
        return symbolizers;
    }
}
