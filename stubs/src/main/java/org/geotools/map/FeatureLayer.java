// Stands in for GeoTools' org.geotools.map.FeatureLayer: the features of a source drawn with a style.
package org.geotools.map;

import java.io.IOException;
import org.geotools.data.FeatureSource;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.feature.FeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;

public class FeatureLayer extends Layer {

    private final FeatureSource<?, ?> featureSource;
    private Style style;

    public FeatureLayer(FeatureSource<?, ?> featureSource, Style style, String title) {
        super(title);
        this.featureSource = featureSource;
        this.style = style;
    }

    // The collection is read each time the layer is drawn, so later changes to it show.
    public FeatureLayer(FeatureCollection<?, ?> collection, Style style, String title) {
        this(new CollectionFeatureSource((SimpleFeatureCollection) collection), style, title);
    }

    @Override
    public FeatureSource<?, ?> getFeatureSource() {
        return featureSource;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public ReferencedEnvelope getBounds() {
        try {
            return featureSource.getFeatures().getBounds();
        } catch (IOException ex) {
            return null;
        }
    }
}
