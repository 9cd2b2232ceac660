// Stands in for GeoTools' org.geotools.map.Layer: a titled layer of a map.
package org.geotools.map;

import org.geotools.data.FeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;

public abstract class Layer {

    private final String title;

    protected Layer(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract Style getStyle();

    public abstract FeatureSource<?, ?> getFeatureSource();

    public abstract ReferencedEnvelope getBounds();
}
